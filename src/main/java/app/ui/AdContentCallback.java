/*
 * Full-screen callback that ends one interstitial's life: whether the ad closes or cannot show,
 * the shared static ad slot is emptied and the loader held by the owning load callback runs again.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import net.branolia.fruitmergeorb.MainActivity;

/**
 * Kind 1: a shown ad is used up. When it is dismissed or fails to show, it is dropped and the next
 * one is loaded through the callback's loader.
 */
public final class AdContentCallback extends FullScreenContentCallback {
  public final int kind;
  public final InterstitialLoadCallback callback;

  public AdContentCallback(InterstitialLoadCallback callback, int kind) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public final void onAdDismissedFullScreenContent() {
    // The slot is emptied before the reload, so it never holds the spent ad while the next load is
    // pending.
    MainActivity.interstitialAd = null;
    this.callback.loader.run();
  }

  @Override
  public final void onAdFailedToShowFullScreenContent(AdError adError) {
    // A failed show is handled as a dismissal, so the slot is freed and refilled either way.
    onAdDismissedFullScreenContent();
  }
}
