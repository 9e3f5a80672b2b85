/*
 * Turns a finished sentence and its start offset in milliseconds into an AccumulatedSentenceItem
 * with a clock-style label, then appends it to a list the caller supplies.
 */
package com.motorola.journal.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class TranscriptFormatter {
    public static void appendTimestampedSentence(java.util.List transcription, long startTimeMs, StringBuilder currentSentence) {
        // Nothing is added for an empty sentence or a negative start time; zero is accepted and
        // yields 00:00.
        if (currentSentence.length() > 0 && startTimeMs > -1) {
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            long hours = timeUnit.toHours(startTimeMs);
            long minutes = timeUnit.toMinutes(startTimeMs);
            long seconds = timeUnit.toSeconds(startTimeMs);
            String str;
            // Format as mm:ss below one hour, otherwise as hh:mm:ss
            if (hours == 0) {
                Object[] objArr = {Long.valueOf(minutes), Long.valueOf(seconds % 60)};
                Locale locale = Locale.getDefault();
                str = String.format(locale, "%02d:%02d", Arrays.copyOf(objArr, objArr.length));
            } else {
                Object[] objArr2 = {Long.valueOf(hours), Long.valueOf(minutes % 60), Long.valueOf(seconds % 60)};
                Locale locale2 = Locale.getDefault();
                str = String.format(locale2, "%02d:%02d:%02d", Arrays.copyOf(objArr2, objArr2.length));
            }
            // The builder is copied into a String, so later edits to it do not change the stored
            // item; the builder itself is not cleared.
            String sentence = currentSentence.toString();
            transcription.add(new AccumulatedSentenceItem(str, sentence));
        }
    }
}
