/*
 * Completion listener for Mobile Ads initialization that starts the interstitial chain with a
 * loader bound to the activity in MainActivity.instance, so an activity must already exist.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import net.branolia.fruitmergeorb.MainActivity;

/** Once Mobile Ads is initialized, the first interstitial is loaded. */
public final class AdsInitListener implements OnInitializationCompleteListener {
  @Override
  public final void onInitializationComplete(InitializationStatus initializationStatus) {
    new InterstitialLoader(MainActivity.instance).run();
  }
}
