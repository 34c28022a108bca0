// Stand-in for the embedded component runtime's component (no registry serves it).
package components;

public class Component {
  public final ComponentFactory factory;

  public Component(ComponentFactory factory) {
    this.factory = factory;
  }
}
