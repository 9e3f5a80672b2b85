package com.motorola.journal.note.gsonutil;

import jsonadapter.DeserializationContext;
import jsonadapter.Deserializer;
import jsonadapter.JsonPrimitive;
import jsonadapter.SerializationContext;
import jsonadapter.Serializer;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Writes any CharSequence as a plain JSON string. Reading always yields a String, so other
 * CharSequence types and their spans are not restored.
 */
public final class CharSequenceGsonAdapter implements Deserializer, Serializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, SerializationContext serializationContext) {
        CharSequence src = (CharSequence) obj;
        return new JsonPrimitive(src != null ? src.toString() : null);
    }

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, DeserializationContext context) {
        // JSON null is not a string value, and Gson's getAsString throws on it.
        String asString = json.getAsString();
        return asString;
    }
}
