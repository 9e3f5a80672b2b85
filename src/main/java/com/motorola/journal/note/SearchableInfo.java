/*
 * Parcelable, Gson-mapped search entry that holds a text, an integer type and a temporary text;
 * toJson builds an org.json object from the first two.
 */
package com.motorola.journal.note;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import org.json.JSONException;
import org.json.JSONObject;

public final class SearchableInfo implements Parcelable {

    @Expose
    @SerializedName("search_text")
    private String text;

    @Expose
    @SerializedName("search_type")
    private int type;

    @Expose
    @SerializedName("search_temp_text")
    private String tmpText;
    public static final SearchableInfoCreator CREATOR = new SearchableInfoCreator();

    public SearchableInfo(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public final String getText() {
        return this.text;
    }

    public final int getType() {
        return this.type;
    }

    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null text yields an object
            // with only "type"; a JSONException is swallowed and the object built so far is
            // returned.
            jSONObject.put("txt", this.text);
            jSONObject.put("type", this.type);
        } catch (JSONException ignored) {
        }
        return jSONObject;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the reads in the parcel constructor: text, type, tmpText.
        parcel.writeString(this.text);
        parcel.writeInt(this.type);
        parcel.writeString(this.tmpText);
    }

    public SearchableInfo(Parcel parcel) {
        String string = parcel.readString();
        // Null strings from the parcel become empty, so a restored instance never has null text or
        // tmpText, while the other constructor leaves tmpText null.
        this.text = string == null ? "" : string;
        this.type = parcel.readInt();
        String string2 = parcel.readString();
        this.tmpText = string2 != null ? string2 : "";
    }
}
