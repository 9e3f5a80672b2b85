/*
 * A coroutine body that recolours a BottomMenuContainer whenever a Paper value arrives. create
 * makes a fresh copy holding the Paper in value, and invoke runs that copy at once. invokeSuspend
 * picks one of four colours from the container's menuHelper, stores it as backgroundColor and
 * closes the popup if it is open. It never suspends, so each Paper is handled start to finish in
 * one call.
 */
package app.note.bottommenu;

import app.note.background.Paper;
import app.note.background.PaperColor;
import com.motorola.journal.note.menu.BottomMenuContainer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BottomMenuContainerUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final BottomMenuContainer view;

    public BottomMenuContainerUpdate(BottomMenuContainer bottomMenuContainer, Continuation continuation) {
        super(2, continuation);
        this.view = bottomMenuContainer;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Each call gets its own instance, so the Paper stored in value belongs to that run alone.
        BottomMenuContainerUpdate bottomMenuContainerUpdate = new BottomMenuContainerUpdate(this.view, completion);
        bottomMenuContainerUpdate.value = obj;
        return bottomMenuContainerUpdate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BottomMenuContainerUpdate) create((Paper) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Paper paper = (Paper) this.value;
        // Background depends on whether the paper is blank and on dark mode
        int color = paper.color == PaperColor.COLOR_BLANK ? (paper.dark ? this.view.menuHelper.b : this.view.menuHelper.a) : (paper.dark ? this.view.menuHelper.e : this.view.menuHelper.d);
        this.view.backgroundColor = color;
        // An open popup is toggled shut with handleToggle(false); a closed one is left alone.
        if (this.view.popupWindow.isShowing()) {
            this.view.handleToggle(false);
        }
        return Unit.INSTANCE;
    }
}
