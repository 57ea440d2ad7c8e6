// Stand-in for ML Kit's model file supplier.
package shared;

public interface ComponentSupplier {
}
