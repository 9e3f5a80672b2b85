package androidx.lifecycle;

import android.util.Log;

import com.google.crypto.tink.config.internal.TinkFipsUtil;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Small static helpers the app calls under this name: hash-code steps of value classes, string
 * joins, log lines, a Koin look-up and the checks of enums kept as ints (ordinal + 1, 0 = null).
 */
public final class E_2 {
    private E_2() {
    }

    /** One hashCode step: (hash + value's hash) * multiplier. */
    public static int f(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int h(Object value, int hash, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static String l(String prefix, int value) {
        return prefix + value;
    }

    public static String m(String first, int value, String second, int value2) {
        return first + value + second + value2;
    }

    public static String o(String first, String second) {
        return first + second;
    }

    public static String p(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder q(String first, int value, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    public static void w(String message, int value, String tag) {
        Log.d(tag, message + value);
    }

    public static void x(String message, String value, String tag) {
        Log.w(tag, message + value);
    }

    /** The root scope's instance of the class; null throws with the given message. */
    public static Object j(Class<?> cls, Scope scope, Qualifier qualifier, Function0 parameters, String nullMessage) {
        Object instance = scope.get(JvmClassMappingKt.getKotlinClass(cls), qualifier, parameters);
        if (instance == null) {
            throw new NullPointerException(nullMessage);
        }
        return instance;
    }

    /** A non-null parameter of an enum kept as an int: 0 stands for null. */
    public static void s(int value, String name) {
        if (value == 0) {
            Intrinsics.checkNotNullParameter(null, name);
        }
    }

    /** toString of an enum kept as an int. */
    public static String C(int value) {
        return value == 0 ? "null" : String.valueOf(value);
    }

    /** Whether Tink's FIPS rules allow an algorithm of this compatibility (kept as an int). */
    public static boolean c(int compatibility) {
        return TinkFipsUtil.AlgorithmFipsCompatibility.values()[compatibility - 1].isCompatible();
    }

    /** A cast to a class that has no instances: only null passes. */
    public static void y(Object value) {
        if (value != null) {
            throw new ClassCastException(value.getClass().getName());
        }
    }
    public static int combineHash(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static int combineLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** Ends a toString: the last value, then the closing character. */
    public static String closeObject(StringBuilder builder, int value, char close) {
        return builder.append(value).append(close).toString();
    }

    public static String appendTail(StringBuilder builder, int value, char close) {
        return builder.append(value).append(close).toString();
    }

    public static String appendAndClose(StringBuilder builder, int value, char close) {
        return builder.append(value).append(close).toString();
    }

    public static String buildString(StringBuilder builder, int value, char close) {
        return builder.append(value).append(close).toString();
    }

    public static String appendWithClose(StringBuilder builder, Object value, char close) {
        return builder.append(value).append(close).toString();
    }

    public static StringBuilder concat(String first, String value, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    public static void logMessage(String message, String value, String tag) {
        Log.i(tag, message + value);
    }

    public static void logError(String message, String value, String tag) {
        Log.e(tag, message + value);
    }
    public static String format(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder startQuery(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** An error code with its data, as "code#data" (the form the Lenovo ID server sends). */
    public static String formatResult(String code, String data) {
        return code + "#" + data;
    }

    /** The value a fraction of the way from start to end; offset is added back at the end. */
    public static float interpolate(float end, float start, float fraction, float offset) {
        return (end - start) * fraction + offset;
    }
}
