/*
 * Adapts a Gson JsonReader to the BaseJsonParser token model, producing one token per nextToken
 * call and caching it with its text in fields. Entering a container is deferred: a START_ARRAY or
 * START_OBJECT token is only peeked, and the reader steps into it on the next nextToken call
 * unless skipChildren discards the whole value first. The stack gains one slot per open container,
 * and that slot holds the last field name read at that level. Once the input is exhausted,
 * nextToken returns null instead of throwing.
 */
package app.json;

import app.jsonapi.BaseJsonParser;
import app.jsonapi.JsonTokenType;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

import lombok.SneakyThrows;

public final class GsonTokenReader extends BaseJsonParser {

    /** JSON parser. */
    public final JsonReader reader;

    /** Factory associated with this parser. */
    public final GsonJsonFactory factory;

    /** Stack of the current field name at each nesting level. */
    public final ArrayList stack = new ArrayList();

    /** The current token associated with this parser. */
    public JsonTokenType token;

    /** The current text associated with this parser. */
    public String text;

    public GsonTokenReader(
        GsonJsonFactory factory, JsonReader reader) {
        this.factory = factory;

        this.reader = reader;
        // Strict mode makes the reader throw on non-standard JSON such as unquoted names or
        // comments instead of accepting it.
        reader.setLenient(false);
    }

    @Override
    public final void close() throws IOException {
        reader.close();
    }

    @Override
    public final JsonTokenType nextToken() throws IOException {
        // The previous call only peeked at a container start, so it is consumed here. This leaves
        // the reader on the first element and opens a stack slot for the new level.
        if (token != null) 
            switch (token) {
                case START_ARRAY:
                    this.reader.beginArray();
                    stack.add(null);
                    break;
                case START_OBJECT:
                    this.reader.beginObject();
                    stack.add(null);
                    break;
                default:
            }
        JsonToken nextToken;
        try {
            nextToken = this.reader.peek();
        } catch (EOFException e) {
            // An exhausted input is treated as end of document, which falls through to the default
            // branch and yields a null token.
            nextToken = JsonToken.END_DOCUMENT;
        }

        switch (nextToken) {
            case BEGIN_ARRAY:
                this.text = "[";
                this.token = JsonTokenType.START_ARRAY;
                break;
            case BEGIN_OBJECT:
                this.text = "{";
                this.token = JsonTokenType.START_OBJECT;
                break;
            case BOOLEAN:
                boolean hasValue = this.reader.nextBoolean();
                this.text = hasValue ? "true" : "false";
                this.token = hasValue ? JsonTokenType.VALUE_TRUE : JsonTokenType.VALUE_FALSE;
                break;
            case END_ARRAY:
                this.text = "]";
                this.token = JsonTokenType.END_ARRAY;
                // Pops the level pushed when this container was entered, so the stack depth always
                // equals the number of open containers.
                this.stack.remove(this.stack.size() - 1);
                this.reader.endArray();
                break;
            case END_OBJECT:
                this.text = "}";
                this.token = JsonTokenType.END_OBJECT;
                this.stack.remove(this.stack.size() - 1 );
                this.reader.endObject();
                break;
            case NAME:
                this.text = this.reader.nextName();
                this.token = JsonTokenType.FIELD_NAME;
                // Overwrites the top slot rather than pushing, so it holds only the most recent
                // field name of the innermost object; array levels keep null.
                this.stack.set(this.stack.size() - 1, this.text );
                break;
            case NULL:
                this.text = "null";
                this.token = JsonTokenType.VALUE_NULL;
                this.reader.nextNull();
                break;
            case NUMBER:
                // Numbers are read as text, and the type depends only on whether a '.' appears: 42
                // gives VALUE_NUMBER_INT and 1.5 gives VALUE_NUMBER_FLOAT.
                this.text = this.reader.nextString();
                this.token = this.text.indexOf('.') == -1 ? JsonTokenType.VALUE_NUMBER_INT : JsonTokenType.VALUE_NUMBER_FLOAT;
                break;
            case STRING:
                this.text = this.reader.nextString();
                this.token = JsonTokenType.VALUE_STRING;
                break;
            default:
                this.text = null;
                this.token = null;
        }
        return this.token;
    }

    @Override
    public final GsonTokenReader skipChildren() throws IOException {
        // Only container starts change anything. Because nextToken has not yet entered the
        // container, skipValue discards all of it and the parser reports the matching end token.
        // No slot was pushed for it, so none is popped.
        if (this.token != null) {
            switch (this.token) {
                case START_ARRAY:
                    this.reader.skipValue();
                    this.text = "]";
                    this.token = JsonTokenType.END_ARRAY;
                    break;
                case START_OBJECT:
                    this.reader.skipValue();
                    this.text = "}";
                    this.token = JsonTokenType.END_OBJECT;
                    break;
                default:
            }
        }
        return this;
    }

    @SneakyThrows
    public final void checkNumber() {
        if (token != JsonTokenType.VALUE_NUMBER_INT
                && token != JsonTokenType.VALUE_NUMBER_FLOAT) {
            throw new IOException("Token is not a number");
        }
    }
}
