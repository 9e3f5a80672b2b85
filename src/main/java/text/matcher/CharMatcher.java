/*
 * Base for char predicates: subclasses supply matches, and indexIn finds the first matching
 * position in a sequence.
 */
package text.matcher;

import app.actions.AppScope;

import java.util.function.Predicate;

public abstract class CharMatcher implements Predicate {
    public abstract boolean matches(char c);

    public int indexIn(int start, CharSequence sequence) {
        int length = sequence.length();
        AppScope.checkIndex(start, length);
        // Linear scan from start; it returns -1 when no char from start to the end matches,
        // including when start equals the length.
        for (int i = start; i < length; i++) {
            if (matches(sequence.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Writes the char as four hex digits after a two-char escape prefix. */
    public static String hexEscape(char c) {
        char[] cArr = {'\\', 'u', '0', '0', '0', '0'};
        // Fills the hex digits from right to left, four bits at a time; for example 'A' (0x41)
        // gives the digits 0041.
        for (int i = 0; i < 4; i++) {
            cArr[5 - i] = "0123456789ABCDEF".charAt(c & 15);
            c >>= 4;
        }
        return String.copyValueOf(cArr);
    }

    @Override
    public final boolean test(Object obj) {
        // obj must be a Character; it is unboxed and passed to matches.
        return ((FastMatcher) this).matches(((Character) obj).charValue());
    }
}
