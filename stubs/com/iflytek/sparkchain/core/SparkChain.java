// Stand-in for iFlytek SparkChain's SDK entry point; the stand-in sessions answer on its one SDK thread.
package com.iflytek.sparkchain.core;

import android.content.Context;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SparkChain {
    public static final int ERR_PARAM = 18301;
    private static final SparkChain INSTANCE = new SparkChain();
    private static final ExecutorService SDK_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "sparkchain");
        t.setDaemon(true);
        return t;
    });

    public static SparkChain getInst() {
        return INSTANCE;
    }

    public static void post(Runnable task) {
        SDK_THREAD.execute(task);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public int init(Context context, SparkChainConfig config) {
        // Only checks that the arguments are present, and nothing is authorized or loaded.
        return context == null || isEmpty(config.appID) || isEmpty(config.apiKey) || isEmpty(config.apiSecret) ? ERR_PARAM : 0;
    }

    public int unInit() {
        return 0;
    }
}
