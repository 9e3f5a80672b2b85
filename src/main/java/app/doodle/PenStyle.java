/*
 * A pen style made of a packed long, in the format BaseRenderer.packStyle produces, plus a
 * separate default color. It converts to JSON under the keys value and cstmc for
 * SharedPreferences. It also converts back from JSON, where a version below 2 with a name present
 * means the value is an older one-byte code to run through PenIdCodec.
 */
package app.doodle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.invoke.ParcelCreator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PenStyle implements Parcelable, Cloneable {
    public static final Parcelable.Creator<PenStyle> CREATOR = new ParcelCreator(7);
    public int color;
    public long packed;

    public static PenStyle fromRenderer(BaseRenderer baseRenderer) {
        PenStyle penStyle = new PenStyle();
        penStyle.packed = baseRenderer.pack();
        penStyle.color = baseRenderer.defaultColor;
        return penStyle;
    }

    public static PenStyle fromJson(JSONObject jSONObject, int i) {
        if (jSONObject == null) {
            return null;
        }
        long optLong = jSONObject.optLong("value", 0L);
        if (i < 2) {
            String optString = jSONObject.optString("name", "");
            if (!TextUtils.isEmpty(optString)) {
                optLong = PenIdCodec.decodeStyle((int) optLong, optString);
            }
        }
        // A zero value, whether from an empty legacy code or a missing value, yields no style, so
        // callers fall back to their defaults.
        if (optLong == 0) {
            return null;
        }
        PenStyle penStyle = new PenStyle();
        penStyle.packed = optLong;
        // A missing cstmc gives the same default color that BaseRenderer uses.
        penStyle.color = jSONObject.optInt("cstmc", 10103295);
        return penStyle;
    }

    @Override
    public final Object clone() {
        // Both packed and color are carried over.
        PenStyle penStyle = new PenStyle();
        penStyle.packed = this.packed;
        penStyle.color = this.color;
        return penStyle;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Only the packed value is written; color is not part of the parcel.
        parcel.writeLong(this.packed);
    }

    public final JSONObject toJson(boolean z) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("value", this.packed);
            // Passing false leaves out the default color. toString always includes it.
            if (z) {
                jSONObject.put("cstmc", this.color);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    @Override
    public final String toString() {
        return toJson(true).toString();
    }
}
