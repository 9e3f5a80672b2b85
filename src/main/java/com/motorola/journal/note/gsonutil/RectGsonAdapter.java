/*
 * Gson adapter storing an integer Rect as an object with members left, top, right and bottom, and
 * reading the same four members back into a new Rect.
 */
package com.motorola.journal.note.gsonutil;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import android.graphics.Rect;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class RectGsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext serializationContext) {
        Rect src = (Rect) obj;
        JsonObject jsonObject = new JsonObject();
        // For Rect(0, 0, 320, 240) this gives {"left":0,"top":0,"right":320,"bottom":240}.
        jsonObject.add("left", new JsonPrimitive(Integer.valueOf(src.left)));
        jsonObject.add("top", new JsonPrimitive(Integer.valueOf(src.top)));
        jsonObject.add("right", new JsonPrimitive(Integer.valueOf(src.right)));
        jsonObject.add("bottom", new JsonPrimitive(Integer.valueOf(src.bottom)));
        return jsonObject;
    }

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // All four members are required; a missing one makes get return null, and the getAsInt
        // call then throws.
        JsonObject asJsonObject = json.getAsJsonObject();
        return new Rect(asJsonObject.get("left").getAsInt(), asJsonObject.get("top").getAsInt(), asJsonObject.get("right").getAsInt(), asJsonObject.get("bottom").getAsInt());
    }
}
