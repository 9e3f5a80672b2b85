/*
 * Wraps android.util.Log, gating debug output on isLoggable. That check is true on any non-user
 * build type, or when the fixed app tag is loggable at level 2 or 3. The error and warning methods
 * bypass that gate. The d overloads that take a Function0 invoke the supplier only after the gate
 * passes, so building the message costs nothing when debug logging is off.
 */
package app.journal.util;

import android.os.Build;
import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class JournalLog {
    /**
     * Computed once at class load from the build type.
     */
    public static final boolean debuggable = !Build.TYPE.equals("user");

    public static boolean isLoggable() {
        // Only the fixed app tag is checked here, never the tag passed to log, so a custom tag
        // cannot enable output on its own.
        return debuggable || Log.isLoggable("AcmeJournal", 2) || Log.isLoggable("AcmeJournal", 3);
    }

    public static final void log(String tag, String msg, Throwable th) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (isLoggable()) {
            Log.d(tag, msg, th);
        }
    }

    public static final void logDebug(String msg) {
        log("AcmeJournal", String.valueOf(msg), null);
    }

    public static final void logDebugWithTag(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        log(tag, String.valueOf(msg), null);
    }

    public static final void logError(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Log.e(tag, String.valueOf(msg), null);
    }

    public static final void log(String tag, String msg) {
        log(tag, msg, null);
    }

    public static final void d(String msg) {
        logDebug(msg);
    }

    public static final void d(String tag, String msg) {
        logDebugWithTag(tag, msg);
    }

    public static final void d(Function0<String> msg) {
        if (isLoggable()) {
            logDebug(msg.invoke());
        }
    }

    public static final void d(String tag, Function0<String> msg) {
        if (isLoggable()) {
            logDebugWithTag(tag, msg.invoke());
        }
    }

    public static final void debug(String tag, String msg) {
        logDebugWithTag(tag, msg);
    }

    public static final void e(String tag, String msg) {
        logError(tag, msg);
    }

    /**
     * Unlike the other d overloads, this invokes the supplier unconditionally and always writes
     * under the fixed app tag with the throwable attached.
     */
    public static final void e(Throwable th, Function0<String> msg) {
        Log.e("AcmeJournal", String.valueOf(msg.invoke()), th);
    }

    public static final void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
