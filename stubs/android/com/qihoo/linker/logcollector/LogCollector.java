// Stand-in for the crash-log collector library: keeps the debug flag and uploads nothing.
package com.qihoo.linker.logcollector;

public class LogCollector {
    private static boolean debugMode;

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    /** No log server exists here, so there is nothing to upload to. */
    public static void upload(boolean isWifiOnly) {
    }
}
