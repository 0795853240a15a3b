package app.util;

// Logging calls are no-ops
public class Logger {

    /**
     * The message is discarded, so building the string is the only cost.
     */
    public static void logInfo(String msg) {
    }

    public static void logError(String msg) {
    }
}
