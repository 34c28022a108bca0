package app.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Both kinds behave the same; kind only tells instances apart.
 */
public final class HoldTouchListener implements View.OnTouchListener {
  public final int kind;
  public final Handler handler;
  public final Runnable task;

  public HoldTouchListener(Handler handler, Runnable runnable, int i) {
    this.kind = i;
    this.handler = handler;
    this.task = runnable;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    switch (this.kind) {
      case 0:
        int action = motionEvent.getAction();
        RepeatingZoomTask repeatingZoomTask = (RepeatingZoomTask) this.task;
        Handler handler = this.handler;
        // ACTION_DOWN (0) starts the repeat. ACTION_UP (1) or ACTION_CANCEL (3) stops it. Other
        // actions, such as moves, change nothing.
        if (action == 0) {
          handler.post(repeatingZoomTask);
        } else if (action == 1 || action == 3) {
          handler.removeCallbacks(repeatingZoomTask);
        }
        break;
      default:
        int action2 = motionEvent.getAction();
        RepeatingZoomTask repeatingZoomTask2 = (RepeatingZoomTask) this.task;
        Handler handler2 = this.handler;
        if (action2 == 0) {
          handler2.post(repeatingZoomTask2);
        } else if (action2 == 1 || action2 == 3) {
          handler2.removeCallbacks(repeatingZoomTask2);
        }
        break;
    }
    // Returning true consumes the gesture, so the later up or cancel events are delivered here and
    // stop the repeat.
    return true;
  }
}
