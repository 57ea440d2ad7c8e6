/*
 * Copies an input stream to an output stream in chunks of the given buffer size and returns the
 * total number of bytes written.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamUtils {

    public static final long copyStream(InputStream input, OutputStream output, int sz) throws IOException {
        byte[] buffer = new byte[sz];

        long written = 0L;

        // The loop ends only when read() returns -1. For example, 10 bytes read in full chunks
        // with sz 4 are written as 4, 4 and then 2, and the method returns 10.
        for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
            output.write(buffer, 0, read);
            written += read;
        }

        return written;
    }
}
