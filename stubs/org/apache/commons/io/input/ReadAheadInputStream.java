// Stand-in for commons-io's ReadAheadInputStream: a is the read-ahead task filling the buffer from the stream.
package org.apache.commons.io.input;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ReadAheadInputStream extends FilterInputStream {
    public final ByteBuffer readAheadBuffer;
    public boolean readInProgress;
    public boolean endOfStream;
    public boolean isWaiting;
    public boolean closePending;
    public Throwable readException;

    public ReadAheadInputStream(InputStream in, byte[] buffer) {
        super(in);
        readAheadBuffer = ByteBuffer.wrap(buffer);
    }

    /** Fills the array until full, or until some bytes are in and a reader waits. */
    public static void a(ReadAheadInputStream stream, byte[] array) {
        int off = 0;
        int read = 0;
        Throwable failure = null;
        try {
            do {
                read = stream.in.read(array, off, array.length - off);
                if (read <= 0) {
                    break;
                }
                off += read;
            } while (off < array.length && !stream.isWaiting);
        } catch (Throwable t) {
            failure = t;
        }
        synchronized (stream) {
            stream.readAheadBuffer.limit(off);
            if (read < 0 || failure instanceof EOFException) {
                stream.endOfStream = true;
            } else if (failure != null) {
                stream.readException = failure;
            }
            stream.readInProgress = false;
            stream.notifyAll();
        }
        if (stream.closePending) {
            try {
                stream.in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
