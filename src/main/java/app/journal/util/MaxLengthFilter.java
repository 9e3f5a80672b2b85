/*
 * Caps an edit field at 40 characters and reports lengths through an optional callback. Following
 * the InputFilter contract, filter returns null to accept an edit unchanged, an empty string to
 * reject it, or a shortened part of the inserted text.
 */
package app.journal.util;

import android.text.InputFilter;
import android.text.Spanned;

import app.flow2.ViewCallbackLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MaxLengthFilter implements InputFilter {
    public final Function1 onLimitReached;
    public final int maxLength;

    public MaxLengthFilter(ViewCallbackLambda callback) {
        this.maxLength = 40;
        this.onLimitReached = callback;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(dest, "dest");
        int length = dest.length();
        int limit = this.maxLength;
        // Room left once the replaced range is removed, e.g. dest length 38 with 2 chars replaced
        // gives 40 - (38 - 2) = 4.
        int remaining = limit - (length - (dend - dstart));
        CharSequence result = "";
        Function1 callback = this.onLimitReached;
        // With no room, the callback gets the limit. Without a callback, result stays empty, so
        // the insert is still rejected.
        if (remaining <= 0) {
            if (callback != null) {
                callback.invoke(Integer.valueOf(limit));
                return "";
            }
        } else if (remaining >= end - start) {
            if (callback != null) {
                // Reports the length after the edit, e.g. 10 + 3 - 0 = 13 when 3 chars are typed
                // into 10.
                callback.invoke(Integer.valueOf(dest.length() + source.length() - (dend - dstart)));
            }
            result = null;
        } else {
            // Keeps only what fits, e.g. with 4 left and a 6-char paste, source[start, start+4) is
            // kept. The callback is not called when the kept part is non-empty.
            int keepEnd = start + remaining;
            // never cut a surrogate pair in half
            if (Character.isHighSurrogate(source.charAt(keepEnd - 1))) {
                keepEnd--;
                // If the only char that fit was the high half of a pair, nothing is inserted.
                if (keepEnd == start) {
                    if (callback != null) {
                        callback.invoke(Integer.valueOf(limit));
                    }
                    return "";
                }
            }
            result = source.subSequence(start, keepEnd);
        }
        return result;
    }
}
