/*
 * Runnable that moves the held ball by -10 for kind 0 and by +10 otherwise, then reposts itself
 * every 100 ms until HoldTouchListener removes it. Holding for one second gives about 10 moves, or
 * 100 units.
 */
package app.ui;

import android.os.Handler;

import net.branolia.fruitmergeorb.MainActivity;

public final class RepeatingZoomTask implements Runnable {
  public final int kind;
  public final Handler handler;
  public final MainActivity activity;

  public RepeatingZoomTask(MainActivity mainActivity, Handler handler, int kind) {
    this.kind = kind;
    this.activity = mainActivity;
    this.handler = handler;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        this.activity.gameView.moveHeldBall(-10.0f);
        this.handler.postDelayed(this, 100L);
        break;
      default:
        this.activity.gameView.moveHeldBall(10.0f);
        this.handler.postDelayed(this, 100L);
        break;
    }
  }
}
