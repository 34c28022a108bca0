// Stand-in for the FairBid mediation SDK's BannerWrapper (not served here; no network): only its size listener.
package com.fyber.fairbid.common.banner;

public interface BannerWrapper {
  interface OnSizeChangeListener {
    void onSizeChange(int width, int height);
  }
}
