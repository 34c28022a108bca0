// Stand-in for the embedded event store's database callback (no registry serves it).
package store;

public interface DatabaseFunction {
  Object apply(Object database);
}
