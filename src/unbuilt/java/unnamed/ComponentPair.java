/*
 * Immutable holder pairing a ComponentFactory with a ComponentSpec, both set only by the
 * constructor.
 */
package unnamed;

public final class ComponentPair {
    public final ComponentFactory first;
    public final ComponentSpec second;

    public ComponentPair(ComponentFactory componentFactory, ComponentSpec spec) {
        this.first = componentFactory;
        this.second = spec;
    }
}
