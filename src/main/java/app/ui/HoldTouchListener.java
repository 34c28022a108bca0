/*
 * Touch listener that runs a repeating task while a view is held. Pressing posts the task to the
 * handler once. Releasing or cancelling removes every pending post of it, which stops a task that
 * reposts itself. Both kinds behave the same. Returning true consumes every event, so the view's
 * own click handling never sees them.
 */
package app.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class HoldTouchListener implements View.OnTouchListener {
  public final int kind;
  public final Handler handler;
  public final Runnable task;

  public HoldTouchListener(Handler handler, Runnable task, int kind) {
    this.kind = kind;
    this.handler = handler;
    this.task = task;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    switch (this.kind) {
      case 0:
        int action = motionEvent.getAction();
        // ACTION_DOWN starts the repeat. ACTION_UP or ACTION_CANCEL stops it. Other
        // actions, such as moves, change nothing.
        if (action == MotionEvent.ACTION_DOWN) {
          this.handler.post(this.task);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
          this.handler.removeCallbacks(this.task);
        }
        break;
      default:
        int action2 = motionEvent.getAction();
        if (action2 == MotionEvent.ACTION_DOWN) {
          this.handler.post(this.task);
        } else if (action2 == MotionEvent.ACTION_UP || action2 == MotionEvent.ACTION_CANCEL) {
          this.handler.removeCallbacks(this.task);
        }
        break;
    }
    return true;
  }
}
