package app.journal.util;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LogTags {
    public static final boolean isDebugBuild;

    public static final Pattern STACK_SUFFIX_PATTERN;

    static {
        String TYPE = Build.TYPE;
        // Non-user builds are always verbose. User builds depend on a check of Build.TAGS against
        // "intcfg".
        boolean verbose = true;
        if (g4.e_2.i(TYPE, "user")) {
            String TAGS = Build.TAGS;
            g4.e_2.q(TAGS, "TAGS");
            if (!M6.k_2.O(TAGS, "intcfg", false)) {
                verbose = false;
            }
        }
        isDebugBuild = verbose;
        // Matches trailing anonymous-class suffixes. For example, Foo$1$2 becomes Foo.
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
            g4.e_2.o(className);
            String substring = className.substring(M6.k_2.a0(className, '.', 0, 6) + 1);
            g4.e_2.q(substring, "substring(...)");
            str = "MN.".concat(substring);
        } else {
            str = "MN.StyleTransfer";
        }
        return str;
    }
}
