// Stand-in for the embedded transport's event (no registry serves it): payload and metadata.
package transport;

import java.util.Map;

public class Event {
  public final String payload;
  public final Map<String, String> metadata;

  public Event(String payload, Map<String, String> metadata) {
    this.payload = payload;
    this.metadata = metadata;
  }

  public EventBuilder toBuilder() {
    return new EventBuilder(payload, metadata);
  }
}
