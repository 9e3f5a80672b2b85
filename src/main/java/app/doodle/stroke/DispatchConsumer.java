/*
 * Adapts a Kotlin Function1 to a java.util.function.Consumer, choosing when it is built how each
 * accepted value reaches the callback.
 */
package app.doodle.stroke;

import com.motorola.journal.note.doodle.stroke.DoodleSegment;

import kotlin.jvm.functions.Function1;

import java.util.function.Consumer;

public final class DispatchConsumer implements Consumer {
    public final int kind;
    public final Function1 callback;

    public DispatchConsumer(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Function1 callback = this.callback;
        // Kind 0 hands the callback and the value to DoodleSegment.applyCallback; kind 1 and every
        // other kind invoke the callback directly.
        switch (i) {
            case 0:
                DoodleSegment.applyCallback(callback, obj);
                return;
            case 1:
                callback.invoke(obj);
                return;
            default:
                callback.invoke(obj);
                return;
        }
    }
}
