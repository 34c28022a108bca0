// Stand-in for the embedded transport's event builder (no registry serves it).
package transport;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
  private final String payload;
  private final Map<String, String> metadata;

  public EventBuilder(String payload, Map<String, String> metadata) {
    this.payload = payload;
    this.metadata = new HashMap<>(metadata);
  }

  public void addMetadata(String name, String value) {
    metadata.put(name, value);
  }

  public Event build() {
    return new Event(payload, new HashMap<>(metadata));
  }
}
