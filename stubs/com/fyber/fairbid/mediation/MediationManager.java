// Stand-in for the FairBid mediation SDK's MediationManager (not served here; no network): a() keeps what it was handed.
package com.fyber.fairbid.mediation;

import com.fyber.fairbid.xa;
import mediation.MediationCallback;

public class MediationManager {
  public MediationCallback callback;
  public xa result;
  public Throwable error;

  public static void a(MediationManager manager, MediationCallback callback, xa result, Throwable error) {
    manager.callback = callback;
    manager.result = result;
    manager.error = error;
  }
}
