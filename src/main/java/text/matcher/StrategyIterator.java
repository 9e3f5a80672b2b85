/*
 * SplitterIterator whose strategy's target is the CharMatcher that the split loop uses to find
 * separators.
 */
package text.matcher;

import app.cache.bridge.TaggedDelegate;

public final class StrategyIterator extends SplitterIterator {
    public final TaggedDelegate strategy;

    public StrategyIterator(TaggedDelegate strategy2, SplitterOptions splittable, String str) {
        super(splittable, str);
        this.strategy = strategy2;
    }
}
