// Stand-in for the embedded component runtime's library version entry (no registry serves it).
package versions;

public class VersionEntry {
  public final String name;
  public final String value;

  public VersionEntry(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
