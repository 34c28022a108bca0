// Stand-in for the Google Mobile Ads SDK's LoadAdError (not served here; no network): a plain type.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {}
