// Stand-in for ExoPlayer's RtspMessageUtil: RTSP line patterns, methods, user info and WWW-Authenticate parsing.
package rtsp;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import parser.RtspException;

public final class RtspMessages {
    public static final String CRLF = "\r\n";
    public static final Pattern STATUS_LINE_PATTERN = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    public static final Pattern REQUEST_LINE_PATTERN = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");
    public static final Pattern SESSION_HEADER_PATTERN = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    /**
     * A digest header yields only realm and nonce here; ExoPlayer's pattern also captures an
     * optional opaque value after the nonce and passes it on in the authentication info.
     */
    private static final Pattern DIGEST = Pattern.compile(
        "Digest realm=\"([^\"]+)\",\\s?(?:domain=\".+\",\\s?)?nonce=\"([^\"]+)\"");
    private static final Pattern BASIC = Pattern.compile("Basic realm=\"([^\"]+)\"");
    private static final String[] METHODS = {"", "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
        "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};

    public static Uri removeUserInfo(Uri uri) {
        String userInfo = uri.getEncodedUserInfo();
        if (userInfo == null) {
            return uri;
        }
        return uri.buildUpon().encodedAuthority(uri.getEncodedAuthority().substring(userInfo.length() + 1)).build();
    }

    public static RtspClient.UserInfo parseUserInfo(Uri uri) {
        String userInfo = uri.getUserInfo();
        if (userInfo == null || !userInfo.contains(":")) {
            return null;
        }
        String[] parts = userInfo.split(":", 2);
        return new RtspClient.UserInfo(parts[0], parts[1]);
    }

    public static RtspClient.AuthInfo parseWwwAuthenticateHeader(String header) throws RtspException {
        Matcher digest = DIGEST.matcher(header);
        if (digest.find()) {
            return new RtspClient.AuthInfo(2, digest.group(1), digest.group(2));
        }
        Matcher basic = BASIC.matcher(header);
        if (basic.matches()) {
            return new RtspClient.AuthInfo(1, basic.group(1), "");
        }
        throw RtspException.malformed("Invalid WWW-Authenticate header " + header, null);
    }

    public static String methodToString(int method) {
        if (method < 1 || method >= METHODS.length) {
            throw new IllegalStateException();
        }
        return METHODS[method];
    }

    public static int parseMethod(String method) {
        for (int i = 1; i < METHODS.length; i++) {
            if (METHODS[i].equals(method)) {
                return i;
            }
        }
        throw new IllegalArgumentException();
    }

    public static List<Integer> parsePublicHeader(String header) {
        List<Integer> methods = new ArrayList<>();
        if (header != null) {
            for (String method : header.split(",\\s?")) {
                methods.add(parseMethod(method));
            }
        }
        return methods;
    }
}
