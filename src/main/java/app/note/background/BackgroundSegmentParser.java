/*
 * Turns a stored JSON segment into a BackgroundSegment built from its "paper" string. It returns
 * null when that string is missing or empty, so the entry yields no segment.
 */
package app.note.background;

import android.text.TextUtils;

import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.background.BackgroundSegment;

import org.json.JSONObject;

import app.di.util.AccountUtils;

public final class BackgroundSegmentParser {
    public static BackgroundSegment parseSegment(JSONObject jSONObject, NoteSummary noteSummary) {
        AccountUtils.checkNotNullParameter(jSONObject, "json");
        AccountUtils.checkNotNullParameter(noteSummary, "basic");
        String optString = jSONObject.optString("paper", "");
        if (TextUtils.isEmpty(optString)) {
            return null;
        }
        AccountUtils.checkNotNull(optString);
        return new BackgroundSegment(new Paper(optString));
    }
}
