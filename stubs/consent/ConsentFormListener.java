// Stand-in for the consent SDK's form result listener (not served here; no network).
package consent;

public interface ConsentFormListener {
  void onResult(ConsentError error);
}
