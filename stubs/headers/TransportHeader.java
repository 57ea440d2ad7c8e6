// Stand-in for ExoPlayer's RtspSessionHeader: the session id of a SETUP response (kind is the merged-class kind).
package headers;

public final class TransportHeader {
    public final String sessionId;

    public TransportHeader(String sessionId, int kind) {
        this.sessionId = sessionId;
    }
}
