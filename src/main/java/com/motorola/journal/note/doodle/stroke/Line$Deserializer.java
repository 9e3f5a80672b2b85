/*
 * Gson deserializer that reads a Stroke from a JSON string primitive through Stroke.parse; an
 * element that is not a primitive makes getAsJsonPrimitive throw.
 */
package com.motorola.journal.note.doodle.stroke;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import app.doodle.stroke.Stroke;

public class Line$Deserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext deserializationContext) {
        return Stroke.parse(5, jsonElement.getAsJsonPrimitive().getAsString());
    }
}
