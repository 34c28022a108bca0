/*
 * Dialog button handler that finishes the static MainActivity instance, whichever button was
 * pressed.
 */
package app.ui;

import android.content.DialogInterface;

import net.branolia.fruitmergeorb.MainActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    MainActivity.instance.finish();
  }
}
