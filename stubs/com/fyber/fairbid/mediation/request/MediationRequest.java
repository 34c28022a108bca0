// Stand-in for the FairBid mediation SDK's MediationRequest (not served here; no network): a plain type.
package com.fyber.fairbid.mediation.request;

public class MediationRequest {}
