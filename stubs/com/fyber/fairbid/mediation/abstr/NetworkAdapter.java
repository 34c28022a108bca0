// Stand-in for the FairBid mediation SDK's NetworkAdapter (not served here; no network): a plain type.
package com.fyber.fairbid.mediation.abstr;

public class NetworkAdapter {}
