/*
 * Robolectric tests that drive MainActivity as a player would: levels started from the menu
 * buttons, keys, touches and on-screen buttons, real play on the game loop thread, game over and
 * the way back to the menu, the exit dialog and the store link. DrawingSurfaceShadow replaces
 * SurfaceView's holder, so the loop can draw and pixels can be read. The helpers keep a fixed
 * order: start() runs the lifecycle and drains the main looper, each level click is followed by
 * another drain, and tests that run the loop thread poll shared GameView fields with waitFor
 * because that thread advances on its own.
 */
package net.branolia.fruitmergeorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ui.Ball;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawingSurfaceShadow.class)
public class MainActivityTest {

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains posted work, such as the menu scaling, before a test looks at the views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Moves the paused main looper's clock forward, so delayed posts such as held-button repeats
     * or the delayed interstitial run.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The same file MainActivity reads; mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("game_prefs", 0);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void startLevel(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Lets any posted part of starting the level run before the assertions.
        ShadowLooper.idleMainLooper();
    }

    private static void key(MainActivity activity, int action, int keyCode) {
        // Sent to the activity, so routing through the window to the focused GameView is exercised
        // too.
        activity.dispatchKeyEvent(new KeyEvent(action, keyCode));
    }

    private static void touch(View view, int action, float x) {
        // y is fixed at 10, so only x decides the direction, compared against the view width.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Dialog button clicks are delivered through the main looper, so it is drained before the
        // effects are checked.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls every 10 ms for about 10 s at most, then asserts once more, so a timeout fails with
     * the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Fills the top row so that no ball fits, then lets the loop end the game on its next spawn. */
    private static void endGame(MainActivity activity, int score) throws InterruptedException {
        startLevel(activity, R.id.level_supereasy_button);
        GameView view = activity.gameView;
        view.score = score;
        // Twenty-two balls at y = 19 and x = 8, 26, ..., 386 alternate kinds 1 and 2 with radii 8
        // and 10, which add up to the 18 spacing, so neighbours touch and no gap is left near the
        // top.
        for (int i = 0; i < 22; i++) {
            view.balls.add(new Ball(view, 8 + 18 * i, 19, 1 + i % 2));
        }
        view.spawnBall();
        // Starting the surface starts gameThread, which stops once the game is over, so join waits
        // up to 10 s for that.
        view.surfaceCreated(view.holder);
        view.gameThread.join(10000);
        // Game over updates the views through posted tasks, which only run once the looper is
        // drained.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsTheMenuWithStoredBests() {
        // commit writes synchronously, so the values are stored before the activity reads them.
        prefs().edit().putInt("high_score_supereasy", 120).putInt("high_score_hard", 40).commit();
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        assertEquals(View.GONE, activity.gameView.getVisibility());
        assertEquals("Super easy best: 120", text(activity, R.id.best_supereasy));
        assertEquals("Easy best: 0", text(activity, R.id.best_easy));
        assertEquals("Hard best: 40", text(activity, R.id.best_hard));
        // Only checks that the menu was rescaled, whatever the factor.
        assertNotEquals(1f, activity.findViewById(R.id.menu_content).getScaleX(), 0.001f);
        assertTrue(activity.bottomLayout.getPaddingTop() > 0 && activity.statusText.getPaddingTop() > 0);
    }

    @Test
    public void eachLevelStartsWithItsFirstBallHeldAtTheTop() {
        // Set before start() because MainActivity reads the feature once, in onCreate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        MainActivity activity = start();
        int[] buttons = {R.id.level_supereasy_button, R.id.level_easy_button, R.id.level_hard_button};
        for (int level = 0; level < 3; level++) {
            startLevel(activity, buttons[level]);
            GameView view = activity.gameView;
            assertEquals(View.GONE, activity.menuLayout.getVisibility());
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(View.VISIBLE, activity.statusText.getVisibility());
            assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
            assertEquals("playing", view.gameState);
            // The three buttons map in order to levels 0, 1 and 2.
            assertEquals(level, view.level);
            assertTrue(view.hasFocus());
            Ball held = view.heldBall;
            assertEquals(1, view.balls.size());
            assertFalse(held.falling);
            // Only super easy fixes the first ball's kind; the other levels may give any kind from
            // 1 to 4.
            if (level == 0) {
                assertEquals(4, held.kind);
                assertEquals(view.spawnRadius, held.radius, 0f);
            } else {
                assertTrue(held.kind >= 1 && held.kind <= 4);
            }
            // Going back to the menu resets the view, so each level starts with exactly one ball.
            activity.findViewById(R.id.menu_button).performClick();
        }
    }

    @Test
    public void keysTouchAndButtonsMoveAndDrop() {
        MainActivity activity = start();
        startLevel(activity, R.id.level_supereasy_button);
        GameView view = activity.gameView;

        // Movement lasts only while the key is down, and F acts as a right key.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(view.movingLeft);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F);
        assertFalse(view.movingLeft);
        assertTrue(view.movingRight);
        key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F);
        assertFalse(view.movingRight);

        // A touch at one sixth of the width moves left and one at five sixths moves right; a move
        // between them switches direction at once.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 6f);
        assertTrue(view.movingLeft);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() * 5 / 6f);
        assertFalse(view.movingLeft);
        assertTrue(view.movingRight);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() * 5 / 6f);
        assertFalse(view.movingRight);

        // Held on-screen buttons move by 10 at once and every 100 ms, until released.
        Ball held = view.heldBall;
        // A known start makes each 10-unit step countable: one immediate move plus one repeat at
        // 100 ms takes 200 to 180.
        held.x = 200;
        View left = activity.findViewById(R.id.left_button);
        touch(left, MotionEvent.ACTION_DOWN, 1);
        ShadowLooper.idleMainLooper();
        idleFor(100);
        touch(left, MotionEvent.ACTION_UP, 1);
        // Idling 300 ms more after the release proves that no repeat is still scheduled.
        idleFor(300);
        assertEquals(180, held.x, 0f);
        View right = activity.findViewById(R.id.right_button);
        touch(right, MotionEvent.ACTION_DOWN, 1);
        ShadowLooper.idleMainLooper();
        // Cancel stops repeats like a release, so only the immediate move happens and 180 becomes
        // 190.
        touch(right, MotionEvent.ACTION_CANCEL, 1);
        idleFor(300);
        assertEquals(190, held.x, 0f);

        // Each drop input lets the held ball fall; the next one is then held again.
        key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
        // A drop moves the ball from heldBall to droppedBall and marks it falling.
        assertNull(view.heldBall);
        assertSame(held, view.droppedBall);
        assertTrue(held.falling);
        // Called by hand because no loop thread runs in this test; it holds a new ball, so the
        // next drop input has something to drop.
        view.spawnBall();
        // A tap in the middle drops the ball instead of moving it.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f);
        assertNull(view.heldBall);
        view.spawnBall();
        activity.findViewById(R.id.drop_button).performClick();
        assertNull(view.heldBall);
    }

    /**
     * Native graphics make the canvas paint real pixels into the shadow's bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playMergesScoresDrawsAndSpawns() throws Exception {
        MainActivity activity = start();
        startLevel(activity, R.id.level_supereasy_button);
        GameView view = activity.gameView;
        // Starts the loop thread that moves, merges and draws the balls.
        view.surfaceCreated(view.holder);
        Ball first = view.heldBall;
        view.dropBall();
        // The first ball has landed once it is no longer falling and the loop has spawned the next
        // held ball.
        waitFor(() -> !first.falling && view.heldBall != null);
        Ball second = view.heldBall;
        // The same x drops the second ball straight onto the first.
        second.x = first.x;
        view.dropBall();
        // Two kind 4 balls merge into one kind 5 and the score reaches 50; waiting for the next
        // held ball too means the loop has finished that step.
        waitFor(() -> view.score == 50 && view.heldBall != null);
        // The loop is stopped before the checks, so it cannot change the balls or the frame while
        // they are read.
        view.surfaceDestroyed(view.holder);

        assertFalse(view.balls.contains(first) || view.balls.contains(second));
        Ball merged = view.balls.stream().filter(b -> b.kind == 5).findFirst().get();
        // 8 + 2 * 4 = 16 for kind 5.
        assertEquals(16f, merged.radius, 0f);
        assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.logo_music));
        DrawingSurfaceShadow surface = Shadow.extract(view);
        // Game coordinates map to pixels as offset plus coordinate times scale; the pixel at the
        // merged ball's centre must carry palette entry 4, the colour of kind 5.
        int pixel = surface.frame.getPixel(
                (int) (view.offsetX + merged.x * view.scale), (int) (view.offsetY + merged.y * view.scale));
        assertEquals(view.paletteColors[4], pixel);
        // The status text is set by a posted task, so it only shows after this drain.
        ShadowLooper.idleMainLooper();
        assertEquals("Score: 50", activity.statusText.getText().toString());
    }

    @Test
    public void overlappingBallsThatApproachArePushedApartAndSeparatingOnesAreLeftAlone() {
        GameView view = start().gameView;
        // a and b are 15 apart with radii 8 and 10, so they overlap by 3; c and d overlap the same
        // way, 200 lower.
        Ball a = new Ball(view, 100, 100, 1);
        Ball b = new Ball(view, 115, 100, 2);
        Ball c = new Ball(view, 100, 300, 1);
        Ball d = new Ball(view, 115, 300, 2);
        for (Ball ball : new Ball[] {a, b, c, d}) {
            ball.falling = true;
            view.balls.add(ball);
        }
        // a and b move toward each other, while c and d move apart.
        a.vx = 2;
        b.vx = -2;
        c.vx = -1;
        d.vx = 1;

        // Different kinds do not merge; only the approaching pair has its velocities changed, so
        // afterwards a moves slower to the right than b and they separate.
        assertFalse(view.mergeBalls());
        assertTrue(a.vx < b.vx);
        assertEquals(-1f, c.vx, 0f);
        assertEquals(1f, d.vx, 0f);
    }

    @Test
    public void gameOverSavesOnlyABeatenBestAndShowsThePanel() throws Exception {
        prefs().edit().putInt("high_score_supereasy", 100).commit();
        MainActivity activity = start();
        // A score equal to the stored best is not saved, and the best label stays hidden.
        endGame(activity, 100);
        assertEquals("gameover", activity.gameView.gameState);
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(View.VISIBLE, activity.dialogLayout.getVisibility());
        // INVISIBLE here at game over, while back on the menu the view is GONE.
        assertEquals(View.INVISIBLE, activity.gameView.getVisibility());
        assertEquals("Score: 100", text(activity, R.id.time_label));
        assertEquals(View.INVISIBLE, activity.scoreLabel.getVisibility());
        assertEquals(100, prefs().getInt("high_score_supereasy", 0));

        // Back to the menu before the second round, so the view starts again from a reset state.
        activity.findViewById(R.id.menu_button).performClick();
        // 150 beats the stored 100, so it is saved and shown in the panel.
        endGame(activity, 150);
        assertEquals(View.VISIBLE, activity.scoreLabel.getVisibility());
        assertEquals("Super easy best: 150", text(activity, R.id.score_label));
        assertEquals(150, prefs().getInt("high_score_supereasy", 0));

        // An interstitial is shown 5 s later: the shown ad is used up and the next one loaded.
        Object ad = MainActivity.interstitialAd;
        // The show is delayed 5000 ms on the main looper, so advancing that far runs it and the
        // slot then holds a new ad.
        idleFor(5000);
        assertNotSame(ad, MainActivity.interstitialAd);
    }

    @Test
    public void backToTheMenuResetsTheGameAndShowsTheNewBest() throws Exception {
        MainActivity activity = start();
        // Nothing is stored for this level, so 70 beats the default best of 0.
        endGame(activity, 70);
        Object ad = MainActivity.interstitialAd;
        activity.findViewById(R.id.menu_button).performClick();
        GameView view = activity.gameView;
        assertEquals(View.VISIBLE, activity.menuLayout.getVisibility());
        assertEquals(View.GONE, activity.dialogLayout.getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("title", view.gameState);
        assertTrue(view.balls.isEmpty());
        assertEquals(0, view.score);
        assertEquals("Super easy best: 70", text(activity, R.id.best_supereasy));
        // No time was advanced, so the new ad comes from the menu click, not from the delayed
        // show.
        assertNotSame(ad, MainActivity.interstitialAd);
    }

    @Test
    public void escapeWhilePlayingAndBackOnTheMenuAskBeforeExiting() {
        MainActivity menu = start();
        // On the menu the back key goes through onBackPressed and its confirm dialog; the positive
        // button finishes the activity.
        key(menu, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        key(menu, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());

        MainActivity game = start();
        startLevel(game, R.id.level_hard_button);
        // While playing, Escape asks with the same message; the negative button keeps the game
        // running and the positive one ends it.
        key(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, exit);
        assertEquals("Do you want to exit the game?", shadowOf(exit).getMessage().toString());
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        key(game, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void storeOpensItsPageOrToastsWhenNoAppTakesIt() {
        MainActivity activity = start();
        activity.findViewById(R.id.store_button).performClick();
        // The store button starts an ACTION_VIEW intent aimed at one store package.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:studio.example", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());

        // With activity checks on, startActivity throws when no activity resolves the intent, and
        // the button turns that into a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.store_button).performClick();
        assertEquals("No store app found", ShadowToast.getTextOfLatestToast());
    }
}
