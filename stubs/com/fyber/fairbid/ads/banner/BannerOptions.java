// Stand-in for the FairBid mediation SDK's BannerOptions (not served here; no network): holds what Banner.a was handed.
package com.fyber.fairbid.ads.banner;

import android.app.Activity;

public class BannerOptions {
  public Activity activity;
  public int value;
}
