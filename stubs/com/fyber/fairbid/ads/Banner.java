// Stand-in for the FairBid mediation SDK's Banner (not served here; no network): keeps what a() was handed in the options.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.banner.BannerOptions;

public class Banner {
  public static void a(BannerOptions options, Activity activity, int value) {
    options.activity = activity;
    options.value = value;
  }
}
