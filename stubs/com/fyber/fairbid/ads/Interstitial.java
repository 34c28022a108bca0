// Stand-in for the FairBid mediation SDK's Interstitial (not served here; no network): a request makes the placement available, show consumes it.
package com.fyber.fairbid.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Interstitial {
  private static final Set<String> available = new HashSet<>();

  public static synchronized void request(String placementId) {
    // Available at once, unlike the SDK, which first fetches an ad.
    available.add(placementId);
  }

  public static synchronized boolean isAvailable(String placementId) {
    return available.contains(placementId);
  }

  public static synchronized void show(String placementId, Activity activity) {
    available.remove(placementId);
  }
}
