// Stand-in for Firebase components' ComponentFactory.
package registrar;

import components.ComponentContainer;

public interface ComponentRegistrar {
    Object createComponent(ComponentContainer container);
}
