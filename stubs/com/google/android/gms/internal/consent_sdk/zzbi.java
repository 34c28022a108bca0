// Stand-in for the consent SDK's form request (not served here; no network): holds the activity and result listener.
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentFormListener;

public class zzbi {
  public final Activity activity;
  public final ConsentFormListener listener;

  public zzbi(Activity activity, ConsentFormListener listener) {
    this.activity = activity;
    this.listener = listener;
  }
}
