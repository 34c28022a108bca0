/*
 * Handles a consent-form result in two ways. Kind 0 comes from the consent info update and starts
 * Mobile Ads once consent allows ad requests. Kind 1 comes from the privacy button and only
 * reports a form error.
 */
package app.ui;

import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import callbacks.ActivityCallback;
import consent.ConsentError;
import consent.ConsentFormListener;

import net.branolia.fruitmergeorb.FruitMergeOrbApp;
import net.branolia.fruitmergeorb.MainActivity;

public final class InitCallback implements ConsentFormListener {
  public final int kind;
  public final Object owner;

  public InitCallback(Object owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onResult(ConsentError formError) {
    Object owner = this.owner;
    switch (this.kind) {
      case 0:
        ActivityCallback activityCallback = (ActivityCallback) owner;
        MainActivity mainActivity = (MainActivity) activityCallback.activity;
        // If ads still may not be requested, nothing is initialized, and a later callback can try
        // again.
        if (!FruitMergeOrbApp.consentManager.consentInfo.canRequestAds()) {
          return;
        }
        FruitMergeOrbApp application = mainActivity.app;
        // Mobile Ads is initialized only once per application.
        if (!application.adsInitialized.getAndSet(true)) {
          MobileAds.initialize(application, new AdsInitListener());
        }
        break;
      default:
        ButtonClickListener buttonClickListener = (ButtonClickListener) owner;
        // A failed form shows its message as a short toast. A null error shows nothing.
        if (formError != null) {
          Toast.makeText(buttonClickListener.activity.getApplicationContext(), formError.message, Toast.LENGTH_SHORT).show();
        }
    }
  }
}
