// Stand-in for ExoPlayer's SessionDescriptionParser: "x=value" lines into session and media fields.
package rtsp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import parser.RtspException;

public final class SdpParser {
    private static final Pattern LINE = Pattern.compile("([a-z])=\\s?(.+)");

    /** Fields are keyed by type letter, attributes by "a=" + name; each "m=" line opens a media map. */
    public static final class Description {
        public final Map<String, String> session = new LinkedHashMap<>();
        public final List<Map<String, String>> media = new ArrayList<>();
    }

    public static Description parse(String sdp) throws RtspException {
        Description description = new Description();
        Map<String, String> fields = description.session;
        for (String line : sdp.split("\\r?\\n")) {
            if (line.isEmpty()) {
                continue;
            }
            Matcher matcher = LINE.matcher(line);
            if (!matcher.matches()) {
                throw RtspException.malformed("Malformed SDP line: " + line, null);
            }
            String type = matcher.group(1);
            String value = matcher.group(2);
            if (type.equals("v") && !value.equals("0")) {
                throw RtspException.malformed("SDP version " + value + " is not supported.", null);
            }
            // An m= line opens a media map with its value unchecked; ExoPlayer parses its media
            // type, port, transport and format and throws on a malformed line.
            if (type.equals("m")) {
                fields = new LinkedHashMap<>();
                description.media.add(fields);
            }
            if (type.equals("a")) {
                String[] attribute = value.split(":", 2);
                fields.put("a=" + attribute[0], attribute.length > 1 ? attribute[1] : "");
            } else {
                fields.put(type, value);
            }
        }
        return description;
    }
}
