// Stand-in for the consent SDK's consent information (not served here; no network): ads allowed once the form was shown.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentInfoUpdateListener;

public class zzj {
  private final zza state;

  zzj(zza state) {
    this.state = state;
  }

  public boolean canRequestAds() {
    return state.consented;
  }

  public void requestConsentInfoUpdate(Activity activity, ConsentInfoUpdateListener listener) {
    listener.onConsentInfoUpdateSuccess();
  }
}
