/*
 * Derives a log tag from the calling class on verbose builds, and returns a fixed tag otherwise.
 * The static block decides verbosity once: it is on for any non-user build type, or for a user
 * build whose Build.TAGS contains the given marker.
 */
package app.journal.util;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class LogTags {
    public static final boolean isDebugBuild;

    public static final Pattern STACK_SUFFIX_PATTERN;

    static {
        String TYPE = Build.TYPE;
        boolean verbose = true;
        if (Intrinsics.areEqual(TYPE, "user")) {
            String TAGS = Build.TAGS;
            Intrinsics.checkNotNullExpressionValue(TAGS, "TAGS");
            // The ignoreCase argument is false, so the marker match is case-sensitive.
            if (!StringsKt.contains(TAGS, "intcfg", false)) {
                verbose = false;
            }
        }
        isDebugBuild = verbose;
        // Matches one or more trailing dollar-digit groups, such as the $1$2 in a.b.Foo$1$2.
        STACK_SUFFIX_PATTERN = Pattern.compile("(\\$\\d+)+$");
    }

    public static String callerTag() {
        String str;
        if (isDebugBuild) {
            // index 3 is the caller of the method that asks for the tag
            String className = Thread.currentThread().getStackTrace()[3].getClassName();
            Matcher matcher = STACK_SUFFIX_PATTERN.matcher(className);
            if (matcher.find()) {
                className = matcher.replaceAll("");
            }
            Intrinsics.checkNotNull(className);
            // Keeps the text after the last dot; when there is no dot, lastIndexOf gives -1 and
            // the whole name is kept. E.g. a.b.Foo$1 becomes Foo and then MN.Foo.
            String substring = className.substring(StringsKt.lastIndexOf(className, '.', StringsKt.getLastIndex(className), false) + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            str = "MN.".concat(substring);
        } else {
            str = "MN.StyleTransfer";
        }
        return str;
    }
}
