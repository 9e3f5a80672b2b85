/*
 * Gson adapter storing a RectF as an object with float members left, top, right and bottom, longer
 * names than the l, t, r, b keys that onSaveToJson writes by hand.
 */
package com.motorola.journal.note.gsonutil;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import android.graphics.RectF;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class RectFGsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext serializationContext) {
        RectF src = (RectF) obj;
        JsonObject jsonObject = new JsonObject();
        // For RectF(1.5, 2, 10, 20) this gives {"left":1.5,"top":2.0,"right":10.0,"bottom":20.0}.
        jsonObject.add("left", new JsonPrimitive(Float.valueOf(src.left)));
        jsonObject.add("top", new JsonPrimitive(Float.valueOf(src.top)));
        jsonObject.add("right", new JsonPrimitive(Float.valueOf(src.right)));
        jsonObject.add("bottom", new JsonPrimitive(Float.valueOf(src.bottom)));
        return jsonObject;
    }

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // All four members are required; a missing one makes get return null, and the getAsFloat
        // call then throws.
        JsonObject asJsonObject = json.getAsJsonObject();
        return new RectF(asJsonObject.get("left").getAsFloat(), asJsonObject.get("top").getAsFloat(), asJsonObject.get("right").getAsFloat(), asJsonObject.get("bottom").getAsFloat());
    }
}
