// Stand-in for the consent SDK's per-application entry point (not served here; no network): one instance per application.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class zza {
  private static final Map<Context, zza> all = new WeakHashMap<>();
  boolean consented;

  public static synchronized zza zza(Context context) {
    return all.computeIfAbsent(context.getApplicationContext(), c -> new zza());
  }

  public zzj zzb() {
    return new zzj(this);
  }

  public zzbk zzc() {
    return new zzbk(this);
  }
}
