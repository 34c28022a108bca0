// Stand-in for the FairBid mediation SDK's xa (not served here; no network): a plain type.
package com.fyber.fairbid;

public class xa {}
