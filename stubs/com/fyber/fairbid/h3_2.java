// Stand-in for a FairBid mediation SDK internal callback (not served here; no network).
package com.fyber.fairbid;

import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.mediation.request.MediationRequest;

public interface h3_2 {
  void a(ActivityProvider activityProvider, MediationRequest mediationRequest);
}
