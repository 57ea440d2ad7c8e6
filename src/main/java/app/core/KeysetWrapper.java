/*
 * Only builds a StreamSegment for host "localhost"; no socket is opened here.
 */
package app.core;

import datasource.StreamSegment;

public final class KeysetWrapper {
    /** The RTP segment of a local port on this machine; port 0 lets the system pick one. */
    public static StreamSegment segmentFor(int port) {
        return new StreamSegment("localhost", port);
    }
}
