package app.journal.util;

import android.os.Build;
import android.util.Log;

public abstract class JournalLog {
    /**
     * Any build type other than "user" logs unconditionally.
     */
    public static final boolean debuggable = !Build.TYPE.equals("user");

    public static boolean isLoggable() {
        // On user builds, logs only if the tag is enabled at VERBOSE (2) or DEBUG (3).
        return debuggable || Log.isLoggable("AcmeJournal", 2) || Log.isLoggable("AcmeJournal", 3);
    }

    public static final void log(String tag, String msg, Throwable th) {
        g4.e_2.r(tag, "tag");
        if (isLoggable()) {
            Log.d(tag, msg, th);
        }
    }

    public static final void logDebug(String msg) {
        log("AcmeJournal", String.valueOf(msg), null);
    }

    public static final void logDebugWithTag(String tag, String msg) {
        g4.e_2.r(tag, "tag");
        log(tag, String.valueOf(msg), null);
    }

    /**
     * Error logs skip the isLoggable check and are always written.
     */
    public static final void logError(String tag, String msg) {
        g4.e_2.r(tag, "tag");
        Log.e(tag, String.valueOf(msg), null);
    }
}
