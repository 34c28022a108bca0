// Stand-in for the embedded component runtime's container (no registry serves it).
package shared;

import java.util.Map;

public class ComponentContainer {
  private final Map<Class<?>, Object> components;

  public ComponentContainer(Map<Class<?>, Object> components) {
    this.components = components;
  }

  public Object get(Class<?> type) {
    return components.get(type);
  }
}
