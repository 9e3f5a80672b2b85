/*
 * Matcher that rejects every char; negate returns AnyMatcher.ANY.
 */
package text.matcher;

import app.actions.AppScope;

import java.util.function.Predicate;

public final class NoneMatcher extends NamedMatcher {
    public static final NoneMatcher NONE = new NoneMatcher("CharMatcher.none()");

    @Override
    public final boolean matches(char c) {
        return false;
    }

    @Override
    public final int indexIn(int start, CharSequence sequence) {
        // start is still checked against the length before -1 is returned; the result never
        // depends on the content.
        AppScope.checkIndex(start, sequence.length());
        return -1;
    }

    @Override
    public final Predicate negate() {
        return AnyMatcher.ANY;
    }

    public NoneMatcher(String str) {
        super(str);
    }
}
