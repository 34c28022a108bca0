/*
 * Carries an activity into the consent callbacks, CallbackDispatcher and InitCallback.
 */
package callbacks;

import android.app.Activity;

public final class ActivityCallback {
  public final Activity activity;

  public ActivityCallback(Activity activity) {
    this.activity = activity;
  }
}
