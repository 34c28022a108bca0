// Stand-in for the FairBid mediation SDK's ActivityProvider (not served here; no network): a plain type.
package com.fyber.fairbid.internal;

public class ActivityProvider {}
