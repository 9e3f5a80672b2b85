package com.motorola.journal.note.background;

import app.json.DeserializeContext;
import app.json.Deserializer;

import com.google.gson.JsonElement;

import app.di.util.AccountUtils;
import com.motorola.journal.note.background.Paper;

import java.lang.reflect.Type;

/**
 * Rebuilds a Paper from the string written by Paper$Serializer.
 */
public final class Paper$Deserializer implements Deserializer {
    public final Object deserialize(JsonElement jsonElement, Type type, DeserializeContext ctx) {
        AccountUtils.checkParameter(jsonElement, "json");
        AccountUtils.checkParameter(type, "typeOfT");
        AccountUtils.checkParameter(ctx, "context");
        String paper = jsonElement.g().i();
        // The string read from the element must be non-null before it reaches the Paper
        // constructor.
        AccountUtils.checkExpression(paper, "getAsString(...)");
        return new Paper(paper);
    }
}
