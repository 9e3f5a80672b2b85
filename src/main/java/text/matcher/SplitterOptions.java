/*
 * Split settings built from a strategy, with no trimming (NoneMatcher) and Integer.MAX_VALUE as
 * the piece limit, which in effect means no limit.
 */
package text.matcher;

import app.cache.bridge.TaggedDelegate;

public final class SplitterOptions {
    public final int limit;
    public final TaggedDelegate strategy;
    public final CharMatcher trimmer;

    public SplitterOptions(TaggedDelegate taggedDelegate) {
        CharMatcher charMatcher = NoneMatcher.NONE;
        this.strategy = taggedDelegate;
        this.trimmer = charMatcher;
        this.limit = Integer.MAX_VALUE;
    }
}
