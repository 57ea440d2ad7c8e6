// Stand-in for Tika's ExternalEmbedder: a is its stream-copy thread body.
package org.apache.tika.embedder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ExternalEmbedder {
    public static void a(InputStream in, OutputStream out) {
        try {
            in.transferTo(out);
        } catch (IOException e) {
            System.out.println("ERROR: " + e.getMessage());
        }
    }
}
