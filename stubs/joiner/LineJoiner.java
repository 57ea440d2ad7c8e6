// Stand-in for Guava's Joiner.on(separator).
package joiner;

import java.util.List;

public final class LineJoiner {
    private final String separator;

    public LineJoiner(String separator) {
        this.separator = separator;
    }

    public String join(List<?> parts) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                out.append(separator);
            }
            out.append(parts.get(i));
        }
        return out.toString();
    }
}
