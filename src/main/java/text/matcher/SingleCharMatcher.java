/*
 * Matches either one given char or every char except it, depending on mode. negate returns a new
 * matcher with the opposite mode, and toString shows the char as a hex escape.
 */
package text.matcher;

import java.util.function.Predicate;

public final class SingleCharMatcher extends FastMatcher {
    /** 0 matches the char itself, any other value matches every other char. */
    public final int mode;
    public final char match;

    public SingleCharMatcher(char match, int mode) {
        this.mode = mode;
        this.match = match;
    }

    @Override
    public final boolean matches(char c) {
        boolean z = false;
        switch (this.mode) {
            case 0:
                if (c == this.match) {
                    z = true;
                }
                return z;
            default:
                if (c != this.match) {
                    z = true;
                }
                return z;
        }
    }

    @Override
    public final Predicate negate() {
        // Both outer branches behave the same: mode 0 becomes 1 and any other mode becomes 0.
        // Negating a mode 0 matcher twice therefore gives mode 0 again, and a matcher with mode 5
        // negates to mode 0.
        switch (this.mode) {
            case 0:
                switch (this.mode) {
                    case 0:
                        return new SingleCharMatcher(this.match, 1);
                    default:
                        return new SingleCharMatcher(this.match, 0);
                }
            default:
                switch (this.mode) {
                    case 0:
                        return new SingleCharMatcher(this.match, 1);
                    default:
                        return new SingleCharMatcher(this.match, 0);
                }
        }
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 0:
                String access$000 = CharMatcher.hexEscape(this.match);
                // The capacity is the escape length plus 18, which covers the 16 chars of the
                // opening text and the 2 closing chars.
                StringBuilder sb = new StringBuilder(access$000.length() + 18);
                sb.append("CharMatcher.is('");
                sb.append(access$000);
                sb.append("')");
                return sb.toString();
            default:
                String access$0002 = CharMatcher.hexEscape(this.match);
                // Here 21 covers the 19-char opening text CharMatcher.isNot(' plus the 2 closing
                // chars.
                StringBuilder sb2 = new StringBuilder(access$0002.length() + 21);
                sb2.append("CharMatcher.isNot('");
                sb2.append(access$0002);
                sb2.append("')");
                return sb2.toString();
        }
    }
}
