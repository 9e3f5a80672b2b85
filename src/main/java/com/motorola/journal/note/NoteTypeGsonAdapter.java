/*
 * Gson adapter that writes a NoteType as its constant name and reads it back from either that name
 * or an integer code. Unmatched names and codes all become DRAW.
 */
package com.motorola.journal.note;

import com.google.gson.JsonElement;

import kotlin.Result;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class NoteTypeGsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final JsonElement serialize(Object o, Type type, JsonSerializationContext context) {
        // Writes the constant name, so TEXT becomes the JSON string "TEXT".
        NoteType noteType = (NoteType) o;
        return new JsonPrimitive(noteType.name());
    }

    @Override
    public final Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Object result;
        // Name matching is exact and case-sensitive: "TEXT" gives TEXT, but "text" falls through
        // to the numeric path.
        String name = json.getAsString();
        NoteType[] noteTypes = NoteType.values();
        int length = noteTypes.length;
        int index = 0;
        NoteType noteType;
        while (true) {
            if (index >= length) {
                noteType = null;
                break;
            }
            noteType = noteTypes[index];
            if (noteType.name().equals(name)) {
                break;
            }
            index++;
        }
        if (noteType != null) {
            return noteType;
        }
        // Older data stores the type as a number.
        try {
            // Codes 1 to 7 map to the constants in declaration order, from DRAW to JOURNALNOTE;
            // ALLNOTES has no code, and any other number, such as 0 or 8, gives DRAW. A number
            // like 3 first fails the name match as the string "3", then lands here as AUDIO.
            switch (json.getAsInt()) {
                case 1:
                    result = NoteType.DRAW;
                    break;
                case 2:
                    result = NoteType.TEXT;
                    break;
                case 3:
                    result = NoteType.AUDIO;
                    break;
                case 4:
                    result = NoteType.CHECKLIST;
                    break;
                case 5:
                    result = NoteType.UNLIMITEDCANVAS;
                    break;
                case 6:
                    result = NoteType.MERGEDNOTE;
                    break;
                case 7:
                    result = NoteType.JOURNALNOTE;
                    break;
                default:
                    result = NoteType.DRAW;
                    break;
            }
        } catch (Throwable th) {
            // A value that is neither a name nor a number, such as "text", makes getAsInt throw;
            // the failure is recorded here and becomes DRAW below.
            result = kotlin.ResultKt.createFailure(th);
        }
        NoteType fallback = NoteType.DRAW;
        if (result instanceof Result.Failure) {
            result = fallback;
        }
        return (NoteType) result;
    }
}
