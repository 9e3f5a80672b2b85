package com.motorola.journal.note.doodle.stroke;

import jsonadapter.JsonPrimitive;
import jsonadapter.SerializationContext;
import jsonadapter.Serializer;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

import app.doodle.stroke.Stroke;

/**
 * Writes a stroke as one JSON string built by Stroke.toString(), the form Line$Deserializer reads
 * back.
 */
public class Line$Serializer implements Serializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, SerializationContext serializationContext) {
        Stroke line = (Stroke) obj;
        return new JsonPrimitive(line.toString());
    }
}
