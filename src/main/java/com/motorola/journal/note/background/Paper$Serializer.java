package com.motorola.journal.note.background;

import app.json.JsonText;
import app.json.SerializeContext;
import app.json.Serializer;

import com.google.gson.JsonElement;

import app.di.util.AccountUtils;
import com.motorola.journal.note.background.Paper;

import java.lang.reflect.Type;

/**
 * Writes a Paper as a JSON text node holding its toString form, which Paper$Deserializer reads
 * back.
 */
public final class Paper$Serializer implements Serializer {
    public final JsonElement serialize(
            Object obj, Type type, SerializeContext ctx) {
        // A non-Paper argument throws ClassCastException before any null check runs.
        Paper src = (Paper) obj;
        AccountUtils.checkParameter(src, "src");
        AccountUtils.checkParameter(type, "typeOfSrc");
        AccountUtils.checkParameter(ctx, "context");
        return new JsonText(src.toString());
    }
}
