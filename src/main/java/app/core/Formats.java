/*
 * Example: lenient("a%sb%sc", 1) gives "a1b%sc". Placeholders beyond the arguments stay as
 * written, and arguments beyond the placeholders are dropped. A null argument appends "null".
 */
package app.core;

public final class Formats {
    /** Puts each argument in place of the next %s. */
    public static String lenient(String template, Object... args) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        for (int i = 0; i < args.length; i++) {
            int at = template.indexOf("%s", start);
            if (at < 0) {
                break;
            }
            out.append(template, start, at).append(args[i]);
            start = at + 2;
        }
        out.append(template, start, template.length());
        return out.toString();
    }
}
