// Stand-in for ExoPlayer's Format: a track format, restored from the id under key "0".
package media;

public final class StreamFormat implements Bundled {
    /**
     * Only the id is restored, unlike ExoPlayer's Format, which reads every field it stored in the
     * bundle.
     */
    public static final BundleCreator CREATOR = bundle -> new StreamFormat(bundle.getString(Integer.toString(0, 36)));
    public final String id;

    public StreamFormat(String id) {
        this.id = id;
    }
}
