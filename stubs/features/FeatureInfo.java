// Stand-in for Play services' Feature.
package features;

public class FeatureInfo {
    public final String name;
    private final long version;

    public FeatureInfo(String name, long version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Returns the stored version as is, without Feature's fallback to an older version when it is
     * -1.
     */
    public long getVersion() {
        return version;
    }
}
