/*
 * Receives the result of an interstitial load and stores it in the static
 * MainActivity.interstitialAd, which InterstitialShower reads. A failure sets it to null, so the
 * shower falls back to the other ad source.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import net.branolia.fruitmergeorb.MainActivity;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
  public final InterstitialLoader loader;

  public InterstitialLoadCallback(InterstitialLoader loader) {
    this.loader = loader;
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError loadAdError) {
    MainActivity.interstitialAd = null;
  }

  @Override
  public final void onAdLoaded(InterstitialAd interstitialAd) {
    MainActivity.interstitialAd = interstitialAd;
    interstitialAd.setFullScreenContentCallback(new AdContentCallback(this, 1));
  }
}
