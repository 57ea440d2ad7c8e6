// Stand-in for SparkChain's recognition sessions: what ASR and RTASR share, the audio heard from start to stop.
package com.iflytek.sparkchain.core;

public abstract class AudioSession {
    protected Object tag;
    protected long heard;
    private boolean started;

    /** Starts hearing on SparkChain's thread, or reports the problem when there is one. */
    protected void begin(Object tag, String problem) {
        SparkChain.post(() -> {
            this.tag = tag;
            if (problem != null) {
                fail(problem);
                return;
            }
            heard = 0;
            started = true;
            opened();
        });
    }

    public void write(byte[] data) {
        SparkChain.post(() -> {
            if (!started) {
                return;
            }
            if (data == null || data.length == 0) {
                fail("empty audio");
                return;
            }
            heard += data.length;
            report(1);
        });
    }

    /** Ends hearing and reports all that was heard with the given status. */
    protected void end(int status) {
        SparkChain.post(() -> {
            if (!started) {
                return;
            }
            started = false;
            if (heard == 0) {
                fail("no audio");
                return;
            }
            ended();
            report(status);
        });
    }

    protected abstract void opened();

    protected abstract void ended();

    protected abstract void fail(String message);

    protected abstract void report(int status);
}
