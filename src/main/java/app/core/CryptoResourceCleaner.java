/*
 * Only RuntimeException is swallowed, including the NullPointerException a null pipeline raises,
 * while Errors still propagate.
 */
package app.core;

import pipeline.CodecPipeline;

public final class CryptoResourceCleaner {
    /** Closes a pipeline, opened or not, and ignores what closing throws. */
    public static void closeQuietly(CodecPipeline pipeline) {
        try {
            pipeline.close();
        } catch (RuntimeException ignored) {
            // nothing to do: the pipeline is being dropped
        }
    }
}
