// Stand-in for ExoPlayer's RtspRequest as kept by CSeq until its response arrives.
package rtsp;

public final class PendingRequest {
    public final int method;

    public PendingRequest(int method) {
        this.method = method;
    }
}
