/*
 * Gson deserializer that reads a Paper from a JSON primitive's string value and builds it with
 * Paper's string constructor. Paper$Serializer writes the same form.
 */
package com.motorola.journal.note.background;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;

import com.google.gson.JsonElement;

import app.di.util.AccountUtils;
import app.note.background.Paper;

import java.lang.reflect.Type;

public final class Paper$Deserializer implements JsonDeserializer {
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext ctx) {
        AccountUtils.checkParameter(jsonElement, "json");
        AccountUtils.checkParameter(type, "typeOfT");
        AccountUtils.checkParameter(ctx, "context");
        // getAsJsonPrimitive throws if the element is an object or an array, so only primitive
        // values are accepted.
        String paper = jsonElement.getAsJsonPrimitive().getAsString();
        AccountUtils.checkExpression(paper, "getAsString(...)");
        return new Paper(paper);
    }
}
