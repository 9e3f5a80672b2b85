/*
 * Coroutine body run for a DrawLayerParentImpl. invoke builds a fresh copy through create,
 * carrying over owner, width, targetY, startX and endX, then runs invokeSuspend once; that call
 * returns Unit without suspending. The new height comes from owner.sizer.computeScrollPoint. It is
 * written to owner.viewHeight and read back from there to build the LayerBoundsSetter, which is
 * handed to CoroutineUtils.dispatch together with owner.
 */
package app.di.sync;

import kotlinx.coroutines.CoroutineScope;

import common.CoroutineUtils;

import com.motorola.journal.note.LayerBoundsSetter;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/* Grows the view height towards the target, but never past it, then applies the new bounds. */
public final class ClampScrollLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DrawLayerParentImpl owner;
    public final int targetY;
    public final int width;
    public final int endX;
    public final int startX;

    public ClampScrollLambda(DrawLayerParentImpl owner, int width, int targetY, int startX, int endX, Continuation continuation) {
        super(2, continuation);
        this.startX = startX;
        this.endX = endX;
        this.targetY = targetY;
        this.width = width;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClampScrollLambda(this.owner, this.width, this.targetY, this.startX, this.endX, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClampScrollLambda clampScrollLambda = (ClampScrollLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clampScrollLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before any owner state changes.
        kotlin.ResultKt.throwOnFailure(obj);
        // Passing true drops the maxScrollOffset cap. For example, viewHeight 1000, targetY 1200
        // and layer type 1300 grow to 1300, because a step to 1200 would leave only 100; the next
        // check then pulls the height back to 1200.
        int computeScrollHeight = this.owner.sizer.computeScrollPoint(true, targetY).y;
        if (targetY < computeScrollHeight) {
            computeScrollHeight = targetY;
        }
        DrawLayerParentImpl drawLayerParentImpl = this.owner;
        drawLayerParentImpl.viewHeight = computeScrollHeight;
        int frameWidth = drawLayerParentImpl.owner2.getFrameWidth();
        int height = this.owner.viewHeight;
        CoroutineUtils.dispatch(this.owner, new LayerBoundsSetter(frameWidth, height, this.startX, this.endX));
        return Unit.INSTANCE;
    }
}
