// Stand-in for the embedded event store's reasons for dropped events (no registry serves them).
package metrics;

public enum DropReason {
  INVALID_PAYLOD
}
