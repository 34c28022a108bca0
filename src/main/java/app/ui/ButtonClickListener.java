/*
 * Handles taps on the game's buttons, and the kind passed at construction picks the action. Kind 0
 * returns to the title menu, 1 drops the held ball, 2 opens a store page, 3 asks the consent
 * library for a form, and 4, 5 and every other value start a game at level 0, 1 or 2. Each action
 * reads and changes fields of the shared MainActivity and its GameView directly, so those views
 * must exist before any tap arrives. The start branches run prepareGame, set the GameView's radii
 * and level, reveal the play views and then call beginGame.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.consent_sdk.zza;

import net.branolia.fruitmergeorb.GameView;
import net.branolia.fruitmergeorb.MainActivity;
import net.branolia.fruitmergeorb.R;

public final class ButtonClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick. Any value outside 0 to 5, negatives included, starts a level-2
   * game.
   */
  public final int kind;
  public final MainActivity activity;

  public ButtonClickListener(MainActivity mainActivity, int kind) {
    this.kind = kind;
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity mainActivity = this.activity;
    switch (this.kind) {
      case 0:
        // Going back to the title hides the play views, the dialog and the hidden button, calls
        // updateHighScores, and then shows the menu.
        mainActivity.hideFirstLayout = true;
        mainActivity.gameView.setVisibility(View.GONE);
        mainActivity.statusText.setVisibility(View.GONE);
        mainActivity.bottomLayout.setVisibility(View.GONE);
        mainActivity.dialogLayout.setVisibility(View.GONE);
        mainActivity.hideHiddenButton = true;
        mainActivity.hiddenButton.setVisibility(View.GONE);
        mainActivity.updateHighScores();
        mainActivity.menuLayout.setVisibility(View.VISIBLE);
        mainActivity.dialogLayout.setVisibility(View.GONE);
        GameView gameView = mainActivity.gameView;
        // Stops the game and resets its state, so the next start begins with an empty board, no
        // held or dropped ball, and a score of zero.
        gameView.running = false;
        gameView.gameState = "title";
        gameView.gameOver = false;
        // The ball list is cleared while holding its monitor, so the clear cannot interleave with
        // other code that locks the same list.
        synchronized (gameView.balls) {
          gameView.balls.clear();
        }
        gameView.heldBall = null;
        gameView.droppedBall = null;
        gameView.dropTimer = 0;
        gameView.score = 0;
        // onClick runs on the UI thread, so runOnUiThread runs InterstitialShower kind 1 at once,
        // before initViews.
        mainActivity.runOnUiThread(new InterstitialShower(mainActivity, 1));
        mainActivity.initViews();
        break;
      case 1:
        mainActivity.gameView.dropBall();
        break;
      case 2:
        // There are four store-link variants. TV devices use an https page, whose host is chosen
        // by the language resource (ja picks the Japanese host), or the amzn scheme. Other devices
        // open the Play details page for this package or, without useBrowserLink, a publisher
        // search. A failure to start an activity in any variant shows the play_store_error toast.
        if (mainActivity.isTvDevice) {
          if (mainActivity.useBrowserLink) {
            try {
              Uri uri =
                  mainActivity.getString(R.string.language).equals("ja")
                      ? Uri.parse(
                          "https://www.amazon.co.jp/gp/mas/dl/android?p="
                              + mainActivity.getPackageName()
                              + "&showAll=1")
                      : Uri.parse(
                          "https://www.amazon.com/gp/mas/dl/android?p="
                              + mainActivity.getPackageName()
                              + "&showAll=1");
              mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception unused) {
              Toast.makeText(
                      mainActivity.getApplicationContext(),
                      mainActivity.getString(R.string.play_store_error),
                      Toast.LENGTH_SHORT)
                  .show();
            }
          } else {
            try {
              mainActivity.startActivity(
                  new Intent(
                      Intent.ACTION_VIEW,
                      Uri.parse(
                          "amzn://apps/android?p=" + mainActivity.getPackageName() + "&showAll=1")));
            } catch (Exception unused2) {
              Toast.makeText(
                      mainActivity.getApplicationContext(),
                      mainActivity.getString(R.string.play_store_error),
                      Toast.LENGTH_SHORT)
                  .show();
            }
          }
        } else if (mainActivity.useBrowserLink) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(
                Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName()));
            // Restricting the intent to the Play Store package keeps the https link out of a
            // browser. If that app is missing, startActivity throws and the toast appears instead.
            intent.setPackage("com.android.vending");
            mainActivity.startActivity(intent);
          } catch (Exception unused3) {
            Toast.makeText(
                    mainActivity.getApplicationContext(),
                    mainActivity.getString(R.string.play_store_error),
                    Toast.LENGTH_SHORT)
                .show();
          }
        } else {
          try {
            Intent intent =
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:studio.example"));
            intent.setPackage("com.android.vending");
            mainActivity.startActivity(intent);
          } catch (Exception unused4) {
            Toast.makeText(
                    mainActivity.getApplicationContext(),
                    mainActivity.getString(R.string.play_store_error),
                    Toast.LENGTH_SHORT)
                .show();
          }
        }
        break;
      case 3:
        try {
          // InitCallback kind 1 only shows a toast with the form's error message. An exception
          // from the consent call is swallowed, so the tap then does nothing.
          InitCallback initCallback = new InitCallback(this, 1);
          zza.zza(mainActivity).zzc().zze(mainActivity, initCallback);
        } catch (Exception unused5) {
          // failures are ignored
        }
        break;
      case 4:
        // prepareGame runs first, and the radii and level are set after it, so beginGame sees
        // these values. The three start branches differ only in smallRadius (8, 7.5, 8) and level
        // (0, 1, 2).
        mainActivity.prepareGame();
        mainActivity.gameView.spawnRadius = 14.0f;
        mainActivity.gameView.smallRadius = 8.0f;
        mainActivity.gameView.level = 0;
        mainActivity.statusText.setVisibility(View.VISIBLE);
        mainActivity.gameView.setVisibility(View.VISIBLE);
        // The bottom control bar is shown only when the static controlsEnabled flag is set.
        // Otherwise it keeps whatever visibility it had.
        if (MainActivity.controlsEnabled) {
          mainActivity.hideFirstLayout = false;
          mainActivity.bottomLayout.setVisibility(View.VISIBLE);
        }
        MainActivity.beginGame(mainActivity);
        break;
      case 5:
        mainActivity.prepareGame();
        mainActivity.gameView.spawnRadius = 14.0f;
        mainActivity.gameView.smallRadius = 7.5f;
        mainActivity.gameView.level = 1;
        mainActivity.statusText.setVisibility(View.VISIBLE);
        mainActivity.gameView.setVisibility(View.VISIBLE);
        if (MainActivity.controlsEnabled) {
          mainActivity.hideFirstLayout = false;
          mainActivity.bottomLayout.setVisibility(View.VISIBLE);
        }
        MainActivity.beginGame(mainActivity);
        break;
      default:
        mainActivity.prepareGame();
        mainActivity.gameView.spawnRadius = 14.0f;
        mainActivity.gameView.smallRadius = 8.0f;
        mainActivity.gameView.level = 2;
        mainActivity.statusText.setVisibility(View.VISIBLE);
        mainActivity.gameView.setVisibility(View.VISIBLE);
        if (MainActivity.controlsEnabled) {
          mainActivity.hideFirstLayout = false;
          mainActivity.bottomLayout.setVisibility(View.VISIBLE);
        }
        MainActivity.beginGame(mainActivity);
        break;
    }
  }
}
