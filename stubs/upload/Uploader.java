// Stand-in for the embedded uploader (no registry serves it): the stores it works on.
package upload;

import store.EventStore;

public class Uploader {
  public final EventStore eventStore;
  public final EventStore healthStore;

  public Uploader(EventStore eventStore, EventStore healthStore) {
    this.eventStore = eventStore;
    this.healthStore = healthStore;
  }
}
