// Stand-in for a consent SDK internal helper (not served here; no network): does nothing.
package com.google.android.gms.internal.consent_sdk;

public class zzco {
  public static void zza() {}
}
