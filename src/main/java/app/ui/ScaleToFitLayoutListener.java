/*
 * One-shot layout listener that scales the content to fit a box of baseWidth by baseHeight,
 * multiplied by the activity's layoutScale. One factor is used for both axes, so the content keeps
 * its aspect ratio.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.branolia.fruitmergeorb.MainActivity;

public final class ScaleToFitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final MainActivity activity;
  public final LinearLayout content;
  public final int baseHeight;
  public final int baseWidth;
  public final RelativeLayout layout;

  public ScaleToFitLayoutListener(
      MainActivity activity, RelativeLayout layout, LinearLayout content, int w, int h) {
    this.activity = activity;
    this.layout = layout;
    this.content = content;
    this.baseWidth = w;
    this.baseHeight = h;
  }

  @Override
  public final void onGlobalLayout() {
    // The listener removes itself first, so the scaling runs only once, on the first layout pass
    // it sees.
    this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    // With UNSPECIFIED specs the content is measured at its natural size.
    this.content.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int measuredWidth = this.content.getMeasuredWidth();
    int measuredHeight = this.content.getMeasuredHeight();
    // Example: a base of 1080x600, content of 900x800 and layoutScale 1 give min(1.2, 0.75) =
    // 0.75.
    float scale = Math.min(this.baseWidth / (float) measuredWidth, this.baseHeight / (float) measuredHeight) * this.activity.layoutScale;
    this.content.setScaleX(scale);
    this.content.setScaleY(scale);
    // On each axis the pivot is the centre of the smaller of the base and measured sizes. In the
    // example, pivotX is 450 and pivotY is 300.
    if (this.baseWidth < measuredWidth) {
      this.content.setPivotX(this.baseWidth / 2.0f);
    } else {
      this.content.setPivotX(measuredWidth / 2.0f);
    }
    if (this.baseHeight < measuredHeight) {
      this.content.setPivotY(this.baseHeight / 2.0f);
    } else {
      this.content.setPivotY(measuredHeight / 2.0f);
    }
  }
}
