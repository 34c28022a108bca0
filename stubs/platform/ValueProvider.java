// Stand-in for the embedded component runtime's platform value provider (no registry serves it).
package platform;

public class ValueProvider {
  public final int kind;

  public ValueProvider(int kind) {
    this.kind = kind;
  }
}
