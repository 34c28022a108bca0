/*
 * Pairs an activity with the consent-information object from zza.zza(activity).zzb(); MainActivity
 * keeps it and requests its update at start.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;

public final class ConsentManager {
  public final Activity activity;
  public final zzj consentInfo;

  public ConsentManager(Activity activity) {
    this.activity = activity;
    this.consentInfo = zza.zza(activity).zzb();
  }
}
