/*
 * Runnable that shows an interstitial. Kind 0 only reposts a DispatchRunnable of kind 6 to the UI
 * thread.
 */
package app.ui;

import com.fyber.fairbid.ads.Interstitial;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import shared.DispatchRunnable;

import net.branolia.fruitmergeorb.MainActivity;

public final class InterstitialShower implements Runnable {
  public final int kind;
  public final MainActivity activity;

  public InterstitialShower(MainActivity mainActivity, int kind) {
    this.kind = kind;
    this.activity = mainActivity;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        this.activity.runOnUiThread(new DispatchRunnable(this, 6));
        break;
      default:
        MainActivity mainActivity = this.activity;
        // In low-memory mode only the FairBid interstitial is used. Otherwise a loaded Mobile Ads
        // interstitial is preferred, with FairBid as the fallback. When neither is ready, nothing
        // is shown.
        if (mainActivity.lowMemory) {
          if (Interstitial.isAvailable(mainActivity.interstitialAdId)) {
            Interstitial.show(mainActivity.interstitialAdId, mainActivity);
          }
        } else {
          InterstitialAd interstitialAd = MainActivity.interstitialAd;
          if (interstitialAd != null) {
            interstitialAd.show(mainActivity);
          } else if (Interstitial.isAvailable(mainActivity.interstitialAdId)) {
            Interstitial.show(mainActivity.interstitialAdId, mainActivity);
          }
        }
        break;
    }
  }
}
