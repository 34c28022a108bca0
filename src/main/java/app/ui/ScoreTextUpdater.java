/*
 * Runnable that uses one value for the status area. Kind 0 shows the value in the time string,
 * kind 1 pads the bottom bar, and every other kind pads the status text.
 */
package app.ui;

import net.branolia.fruitmergeorb.MainActivity;
import net.branolia.fruitmergeorb.R;

public final class ScoreTextUpdater implements Runnable {
  public final int kind;
  public final MainActivity activity;
  public final int value;

  public ScoreTextUpdater(MainActivity mainActivity, int value, int kind) {
    this.kind = kind;
    this.activity = mainActivity;
    this.value = value;
  }

  @Override
  public final void run() {
    MainActivity mainActivity = this.activity;
    switch (this.kind) {
      case 0:
        mainActivity.statusText.setText(String.format(mainActivity.getString(R.string.time), value));
        break;
      case 1:
        // Padding is 4% of the amount by which value exceeds 250 times density. For example, value
        // 1000 with density 2 gives (1000 - 500) * 0.04 = 20 on every side.
        int barPadding = (int) ((value - (250.0d * MainActivity.density)) * 0.04d);
        mainActivity.bottomLayout.setPadding(barPadding, barPadding, barPadding, barPadding);
        break;
      default:
        int textPadding = (int) ((value - (250.0d * MainActivity.density)) * 0.04d);
        mainActivity.statusText.setPadding(textPadding, textPadding, textPadding, textPadding);
        break;
    }
  }
}
