/*
 * Coroutine body that grows the drawing layer when the editor content reaches past the current
 * view height. When position exceeds the layer parent's viewHeight and no layout is pending, it
 * copies the position into scrollX and scrollY and sets needsLayout. It then asks the layer parent
 * to resize at the owner's frame width with the new height.
 */
package app.audio;

import app.di.sync.DrawLayerParentImpl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScrollWidthUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int position;
    public final AudioRecordingController editor;

    public ScrollWidthUpdateCoroutine(int pos, AudioRecordingController controller, Continuation continuation) {
        super(2, continuation);
        this.position = pos;
        this.editor = controller;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScrollWidthUpdateCoroutine scrollWidthUpdateCoroutine = new ScrollWidthUpdateCoroutine(position, editor, continuation);
        return scrollWidthUpdateCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return ((ScrollWidthUpdateCoroutine) create(coroutineScope, continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AudioRecordingController controller = editor;
        DrawLayerParentImpl layerParent = (DrawLayerParentImpl) controller.layerParent;
        int viewHeight = layerParent.viewHeight;
        int y = position;
        // With viewHeight 1200, a position of 1500 triggers the resize while 1000 does nothing.
        // While needsLayout stays true, further runs change nothing, so only the first taller
        // position in a burst is applied.
        if (y > viewHeight) {
            if (!controller.needsLayout) {
                controller.scrollX = y;
                controller.scrollY = y;
                boolean z = true;
                controller.needsLayout = z;

                int frameWidth = layerParent.owner.getFrameWidth();
                layerParent.updateSizeIfChanged(frameWidth, false, y);
            }
        }
        return Unit.INSTANCE;
    }
}
