package com.motorola.journal.note.doodle.stroke;

import jsonadapter.DeserializationContext;
import jsonadapter.Deserializer;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import app.doodle.stroke.Stroke;

/**
 * Reads a stroke from a JSON string, the form Line$Serializer writes; input that is not a
 * primitive throws.
 */
public class Line$Deserializer implements Deserializer {
    @Override
    public final Object deserialize(JsonElement jsonElement, Type type, DeserializationContext deserializationContext) {
        return Stroke.parse(5, jsonElement.getAsJsonPrimitive().getAsString());
    }
}
