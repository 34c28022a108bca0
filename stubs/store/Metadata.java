// Stand-in for the embedded event store's metadata row (no registry serves it).
package store;

public class Metadata {
  public final String name;
  public final String value;

  public Metadata(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
