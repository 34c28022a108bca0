/*
 * Runnable that ends a round on screen: it hides the game view, shows the result dialog, and
 * compares the score with the best stored for the mode in game_prefs. A higher score is saved and
 * the mode's record label is shown; otherwise the label is hidden. The time label shows the score
 * in both cases.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import net.branolia.fruitmergeorb.MainActivity;
import net.branolia.fruitmergeorb.R;

public final class HighScoreUpdater implements Runnable {
  public final MainActivity activity;
  /**
   * Values 0, 1 and 2 select the super-easy, easy and hard record keys.
   */
  public final int mode;
  public final int score;

  public HighScoreUpdater(MainActivity activity, int level, int score) {
    this.activity = activity;
    this.mode = level;
    this.score = score;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.activity;
    mainActivity.gameView.setVisibility(View.INVISIBLE);
    mainActivity.dialogLayout.setVisibility(View.VISIBLE);
    String key;
    int highScore;
    switch (mode) {
      case 0:
        highScore = mainActivity.getSharedPreferences("game_prefs", Context.MODE_PRIVATE).getInt("high_score_supereasy", 0);
        key = "high_score_supereasy";
        break;
      case 1:
        key = "high_score_easy";
        highScore = mainActivity.getSharedPreferences("game_prefs", Context.MODE_PRIVATE).getInt("high_score_easy", 0);
        break;
      case 2:
        key = "high_score_hard";
        highScore = mainActivity.getSharedPreferences("game_prefs", Context.MODE_PRIVATE).getInt("high_score_hard", 0);
        break;
      default:
        // Unknown modes use the super-easy key with no stored best.
        key = "high_score_supereasy";
        highScore = 0;
        break;
    }
    // Only a strictly higher score counts as a record. With a stored best of 120, a score of 150
    // is saved and shown, while 120 or 100 hides the label.
    if (score > highScore) {
      SharedPreferences.Editor editor = mainActivity.getSharedPreferences("game_prefs", Context.MODE_PRIVATE).edit();
      editor.putInt(key, score);
      // apply updates the in-memory preferences at once and writes to disk in the background, so
      // later reads in this process see the new best.
      editor.apply();
      // An unknown mode matches no case here, so the label keeps its previous text but is still
      // made visible.
      switch (mode) {
        case 0:
          mainActivity.scoreLabel.setText(String.format(mainActivity.getString(R.string.score_supereasy), score));
          break;
        case 1:
          mainActivity.scoreLabel.setText(String.format(mainActivity.getString(R.string.score_easy), score));
          break;
        case 2:
          mainActivity.scoreLabel.setText(String.format(mainActivity.getString(R.string.score_hard), score));
          break;
      }
      mainActivity.timeLabel.setText(String.format(mainActivity.getString(R.string.time), score));
      mainActivity.scoreLabel.setVisibility(View.VISIBLE);
    } else {
      mainActivity.timeLabel.setText(String.format(mainActivity.getString(R.string.time), score));
      mainActivity.scoreLabel.setVisibility(View.INVISIBLE);
    }
  }
}
