// Stand-in for ML Kit's remote model manager built from its parts.
package models;

import shared.ComponentSupplier;
import shared.ModelProvider;

public class ModelManager {
    public final ModelOptions options;
    public final ModelProvider provider;
    public final ComponentSupplier supplier;

    public ModelManager(ModelOptions options, ModelProvider provider, ComponentSupplier supplier) {
        this.options = options;
        this.provider = provider;
        this.supplier = supplier;
    }
}
