/*
 * Gson serializer that writes a Paper as a single JSON string from its toString, the form that
 * Paper$Deserializer reads back.
 */
package com.motorola.journal.note.background;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.google.gson.JsonElement;

import app.di.util.AccountUtils;
import app.note.background.Paper;

import java.lang.reflect.Type;

public final class Paper$Serializer implements JsonSerializer {
    public final JsonElement serialize(
            Object obj, Type type, JsonSerializationContext ctx) {
        // The cast throws ClassCastException if Gson passes anything other than a Paper.
        Paper src = (Paper) obj;
        AccountUtils.checkParameter(src, "src");
        AccountUtils.checkParameter(type, "typeOfSrc");
        AccountUtils.checkParameter(ctx, "context");
        return new JsonPrimitive(src.toString());
    }
}
