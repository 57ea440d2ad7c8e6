// Stand-in for ML Kit's remote model provider.
package shared;

public interface ModelProvider {
}
