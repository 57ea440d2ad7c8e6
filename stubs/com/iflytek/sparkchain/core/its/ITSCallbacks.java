// Stand-in for SparkChain's text-translation callbacks.
package com.iflytek.sparkchain.core.its;

public interface ITSCallbacks {
    void onResult(ITS.ITSResult result, Object tag);

    void onError(ITS.ITSError error, Object tag);
}
