// Stand-in for media3's SeekMap.
package extractor;

public interface DurationSource {
    long getDurationUs();

    boolean isSeekable();
}
