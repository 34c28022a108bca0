// Stand-in for the consent SDK's form loader (not served here; no network): "showing" a form records consent.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentError;
import consent.ConsentFormListener;

public class zzbk {
  private final zza state;

  zzbk(zza state) {
    this.state = state;
  }

  public void zzb(zzbi form, ConsentFormListener errorListener) {
    state.consented = true;
    form.listener.onResult(null);
  }

  public void zze(Activity activity, ConsentFormListener listener) {
    listener.onResult(state.consented ? null : new ConsentError("Privacy options are not available yet"));
  }
}
