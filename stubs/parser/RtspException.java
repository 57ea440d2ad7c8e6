// Stand-in for media3's ParserException as the RTSP parsers throw it.
package parser;

public final class RtspException extends Exception {
    RtspException(String message, Throwable cause) {
        super(message, cause);
    }

    public static RtspException malformed(String message, Throwable cause) {
        return new RtspException(message, cause);
    }
}
