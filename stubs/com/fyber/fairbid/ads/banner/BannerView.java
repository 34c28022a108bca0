// Stand-in for the FairBid mediation SDK's BannerView (not served here; no network; not a View): keeps what its a() methods were handed.
package com.fyber.fairbid.ads.banner;

import android.view.View;

import banners.BannerRequest;
import com.fyber.fairbid.internal.ActivityProvider;
import com.fyber.fairbid.mediation.request.MediationRequest;

public class BannerView {
  public View view;
  public int width;
  public int height;
  public BannerRequest request;
  public ActivityProvider activityProvider;
  public MediationRequest mediationRequest;

  public static void a(BannerView bannerView, View view, int width, int height) {
    bannerView.view = view;
    bannerView.width = width;
    bannerView.height = height;
  }

  public static void a(
      BannerView bannerView,
      BannerRequest request,
      ActivityProvider activityProvider,
      MediationRequest mediationRequest) {
    bannerView.request = request;
    bannerView.activityProvider = activityProvider;
    bannerView.mediationRequest = mediationRequest;
  }
}
