// Stand-in for ExoPlayer's Id3Decoder.FramePredicate.
package filter;

public interface IntFilter {
    boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
}
