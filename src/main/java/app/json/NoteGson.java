/*
 * Builds one Gson on the first call to gson() and returns that same object on every later call.
 * The class cannot be instantiated, so gson() is its only entry point. Every caller therefore
 * shares one field filter and one set of adapters.
 */
package app.json;

import android.graphics.Rect;
import android.graphics.RectF;

import app.doodle.stroke.Stroke;
import app.note.background.Paper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.motorola.journal.note.Note;
import com.motorola.journal.note.Recyclable;
import com.motorola.journal.note.NoteType;
import com.motorola.journal.note.NoteTypeGsonAdapter;
import com.motorola.journal.note.SegmentDeserializer;
import com.motorola.journal.note.background.Paper$Deserializer;
import com.motorola.journal.note.background.Paper$Serializer;
import com.motorola.journal.note.doodle.stroke.Line$Deserializer;
import com.motorola.journal.note.doodle.stroke.Line$Serializer;
import com.motorola.journal.note.gsonutil.CharSequenceGsonAdapter;
import com.motorola.journal.note.gsonutil.RectFGsonAdapter;
import com.motorola.journal.note.gsonutil.RectGsonAdapter;

/**
 * The one Gson the note files are written and read with: only @Expose fields, and the project's
 * adapters for the types they hold.
 */
public final class NoteGson {
    /**
     * Null until the first gson() call; it is read and written only inside the synchronized
     * method.
     */
    private static Gson instance;

    private NoteGson() {
    }

    /**
     * Synchronized on the class, so two threads that call it first cannot each build an instance.
     * Every call takes the lock.
     */
    public static synchronized Gson gson() {
        if (instance == null) {
            // registerTypeAdapter matches the exact declared type only, so a field typed as a
            // subclass of Stroke or Recyclable does not get these adapters. Paper and Stroke each
            // register a serializer and a deserializer in separate calls; Gson uses the first when
            // writing and the second when reading.
            instance = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(NoteType.class, new NoteTypeGsonAdapter())
                    .registerTypeAdapter(Note.Extra.class, new Note.ExtraGsonAdapter())
                    .registerTypeAdapter(Paper.class, new Paper$Serializer())
                    .registerTypeAdapter(Paper.class, new Paper$Deserializer())
                    .registerTypeAdapter(Stroke.class, new Line$Serializer())
                    .registerTypeAdapter(Stroke.class, new Line$Deserializer())
                    .registerTypeAdapter(Recyclable.class, new SegmentDeserializer())
                    .registerTypeAdapter(Rect.class, new RectGsonAdapter())
                    .registerTypeAdapter(RectF.class, new RectFGsonAdapter())
                    .registerTypeAdapter(CharSequence.class, new CharSequenceGsonAdapter())
                    .create();
        }
        return instance;
    }
}
