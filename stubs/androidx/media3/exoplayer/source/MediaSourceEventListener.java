// Stand-in for media3's MediaSourceEventListener: b is the dispatcher's upstream-discarded event.
package androidx.media3.exoplayer.source;

public interface MediaSourceEventListener {
    void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    class EventDispatcher {
        public final int windowIndex;

        public EventDispatcher(int windowIndex) {
            this.windowIndex = windowIndex;
        }

        public static void b(EventDispatcher dispatcher, MediaSourceEventListener listener,
                MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
            listener.onUpstreamDiscarded(dispatcher.windowIndex, mediaPeriodId, mediaLoadData);
        }
    }
}
