/*
 * Creates DoodleSegment objects, either reset from the shared pool or rebuilt from their JSON
 * form, where each nested stroke string is parsed using the note's version.
 */
package app.doodle.stroke;

import android.graphics.Matrix;

import app.doodle.PenStyle;
import app.journal.util.UiUtils;

import com.motorola.journal.note.NoteSummary;
import com.motorola.journal.note.RestrictZone;
import com.motorola.journal.note.doodle.stroke.DoodleSegment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SegmentParser {
    public static DoodleSegment obtain() {
        DoodleSegment acquire = (DoodleSegment) DoodleSegment.sPool.acquire();
        if (acquire == null) {
            acquire = new DoodleSegment();
        }
        // Pooled segments keep earlier state, so the zone, blank flag and zero state are reset
        // whether the instance is reused or new.
        acquire.getRestrictedZone().empty();
        acquire.setBlank(false);
        acquire.setZero();
        return acquire;
    }

    public static DoodleSegment fromJson(JSONObject json, NoteSummary basic) {
        // Always a fresh instance, not one taken from the pool.
        DoodleSegment segment = new DoodleSegment();
        segment.setBlank(json.optBoolean("blank", false));
        JSONObject rendererJson = json.optJSONObject("renderer");
        int version = basic.version;
        segment.rendererInfo = PenStyle.fromJson(rendererJson, version);
        RestrictZone restrictedZone = segment.getRestrictedZone();
        JSONObject zoneJson = json.optJSONObject("rz");
        // A missing "rz" object leaves the zone as the segment created it, and an unparsable
        // matrix string keeps the existing matrix.
        if (zoneJson != null) {
            Matrix matrix = UiUtils.parseMatrix(zoneJson.optString("mx"), RestrictZone.matrixValues);
            if (matrix != null) {
                restrictedZone.matrix.set(matrix);
            }
            UiUtils.parseRect(zoneJson.optJSONObject("rt"), restrictedZone.rectF);
        }
        JSONArray linesJson = json.optJSONArray("lines");
        // A missing or empty "lines" array leaves segment.lines as constructed.
        if (linesJson != null && linesJson.length() > 0) {
            segment.lines = new ArrayList<>();
            int lineCount = linesJson.length();
            for (int i = 0; i < lineCount; i++) {
                Stroke strokeFromString = Stroke.parse(version, linesJson.optString(i));
                // Entries that Stroke.parse cannot read give null and are skipped; each kept
                // stroke's bounds are unioned into the segment.
                if (strokeFromString != null) {
                    segment.getLines().add(strokeFromString);
                    segment.union(strokeFromString);
                }
            }
        }
        return segment;
    }
}
