package app.doodle;

import com.motorola.journal.note.doodle.stroke.DoodleSegment;

import app.time.TimeValue;

import java.util.function.Function;
import java.util.stream.Stream;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a wrapped Function1 to java.util.function.Function. kind selects the cast applied to the
 * result.
 */
public final class MappingFunction implements Function {
    // Selects which of the wrapped conversions this instance performs.
    public final int kind;
    public final Function1 function;

    public MappingFunction(int i, Function1 function1) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        Function1 function1 = this.function;
        switch (i) {
            case 0:
                // PenManager.getRenderer uses kind 0, so the wrapped function must return a
                // BaseRenderer or the cast throws.
                return (BaseRenderer) function1.invoke(obj);
            case 1:
                return DoodleSegment.transformStream(function1, obj);
            case 2:
                return (TimeValue) function1.invoke(obj);
            // Any kind outside 0 to 2 expects a Stream.
            default:
                return (Stream) function1.invoke(obj);
        }
    }
}
