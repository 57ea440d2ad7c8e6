// Stand-in for ExoPlayer's RtspClient: the session state kind 25 reads and the requests its message sender writes.
package rtsp;

import android.net.Uri;
import android.util.SparseArray;
import builder.HeadersBuilder;
import com.google.common.collect.ImmutableList;
import errors.RtspError;
import holder.Holder;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class RtspClient {
    public final SparseArray<PendingRequest> pendingRequests = new SparseArray<>();
    public final MessageSender messageSender = new MessageSender(this);
    public final ArrayDeque<Uri> pendingSetupUris = new ArrayDeque<>();
    public final SessionInfoListener sessionInfoListener;
    public final String userAgent;
    public final RtspMessageChannel messageChannel;
    public Uri uri;
    public UserInfo userInfo;
    public AuthInfo authInfo;
    public String sessionId;
    public boolean receivedAuthChallenge;
    public boolean hasPendingPauseRequest;
    public Object keepAliveMonitor;
    public long pendingSeekPositionUs = -9223372036854775807L;
    public int state = -1;

    public RtspClient(SessionInfoListener listener, String userAgent, Uri uri, RtspMessageChannel messageChannel) {
        this.sessionInfoListener = listener;
        this.userAgent = userAgent;
        this.uri = RtspMessages.removeUserInfo(uri);
        this.userInfo = RtspMessages.parseUserInfo(uri);
        this.messageChannel = messageChannel;
        messageChannel.messageListener = e -> listener.onRequestFailed(e, e.getMessage());
    }

    public void startPlayback(long offsetMs) {
        messageSender.send(6, uri, sessionId, "Range", String.format(Locale.US, "npt=%.3f-", offsetMs / 1000.0));
    }

    /** Sends SETUP for the next track still to set up. */
    public void continueSetup() {
        Uri track = pendingSetupUris.poll();
        // An empty queue does nothing here, while ExoPlayer's RtspClient reports to its playback
        // listener that setup has completed.
        if (track != null) {
            messageSender.send(10, track, sessionId, null, null);
        }
    }

    public void dispatchError(RtspError error) {
        sessionInfoListener.onRequestFailed(error, error.getMessage());
    }

    public interface SessionInfoListener {
        void onRequestFailed(Throwable cause, String message);
    }

    public static final class UserInfo {
        final String username;
        final String password;

        UserInfo(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    public static final class AuthInfo {
        public final int mechanism;
        final String realm;
        final String nonce;

        AuthInfo(int mechanism, String realm, String nonce) {
            this.mechanism = mechanism;
            this.realm = realm;
            this.nonce = nonce;
        }

        /** The Authorization value: Basic (1) or Digest (2, RFC 2069 response). */
        String authorization(UserInfo user, Uri uri, int method) {
            if (mechanism == 1) {
                return "Basic " + Base64.getEncoder().encodeToString(
                    (user.username + ":" + user.password).getBytes(StandardCharsets.UTF_8));
            }
            String ha1 = md5(user.username + ":" + realm + ":" + user.password);
            String ha2 = md5(RtspMessages.methodToString(method) + ":" + uri);
            // No opaque parameter is ever sent, unlike ExoPlayer's RtspAuthenticationInfo, which
            // adds it when the challenge supplied one.
            return String.format(Locale.US, "Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\"",
                user.username, realm, nonce, uri, md5(ha1 + ":" + nonce + ":" + ha2));
        }

        private static String md5(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** intValue is the next CSeq; secondValue the owning client. */
    public static final class MessageSender extends Holder {
        private int lastMethod;
        private Uri lastUri;
        private String lastName;
        private String lastValue;

        MessageSender(RtspClient client) {
            super(0, null, client);
        }

        public void sendDescribeRequest(Uri uri, String sessionId) {
            send(2, uri, sessionId, "Accept", "application/sdp");
        }

        /** Sends the last request again, with a new CSeq and the current credentials. */
        public void retryLastRequest() {
            // Before any send, this reuses method 0 and a null uri, whereas ExoPlayer's client
            // fails its state check when there is no last request.
            send(lastMethod, lastUri, ((RtspClient) secondValue).sessionId, lastName, lastValue);
        }

        void send(int method, Uri uri, String sessionId, String name, String value) {
            RtspClient client = (RtspClient) secondValue;
            int cSeq = intValue++;
            HeadersBuilder headers = new HeadersBuilder(client.userAgent, sessionId, cSeq);
            if (client.authInfo != null && client.userInfo != null) {
                headers.add("Authorization", client.authInfo.authorization(client.userInfo, uri, method));
            }
            if (name != null) {
                headers.add(name, value);
            }
            ImmutableList.Builder<String> lines = ImmutableList.<String>builder().add(RtspMessages.methodToString(method) + " " + uri + " RTSP/1.0");
            for (Iterator<String> names = headers.headers.nameSet().iterate(); names.hasNext(); ) {
                String header = names.next();
                List<Object> values = headers.headers.get(header);
                for (Object v : values) {
                    lines.add(header + ": " + v);
                }
            }
            lastMethod = method;
            lastUri = uri;
            lastName = name;
            lastValue = value;
            client.pendingRequests.put(cSeq, new PendingRequest(method));
            client.messageChannel.send(lines.add("").add("").build());
        }
    }
}
