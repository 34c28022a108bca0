// Stand-in for the FairBid mediation SDK's AdDisplay (not served here; no network): a() keeps what it was handed in its AdDisplay.a.
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.internal.ActivityProvider;

public class AdDisplay {
  public static class a {
    public ActivityProvider activityProvider;
    public Boolean result;
    public Throwable error;
  }

  public static void a(ActivityProvider activityProvider, a display, Boolean result, Throwable error) {
    display.activityProvider = activityProvider;
    display.result = result;
    display.error = error;
  }
}
