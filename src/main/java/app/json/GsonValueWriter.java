/*
 * Writes an arbitrary object graph to a Gson JsonWriter by recursive dispatch on the value's
 * runtime type. Strings, numbers and booleans become scalars, iterables and arrays become JSON
 * arrays, enums become a string or null, and maps and other objects become JSON objects. A flag
 * carried through the recursion makes numbers be written as strings; for reflected object fields
 * it is recomputed from a JsonString annotation on each field. close and flush pass straight to
 * the wrapped writer.
 */
package app.json;

import app.actions.AppScope;
import app.jsonapi.JsonString;

import com.google.api.client.util.ClassInfo;
import com.google.api.client.util.Data;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.FieldInfo;
import com.google.api.client.util.GenericData;
import com.google.gson.stream.JsonWriter;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

/**
 * JSON writer which provides fine-grained control over how number values are
 * serialized.
 */
public final class GsonValueWriter implements Closeable, Flushable {
    public final JsonWriter writer;

    public GsonValueWriter(JsonWriter jsonWriter) {
        writer = jsonWriter;
        // Lenient mode relaxes the wrapped writer's syntax checks.
        jsonWriter.setLenient(true);
    }

    /**
     * Writes the specified value, optionally using string representation for any
     * numeric value.
     */
    @SuppressWarnings("unchecked")
    public final void writeValue(Object obj, boolean asString) throws IOException {
        // A null obj writes nothing, not even a JSON null. Map and object entries with null values
        // are skipped below, so no name is written for them either.
        if (obj != null) {
            Class<?> cls = obj.getClass();
            if (Data.c(obj)) {
                writer.nullValue();
            } else if (obj instanceof String) {
                writer.value((String) obj);
            } else if (obj instanceof Number) {
                // With asString set, every Number of any subclass is written as its toString text,
                // so 7L becomes "7".
                if (asString) {
                    writer.value(obj.toString());
                } else if (obj instanceof BigDecimal) {
                    writer.value((BigDecimal) obj);
                } else if (obj instanceof BigInteger) {
                    writer.value((BigInteger) obj);
                } else if (obj instanceof Long) {
                    writer.value(((Long) obj).longValue());
                } else if (obj instanceof Float) {
                    float floatValue = ((Number) obj).floatValue();
                    // NaN and infinities have no JSON number literal; the condition passed here
                    // excludes them before writing.
                    AppScope.checkArgument(!Float.isInfinite(floatValue) && !Float.isNaN(floatValue));
                    writer.value(floatValue);
                } else if (obj instanceof Integer || obj instanceof Short || obj instanceof Byte) {
                    writer.value(((Number) obj).intValue());
                } else {
                    // Any other Number, for example an AtomicInteger, falls back to its double
                    // value.
                    double doubleValue = ((Number) obj).doubleValue();
                    AppScope.checkArgument(!Double.isInfinite(doubleValue) && !Double.isNaN(doubleValue));
                    writer.value(doubleValue);
                }
            } else if (obj instanceof Boolean) {
                writer.value(((Boolean) obj).booleanValue());
            } else if (obj instanceof DateTime) {
                writer.value(((DateTime) obj).b());
            } else if ((obj instanceof Iterable
                    || cls.isArray())
                    && !(obj instanceof Map)
                    && !(obj instanceof GenericData)) {
                // Only iterables and arrays that are neither a Map nor GenericData reach this
                // branch; those two go to the object branch. Each element is written recursively
                // with the same asString flag.
                writer.beginArray();
                for (Object element : com.bumptech.glide.d_2.W(obj)) {
                    writeValue(element, asString);
                }
                writer.endArray();
            } else if (cls.isEnum()) {
                // The enum is written as the string FieldInfo gives for it, or as JSON null when
                // that string is null.
                String name = FieldInfo.of((Enum<?>) obj).d;
                if (name == null) {
                    writer.nullValue();
                } else {
                    writer.value(name);
                }
            } else {
                writer.beginObject();
                // Plain maps are written by key alone, while GenericData and other objects also
                // get ClassInfo so their field annotations can be checked.
                boolean isPlainMap = (obj instanceof Map)
                        && !(obj instanceof GenericData);
                ClassInfo classInfo = isPlainMap ? null : ClassInfo.of(cls, false);
                for (Map.Entry entry : Data.mapOf(obj).entrySet()) {
                    Object value = entry.getValue();
                    if (value != null) {
                        String str = (String) entry.getKey();
                        boolean fieldAsString = asString;
                        // For non-map objects the flag is recomputed per field: it is true only
                        // when the matching Java field carries @JsonString, so an outer asString
                        // of true is not inherited by fields. Entries without a backing field get
                        // false. Plain map entries keep the inherited flag.
                        if (!isPlainMap) {
                            FieldInfo fieldInfo = classInfo.getFieldInfo(str);
                            Field field = fieldInfo == null ? null : fieldInfo.b;
                            fieldAsString = field != null && field.getAnnotation(JsonString.class) != null;
                        }
                        writer.name(str);
                        writeValue(value, fieldAsString);
                    }
                }
                writer.endObject();
            }
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        writer.close();
    }

    @Override // java.io.Flushable
    public final void flush() throws IOException {
        writer.flush();
    }
}
