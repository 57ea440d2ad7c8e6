// Stand-in for Tika's ExternalParser: b pipes the input into the process's stdin.
package org.apache.tika.parser.external;

import java.io.IOException;
import java.io.InputStream;

public final class ExternalParser {
    public static void b(Process process, InputStream stream) {
        try {
            stream.transferTo(process.getOutputStream());
        } catch (IOException ignored) {
        }
    }
}
