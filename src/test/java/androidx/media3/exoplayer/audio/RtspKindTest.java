/*
 * Feeds RTSP messages to the client through CallbackRunnable kind 25 and AsyncCodecAdapter, and
 * checks the requests that the client writes in response. The message channel writes on a direct
 * executor, so each request's bytes and any write failure are observable as soon as the send call
 * returns. Responses are matched to earlier requests by CSeq. For that reason each test sends a
 * request, or sets client state, before it feeds a reply.
 */
package androidx.media3.exoplayer.audio;

import static org.junit.Assert.*;

import android.net.*;
import app.core.*;
import java.io.*;
import java.util.*;
import com.google.common.collect.ImmutableList;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import rtsp.*;

/** CallbackRunnable kind 25 (a received RTSP message) and kind 26 (writing one). */
@RunWith(RobolectricTestRunner.class)
public class RtspKindTest {
    /**
     * Holds every byte written to the channel, so assertions compare whole serialized messages,
     * CRLF line ends included.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Failure messages reported by the client's listener, in arrival order.
     */
    private final List<String> failures = new ArrayList<>();
    /**
     * The URI carries user info. The DESCRIBE assertion shows that this user info is left out of
     * the request line.
     */
    private final RtspClient client = new RtspClient((cause, message) -> failures.add(message), "UA",
        Uri.parse("rtsp://user:pw@localhost/s"), new RtspMessageChannel(out, Runnable::run));
    private final AsyncCodecAdapter listener = new AsyncCodecAdapter(client);

    /**
     * Each argument is one message line, and an empty string separates the headers from the body.
     */
    private void receive(String... lines) {
        new CallbackRunnable(25, listener, ImmutableList.copyOf(lines)).run();
    }

    @Test
    public void describeResponseParsesSdpBody() {
        client.messageSender.sendDescribeRequest(client.uri, null);
        // The first request is sent with CSeq 0 and asks for an SDP body.
        assertEquals("DESCRIBE rtsp://localhost/s RTSP/1.0\r\nCSeq: 0\r\nUser-Agent: UA\r\nAccept: application/sdp\r\n\r\n", out.toString());
        // Lines after the empty line are parsed as SDP. The "s=" line lands in the session fields
        // and the lines after "m=" land in the first media entry.
        receive("RTSP/1.0 200 OK", "CSeq: 0", "", "v=0", "s=Talk", "m=audio 0 RTP/AVP 97", "a=control:track1");
        SdpParser.Description sdp = (SdpParser.Description) listener.sessionDescription;
        assertEquals("Talk", sdp.session.get("s"));
        assertEquals("track1", sdp.media.get(0).get("a=control"));
    }

    @Test
    public void unauthorizedRetriesOnceWithCredentials() {
        client.messageSender.sendDescribeRequest(client.uri, null);
        // The buffer is cleared so that only the retried request is checked.
        out.reset();
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"", "");
        assertTrue(out.toString(), out.toString().startsWith("DESCRIBE rtsp://localhost/s RTSP/1.0\r\nCSeq: 1\r\n"));
        assertTrue(out.toString().contains("Authorization: Basic dXNlcjpwdw==\r\n"));
        // The second 401 is not retried again. It is reported as the method name plus the status
        // code.
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"r\"", "");
        assertEquals(List.of("DESCRIBE 401"), failures);
    }

    @Test
    public void unknownCSeqIsDropped() {
        // CSeq 9 matches no sent request, so the response is dropped without a parsed description
        // and without a failure.
        receive("RTSP/1.0 200 OK", "CSeq: 9", "", "v=0");
        assertNull(listener.sessionDescription);
        assertTrue(failures.isEmpty());
    }

    @Test
    public void failedWriteIsReportedToTheListener() {
        RtspClient broken = new RtspClient((cause, message) -> failures.add(message), "UA", Uri.parse("rtsp://localhost/s"),
            new RtspMessageChannel(new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    throw new IOException("reset");
                }
            }, Runnable::run));
        broken.messageSender.sendDescribeRequest(broken.uri, null);
        assertEquals(List.of("reset"), failures);
    }

    @Test
    public void peerRequestGets405() {
        client.messageSender.intValue = 5;
        // An incoming OPTIONS request is answered with 405, echoing the peer's CSeq 7. Afterwards
        // the sender's counter reads 8, one past the peer's CSeq, rather than 6.
        receive("OPTIONS rtsp://localhost/s RTSP/1.0", "CSeq: 7", "", "");
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: UA\r\n\r\n", out.toString());
        assertEquals(8, client.messageSender.intValue);
    }

    @Test
    public void malformedSessionHeaderIsDispatched() {
        // The client is put into state 0 with one pending setup URI, so continueSetup sends a
        // SETUP with CSeq 0.
        client.state = 0;
        client.pendingSetupUris.add(Uri.parse("rtsp://localhost/s/track1"));
        client.continueSetup();
        // A Session header that fails to parse produces exactly one failure naming the bad value,
        // and the state stays at 0.
        receive("RTSP/1.0 200 OK", "CSeq: 0", "Session: bad id!", "Transport: RTP/AVP;unicast", "");
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).contains("bad id!"));
        assertEquals(0, client.state);
    }

    @Test
    public void playResponseSetsRangeAndRtpInfo() {
        client.state = 1;
        // 1500 ms is written as npt 1.500 seconds with an open end.
        client.startPlayback(1500);
        assertTrue(out.toString().contains("Range: npt=1.500-\r\n"));
        // The 200 reply moves the state from 1 to 2. The range end of 9 seconds becomes 9000 ms,
        // and the relative RTP-Info url "track1" is resolved against the session URI.
        receive("RTSP/1.0 200 OK", "CSeq: 0", "Range: npt=1.5-9", "RTP-Info: url=track1;seq=3;rtptime=90", "");
        assertEquals(2, client.state);
        assertEquals(9000, listener.playResponse.range.stopTimeMs);
        assertEquals(Uri.parse("rtsp://localhost/s/track1"), listener.playResponse.rtpInfos.get(0).uri);
    }
}
