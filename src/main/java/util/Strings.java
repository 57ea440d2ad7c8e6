/*
 * Static helpers that change the builder they are given. builderOf seeds a builder from three
 * parts, appendAndBuild adds an int and a tail and returns the text, and appendAndLog logs all the
 * text so far. For example, builderOf("a", "b", "c") followed by appendAndBuild(builder, 5, "!")
 * returns "abc5!".
 */
package util;

import android.util.Log;

/** StringBuilder steps the plugins share. */
public final class Strings {
    private Strings() {
    }

    /** Appends text and logs the whole builder under tag. */
    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        builder.append(text);
        Log.d(tag, builder.toString());
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }

    public static String appendAndBuild(StringBuilder builder, int value, String tail) {
        builder.append(value);
        builder.append(tail);
        return builder.toString();
    }
}
