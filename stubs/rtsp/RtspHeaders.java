// Stand-in for ExoPlayer's RtspHeaders: header values by name, known names matched case-insensitively.
package rtsp;

import builder.HeadersBuilder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class RtspHeaders {
    /**
     * Only these names are matched case-insensitively; ExoPlayer's RtspHeaders knows many more, so
     * any other name keeps its given case and is looked up case-sensitively.
     */
    private static final String[] NAMES = {"Authorization", "Content-Length", "Content-Type", "CSeq", "Location",
        "Public", "Range", "RTP-Info", "Session", "Transport", "User-Agent", "WWW-Authenticate"};

    public final MultiMap headers;

    public RtspHeaders(HeadersBuilder builder) {
        headers = builder.headers;
    }

    public static String canonicalName(String name) {
        for (String known : NAMES) {
            if (known.equalsIgnoreCase(name)) {
                return known;
            }
        }
        return name;
    }

    /** The last value of the header, or null. */
    public String value(String name) {
        List<Object> values = headers.get(canonicalName(name));
        return values.isEmpty() ? null : (String) values.get(values.size() - 1);
    }

    public MultiMap asMultiMap() {
        return headers;
    }

    public static final class MultiMap {
        private final LinkedHashMap<String, List<Object>> map = new LinkedHashMap<>();

        public void add(String name, Object value) {
            map.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        public List<Object> get(String name) {
            List<Object> values = map.get(name);
            return values == null ? Collections.emptyList() : values;
        }

        public NameSet nameSet() {
            return new NameSet(map.keySet());
        }
    }

    public static final class NameSet {
        private final Set<String> names;

        NameSet(Set<String> names) {
            this.names = names;
        }

        public Iterator<String> iterate() {
            return names.iterator();
        }
    }
}
