// Stand-in for the embedded event store's locked unit of work (no registry serves it).
package sync;

public interface CriticalSection {
  Object execute();
}
