// Stand-in for ExoPlayer's Bundleable: an object that can be restored from a Bundle.
package media;

public interface Bundled {}
