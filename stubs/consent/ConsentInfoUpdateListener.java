// Stand-in for the consent SDK's info update success listener (not served here; no network).
package consent;

public interface ConsentInfoUpdateListener {
  void onConsentInfoUpdateSuccess();
}
