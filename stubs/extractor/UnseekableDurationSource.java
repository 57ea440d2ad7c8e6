// Stand-in for media3's SeekMap.Unseekable.
package extractor;

public final class UnseekableDurationSource implements DurationSource {
    private final long durationUs;

    public UnseekableDurationSource(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
