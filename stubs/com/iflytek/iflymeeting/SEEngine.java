// Stand-in for iFlytek's native speech-enhancement engine (libasrse): checks its arguments and keeps the engine's state.
package com.iflytek.iflymeeting;

import java.io.File;

public final class SEEngine {
    public static volatile String androidId;
    public static volatile String engineId;
    public static volatile String workDir;
    public static volatile String config;

    public static synchronized int setAndroidId(String id) {
        if (id == null || id.isEmpty()) {
            return 10106;
        }
        androidId = id;
        return 0;
    }

    public static synchronized int create(String id, String dir, String cfg) {
        if (id == null || id.trim().isEmpty()) {
            return 10106;
        }
        if (dir == null || !new File(dir).isDirectory()) {
            return 10102;
        }
        if (cfg == null) {
            return 10107;
        }
        engineId = id;
        workDir = dir;
        config = cfg;
        return 0;
    }
}
