// Stand-in for the FairBid mediation SDK's MediationCallback (not served here; no network): a plain type.
package mediation;

public class MediationCallback {}
