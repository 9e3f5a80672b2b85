/*
 * Builds a sticky create segment from a stored JSON object, choosing the kind by its "stt" value:
 * 1 gives a text segment and 2 an image segment. Any other value, a missing key (optInt gives 0)
 * or a null object gives null.
 */
package app.di.sync2;

import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.sticky.StickyCreateSegment;
import com.motorola.journal.note.sticky.img.ImageStickyCreateSegment;
import com.motorola.journal.note.sticky.text.TextStickyCreateSegment;

import org.json.JSONObject;

public final class StickySegmentParser {
    public static StickyCreateSegment createSegment(JSONObject jSONObject, NoteSummary noteSummary) {
        if (jSONObject == null) {
            return null;
        }
        int optInt = jSONObject.optInt("stt");
        if (optInt != 1) {
            if (optInt == 2) {
                return new ImageStickyCreateSegment(jSONObject, noteSummary);
            }
            return null;
        }
        return new TextStickyCreateSegment(jSONObject, noteSummary);
    }
}
