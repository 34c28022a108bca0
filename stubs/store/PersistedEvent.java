// Stand-in for the embedded event store's stored event (no registry serves it).
package store;

import transport.Event;
import transport.EventContext;

public class PersistedEvent {
  public final long id;
  public final EventContext context;
  public final Event event;

  public PersistedEvent(long id, EventContext context, Event event) {
    this.id = id;
    this.context = context;
    this.event = event;
  }
}
