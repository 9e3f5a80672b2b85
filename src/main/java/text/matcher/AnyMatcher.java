/*
 * Matcher that accepts every char; negating it gives NoneMatcher.NONE, and negating that gives
 * this one back.
 */
package text.matcher;

import app.actions.AppScope;

import java.util.function.Predicate;

public final class AnyMatcher extends NamedMatcher {
    public static final AnyMatcher ANY = new AnyMatcher("CharMatcher.any()");

    @Override
    public final boolean matches(char c) {
        return true;
    }

    @Override
    public final int indexIn(int start, CharSequence sequence) {
        int length = sequence.length();
        AppScope.checkIndex(start, length);
        // Because any char matches, the first match is start itself unless start is at the end.
        // For "ab", start 1 gives 1 and start 2 gives -1.
        return start == length ? -1 : start;
    }

    @Override
    public final Predicate negate() {
        return NoneMatcher.NONE;
    }

    public AnyMatcher(String str) {
        super(str);
    }
}
