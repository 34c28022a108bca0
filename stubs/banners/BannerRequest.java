// Stand-in for the FairBid mediation SDK's BannerRequest (not served here; no network): a plain type.
package banners;

public class BannerRequest {}
