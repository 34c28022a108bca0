// Stand-in for the embedded transport's event context (no registry serves it).
package transport;

import levels.Priority;

public class EventContext {
  public final Priority priority;

  public EventContext(Priority priority) {
    this.priority = priority;
  }

  public EventContext withPriority(Priority priority) {
    return new EventContext(priority);
  }
}
