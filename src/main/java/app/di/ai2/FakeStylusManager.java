/*
 * Implements StylusManager with no device behind it: it reports mode NONE and a fixed stylus info
 * named FakeStylus, is never attached, and its listener methods and start() change nothing.
 */
package app.di.ai2;

import kotlin.jvm.internal.Intrinsics;

public final class FakeStylusManager implements StylusManager {
    public final StylusType mode = StylusType.NONE;
    public final StylusInfo2 stylus;

    public FakeStylusManager() {
        StylusType initialMode = StylusType.WRITING;
        AttachState initialAttachState = AttachState.ATTACHED;
        StylusStatus initialStatus = StylusStatus.UNKNOWN;
        stylus = new StylusInfo2("FakeStylus");
    }

    @Override
    public final void addListener(StylusListener callback) {
        // Only the null check runs; the callback is not stored, so adding or removing has no
        // effect and no event ever reaches it.
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public final StylusType getMode() {
        return this.mode;
    }

    @Override
    public final StylusInfo2 getStylus() {
        return this.stylus;
    }

    @Override
    public final boolean isAttached() {
        return false;
    }

    @Override
    public final void removeListener(StylusListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public final void start() {
    }
}
