/*
 * Checks whether the recorder's target list already holds a RenderTarget, returning 0 or 2 for a
 * pure lookup (kind 0) and recording the target for any other kind.
 */
package app.doodle.stroke;

import app.doodle.RenderTarget;

import java.util.ArrayList;
import java.util.function.Function;

public final class MembershipFunction implements Function {
    public final int kind;
    public final StrokeRecorder recorder;

    public MembershipFunction(StrokeRecorder strokeRecorder, int i) {
        this.kind = i;
        this.recorder = strokeRecorder;
    }

    @Override
    public final Object apply(Object obj) {
        int known = 2;
        int i = this.kind;
        StrokeRecorder strokeRecorder = this.recorder;
        RenderTarget renderTarget = (RenderTarget) obj;
        switch (i) {
            case 0:
                // Kind 0 only reads the list: it returns 0 when the target is absent and 2 when
                // present, and leaves the list unchanged.
                return !strokeRecorder.targets.contains(renderTarget) ? 0 : known;
            default:
                {
                    // records the target on first sight: 1 when newly added, 2 when already known
                    ArrayList targets = strokeRecorder.targets;
                    // contains compares with equals over the whole ArrayList, so a target equal to
                    // one already held is never added twice.
                    boolean contains = targets.contains(renderTarget);
                    if (!contains) {
                        targets.add(renderTarget);
                    }
                    return !contains ? 1 : known;
                }
        }
    }
}
