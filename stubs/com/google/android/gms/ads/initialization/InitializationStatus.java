// Stand-in for the Google Mobile Ads SDK's InitializationStatus (not served here; no network): a plain type.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {}
