/*
 * A coroutine body that recolours a BottomToolBar whenever a Paper value arrives. create stores
 * the Paper in a new copy, and invoke runs that copy straight away. invokeSuspend picks a colour
 * from the toolbar's helper and passes it to BottomToolBar.applyBgColor, finishing without
 * suspending.
 */
package app.note.bottommenu;

import app.note.background.Paper;
import app.note.background.PaperColor;
import com.motorola.journal.note.menu.BottomToolBar;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BottomToolBarUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final BottomToolBar view;

    public BottomToolBarUpdate(BottomToolBar bottomToolBar, Continuation continuation) {
        super(2, continuation);
        this.view = bottomToolBar;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        BottomToolBarUpdate bottomToolBarUpdate = new BottomToolBarUpdate(this.view, completion);
        bottomToolBarUpdate.value = obj;
        return bottomToolBarUpdate;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BottomToolBarUpdate) create((Paper) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Paper paper = (Paper) this.value;
        // Background depends on whether the paper is blank and on dark mode
        BottomToolBar.applyBgColor(this.view, paper.color == PaperColor.COLOR_BLANK ? (paper.dark ? this.view.helper.b : this.view.helper.a) : (paper.dark ? this.view.helper.e : this.view.helper.d));
        return Unit.INSTANCE;
    }
}
