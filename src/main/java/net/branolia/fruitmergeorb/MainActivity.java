/*
 * Hosts the game: onCreate probes the device, sizes the on-screen controls, inflates the layout
 * and wires each button to a listener that carries an action number, then starts the consent
 * request and asks for the mediated interstitial. Most behaviour lives in small helper objects
 * that take this activity and a kind number, such as ButtonClickListener, ScoreTextUpdater and
 * InterstitialShower, and call back into its public fields and methods. The static fields expose
 * the current activity, the loaded Google interstitial and device measurements to those helpers
 * and to GameView, so they always hold the values of the most recently created activity.
 */
package net.branolia.fruitmergeorb;

import ads.ConsentManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ButtonClickListener;
import app.ui.CallbackDispatcher;
import app.ui.ExitDialogListener;
import app.ui.HighScoreUpdater;
import app.ui.HoldTouchListener;
import app.ui.InterstitialShower;
import app.ui.RepeatingZoomTask;
import app.ui.ScaleToFitLayoutListener;
import app.ui.ScoreTextUpdater;

import callbacks.ActivityCallback;

import com.fyber.fairbid.ads.Interstitial;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MainActivity extends Activity {

    /**
     * Overwritten by every onCreate; AdsInitListener and other helpers reach the activity through
     * it.
     */
    public static MainActivity instance;
    // The loaded Google interstitial, kept by InterstitialLoadCallback.
    public static InterstitialAd interstitialAd;
    public static boolean hasTouchscreen;
    // On touch devices GameView reserves the row of on-screen buttons.
    public static boolean controlsEnabled;
    /**
     * Pixel sizes computed in onCreate and truncated to int; at density 2.0 the button size is 128
     * and the margin 32.
     */
    public static int buttonSize;
    public static int margin;
    public static float density;

    public GameView gameView;
    public TextView statusText;
    public LinearLayout bottomLayout;
    public LinearLayout dialogLayout;
    public RelativeLayout menuLayout;
    public View hiddenButton;
    public TextView scoreLabel;
    public TextView timeLabel;
    public boolean hideFirstLayout = true;
    public boolean hideHiddenButton = true;
    public boolean isTvDevice;
    public boolean useBrowserLink = false;
    /**
     * From isLowRamDevice; on a low-RAM device a shown interstitial is the mediated one instead of
     * the Google one, as AdsAndConsentTest checks.
     */
    public boolean lowMemory;
    /**
     * Placement name used both to request the mediated interstitial and to check whether it is
     * available.
     */
    public String interstitialAdId = "interstitial";
    public FruitMergeOrbApp app;
    public float layoutScale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so listeners created below and callbacks fired later can reach this activity.
        instance = this;
        app = (FruitMergeOrbApp) getApplication();
        hasTouchscreen = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        isTvDevice = ((UiModeManager) getSystemService(UI_MODE_SERVICE)).getCurrentModeType()
                == Configuration.UI_MODE_TYPE_TELEVISION;
        lowMemory = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).isLowRamDevice();
        density = getResources().getDisplayMetrics().density;
        // The on-screen buttons are 64 dp high, with a 16 dp margin.
        buttonSize = (int) (64 * density);
        margin = (int) (16 * density);
        // Decided once here from the touchscreen feature, so a test has to set that feature before
        // the activity is created.
        controlsEnabled = hasTouchscreen;
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_main);
        initViews();

        // The consent flow continues in CallbackDispatcher.onConsentInfoUpdateSuccess.
        ConsentManager consentManager = new ConsentManager(this);
        // Published before the request, so the consent callbacks and the privacy button can find
        // it; until the request completes the privacy button only shows its error toast.
        FruitMergeOrbApp.consentManager = consentManager;
        consentManager.consentInfo.requestConsentInfoUpdate(
                this, new CallbackDispatcher(0, consentManager, new ActivityCallback(this)));
        // Requested right away, without waiting for the consent callback.
        Interstitial.request(interstitialAdId);
    }

    /**
     * Caches the views the helpers use and attaches the listeners; it relies on setContentView
     * having run.
     */
    public void initViews() {
        gameView = findViewById(R.id.game_view);
        statusText = findViewById(R.id.status_text);
        bottomLayout = findViewById(R.id.bottom_layout);
        dialogLayout = findViewById(R.id.dialog_layout);
        menuLayout = findViewById(R.id.menu_layout);
        hiddenButton = findViewById(R.id.hidden_button);
        scoreLabel = findViewById(R.id.score_label);
        timeLabel = findViewById(R.id.time_label);

        // The second argument selects the action: 0 menu, 1 drop, 2 store, 3 privacy, and 4 to 6
        // start the super easy, easy and hard levels.
        findViewById(R.id.menu_button).setOnClickListener(new ButtonClickListener(this, 0));
        findViewById(R.id.drop_button).setOnClickListener(new ButtonClickListener(this, 1));
        findViewById(R.id.store_button).setOnClickListener(new ButtonClickListener(this, 2));
        findViewById(R.id.privacy_button).setOnClickListener(new ButtonClickListener(this, 3));
        findViewById(R.id.level_supereasy_button).setOnClickListener(new ButtonClickListener(this, 4));
        findViewById(R.id.level_easy_button).setOnClickListener(new ButtonClickListener(this, 5));
        findViewById(R.id.level_hard_button).setOnClickListener(new ButtonClickListener(this, 6));

        // Holding left or right repeats the move until the button is released.
        Handler handler = new Handler(Looper.getMainLooper());
        // Kind 0 moves left and 1 right, both through the same main-thread handler; in the tests a
        // press held 100 ms moves the ball twice, from 200 to 180, and a press cancelled at once
        // moves it only once.
        findViewById(R.id.left_button).setOnTouchListener(
                new HoldTouchListener(handler, new RepeatingZoomTask(this, handler, 0), 0));
        findViewById(R.id.right_button).setOnTouchListener(
                new HoldTouchListener(handler, new RepeatingZoomTask(this, handler, 1), 1));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // After each layout pass the listener rescales menu_content against the display's pixel
        // size read here; the tests see its scale differ from 1.
        menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ScaleToFitLayoutListener(
                this, menuLayout, findViewById(R.id.menu_content), metrics.widthPixels, metrics.heightPixels));
        // Kinds 1 and 2 get the screen width where kind 0, used by updateScoreText, gets a score.
        new ScoreTextUpdater(this, metrics.widthPixels, 1).run();
        new ScoreTextUpdater(this, metrics.widthPixels, 2).run();
        updateHighScores();
    }

    /**
     * Switches GameView into play: the state string the loop reads, a first ball held at the top,
     * and focus on the view so key events reach it.
     */
    public static void beginGame(MainActivity activity) {
        // The loop thread starts in GameView.surfaceCreated once the shown view has its surface.
        GameView view = activity.gameView;
        view.gameState = "playing";
        // In super easy the first ball is kind 4 at the spawn radius; the other levels give a kind
        // from 1 to 4.
        view.spawnBall();
        // Without focusability in touch mode, requestFocus fails on a touch device and the D-pad
        // and space keys would not reach the view.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Hides the menu and the game-over panel, leaving the game view and its controls.
     */
    public void prepareGame() {
        menuLayout.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.GONE);
    }

    /**
     * Reads one best per level from the private game_prefs file, 0 when none is stored, and
     * formats it into its label; with super easy at 120 and hard at 40 stored, the labels show
     * 120, 0 and 40. These are the keys the game-over path saves to, as the tests check.
     */
    public void updateHighScores() {
        SharedPreferences prefs = getSharedPreferences("game_prefs", MODE_PRIVATE);
        ((TextView) findViewById(R.id.best_supereasy)).setText(
                String.format(getString(R.string.score_supereasy), prefs.getInt("high_score_supereasy", 0)));
        ((TextView) findViewById(R.id.best_easy)).setText(
                String.format(getString(R.string.score_easy), prefs.getInt("high_score_easy", 0)));
        ((TextView) findViewById(R.id.best_hard)).setText(
                String.format(getString(R.string.score_hard), prefs.getInt("high_score_hard", 0)));
    }

    /**
     * level runs from 0 to 2 as in GameView.level; the tests show a best replaced only when
     * beaten: a score of 100 against a stored 100 leaves it, 150 replaces it.
     */
    public void updateHighScore(int level, int score) {
        new HighScoreUpdater(this, level, score).run();
    }

    /**
     * Kind 0 shows the running score; after one merge the status text reads Score: 50.
     */
    public void updateScoreText(int score) {
        new ScoreTextUpdater(this, score, 0).run();
    }

    /**
     * The game-over test sees this happen 5 s after the end: the loaded ad is spent and the next
     * one loaded.
     */
    public void showInterstitialAd() {
        new InterstitialShower(this, 0).run();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving; the positive button's ExitDialogListener finishes the activity in
        // the tests, and the negative button has no listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.exit_game_title);
        builder.setMessage(R.string.exit_game_msg);
        builder.setPositiveButton(R.string.exit_game_yes, new ExitDialogListener());
        builder.setNegativeButton(R.string.exit_game_no, null);
        builder.create().show();
    }
}
