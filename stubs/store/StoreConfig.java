// Stand-in for the embedded event store's settings (no registry serves it): batch size limit.
package store;

public class StoreConfig {
  public final int maxBatchSize;

  public StoreConfig(int maxBatchSize) {
    this.maxBatchSize = maxBatchSize;
  }
}
