// Stand-in for media3's DataSpec of a UDP address.
package datasource;

public class StreamSegment {
    public final String host;
    public final int port;

    public StreamSegment(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
