/*
 * Immutable pair of an already formatted timestamp string and a sentence, with value equality over
 * both fields.
 */
package com.motorola.journal.ai;

import app.di.util.AccountUtils;

public final class AccumulatedSentenceItem {
    private final String sentence;
    private final String timestamp;

    public AccumulatedSentenceItem(String timestamp, String sentence) {
        this.timestamp = timestamp;
        this.sentence = sentence;
    }

    /**
     * Two items are equal only when both the timestamp and the sentence match through
     * AccountUtils.areEqual.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AccumulatedSentenceItem)) {
            return false;
        }
        AccumulatedSentenceItem accumulatedSentenceItem = (AccumulatedSentenceItem) obj;
        if (!AccountUtils.areEqual(this.timestamp, accumulatedSentenceItem.timestamp) || !AccountUtils.areEqual(this.sentence, accumulatedSentenceItem.sentence)) {
            return false;
        }
        return true;
    }

    /**
     * Combines as 31 times the timestamp hash plus the sentence hash; both fields are dereferenced
     * here, so hashing needs non-null values.
     */
    @Override
    public final int hashCode() {
        return this.sentence.hashCode() + (this.timestamp.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "AccumulatedSentenceItem(timestamp=" + this.timestamp + ", sentence=" + this.sentence + ")";
    }
}
