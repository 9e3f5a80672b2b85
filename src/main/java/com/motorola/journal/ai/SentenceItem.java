/*
 * Immutable sentence with a numeric timestamp, exposed through getters and compared by value over
 * both fields.
 */
package com.motorola.journal.ai;

import app.di.util.AccountUtils;

public final class SentenceItem {
    private final String sentence;
    private final long timestamp;

    public SentenceItem(long timestamp, String sentence) {
        this.timestamp = timestamp;
        this.sentence = sentence;
    }

    public final String getSentence() {
        return this.sentence;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SentenceItem)) {
            return false;
        }
        SentenceItem sentenceItem = (SentenceItem) obj;
        // The timestamp is compared as a primitive, while the sentence goes through
        // AccountUtils.areEqual.
        if (this.timestamp != sentenceItem.timestamp || !AccountUtils.areEqual(this.sentence, sentenceItem.sentence)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the 64 bits into 32; timestamp 5 hashes to 5, times 31 gives 155,
        // plus the sentence hash. The sentence must be non-null here.
        return this.sentence.hashCode() + (Long.hashCode(this.timestamp) * 31);
    }

    @Override
    public final String toString() {
        return "SentenceItem(timestamp=" + this.timestamp + ", sentence=" + this.sentence + ")";
    }
}
