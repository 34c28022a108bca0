package app.ui;

import net.branolia.fruitmergeorb.MainActivity;
import net.branolia.fruitmergeorb.R;

public final class ScoreTextUpdater implements Runnable {
  public final int kind;
  public final MainActivity activity;
  public final int value;

  /**
   * The constructor takes value before kind, the reverse of the field order.
   */
  public ScoreTextUpdater(MainActivity mainActivity, int i, int i2) {
    this.kind = i2;
    this.activity = mainActivity;
    this.value = i;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.activity;
    int i = this.value;
    switch (this.kind) {
      case 0:
        mainActivity.statusText.setText(String.format(mainActivity.getString(R.string.time), Integer.valueOf(i)));
        break;
      case 1:
        // Padding is 4% of the extent beyond 250 dp. Example: 1080 at density 2.75 gives (1080 -
        // 687.5) * 0.04 = 15.7, truncated to 15. Extents below 250 dp give negative padding.
        int i2 = (int) ((i - (250.0d * MainActivity.density)) * 0.04d);
        mainActivity.bottomLayout.setPadding(i2, i2, i2, i2);
        break;
      default:
        int i3 = (int) ((i - (250.0d * MainActivity.density)) * 0.04d);
        mainActivity.statusText.setPadding(i3, i3, i3, i3);
        break;
    }
  }
}
