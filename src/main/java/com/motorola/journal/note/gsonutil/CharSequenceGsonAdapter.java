/*
 * Gson adapter storing any CharSequence as a plain JSON string and reading it back as a String.
 */
package com.motorola.journal.note.gsonutil;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class CharSequenceGsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext serializationContext) {
        CharSequence src = (CharSequence) obj;
        // toString drops any styling spans, so styled text comes back as plain characters.
        return new JsonPrimitive(src != null ? src.toString() : null);
    }

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The result is always a String, whatever CharSequence type the field declares.
        String asString = json.getAsString();
        return asString;
    }
}
