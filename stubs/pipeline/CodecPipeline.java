// Stand-in for media3's UDP RTP data channel: a UDP socket on this machine, with its RTCP partner.
package pipeline;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

import datasource.SecurityFailureException;
import datasource.StreamSegment;

public class CodecPipeline implements CodecPipelineResult {
    public final Channel channel = new Channel();
    public CodecPipeline paired;

    public int getPort() {
        return channel.socket == null ? -1 : channel.socket.getLocalPort();
    }

    public void close() {
        if (channel.socket != null) {
            channel.socket.close();
        }
    }

    public static class Channel {
        public DatagramSocket socket;

        public void open(StreamSegment segment) throws SecurityFailureException {
            try {
                socket = new DatagramSocket(new InetSocketAddress(segment.host, segment.port));
            } catch (SocketException e) {
                throw new SecurityFailureException(e);
            }
        }
    }
}
