/*
 * Runnable that requests one interstitial ad with a default AdRequest for the activity. The
 * outcome arrives later in InterstitialLoadCallback, which stores or clears the static ad. Each
 * run starts a new request.
 */
package app.ui;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import net.branolia.fruitmergeorb.MainActivity;

public final class InterstitialLoader implements Runnable {
  public final MainActivity activity;

  public InterstitialLoader(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void run() {
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialLoadCallback interstitialLoadCallback = new InterstitialLoadCallback(this);
    InterstitialAd.load(
        this.activity,
        "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
        adRequest,
        interstitialLoadCallback);
  }
}
