// Stand-in for commons-io's ReadAheadInputStream: a is the read-ahead task filling the buffer from the stream.
package org.apache.commons.io.input;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ReadAheadInputStream extends FilterInputStream {
    public final ByteBuffer readAheadBuffer;
    public boolean endOfStream;
    public Throwable readException;

    public ReadAheadInputStream(InputStream in, byte[] buffer) {
        super(in);
        readAheadBuffer = ByteBuffer.wrap(buffer);
    }

    /** Fills the array until full or the stream ends; a failure is kept. */
    public static void a(ReadAheadInputStream stream, byte[] array) {
        int off = 0;
        int read = 0;
        try {
            while (off < array.length && (read = stream.in.read(array, off, array.length - off)) > 0) {
                off += read;
            }
        } catch (Throwable t) {
            stream.readException = t;
        }
        // Sets the limit without any lock, unlike commons-io's task, which does this under its
        // state lock and then signals readers waiting for the read.
        stream.readAheadBuffer.limit(off);
        stream.endOfStream = read < 0;
    }
}
