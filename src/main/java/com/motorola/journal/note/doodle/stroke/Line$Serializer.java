/*
 * Gson serializer writing a Stroke as a JSON string of its toString text, the same text
 * onSaveToJson stores in its lines array; any other object fails the cast.
 */
package com.motorola.journal.note.doodle.stroke;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import app.doodle.stroke.Stroke;

public class Line$Serializer implements JsonSerializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext serializationContext) {
        Stroke line = (Stroke) obj;
        return new JsonPrimitive(line.toString());
    }
}
