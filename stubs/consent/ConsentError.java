// Stand-in for the consent SDK's form error (not served here; no network): carries a message.
package consent;

public class ConsentError {
  public final String message;

  public ConsentError(String message) {
    this.message = message;
  }
}
