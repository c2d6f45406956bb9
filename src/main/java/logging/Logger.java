package logging;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {

    private static final String TAG = "Evmenix";

    private Logger() {
    }

    /**
     * Logs a message; with arguments the message is a String.format pattern, e.g.
     * log("RemoteMessage: %s", action).
     */
    public static void log(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? String.valueOf(message) : String.format(message, args));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
