// Stand-in for the embedded component runtime's component factory (no registry serves it).
package components;

import shared.ComponentContainer;

public interface ComponentFactory {
  Object create(ComponentContainer container);
}
