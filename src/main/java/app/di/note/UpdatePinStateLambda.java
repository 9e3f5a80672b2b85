/*
 * A coroutine body, run with a boolean, that updates a note screen's bottom menu. The share and
 * delete actions take the flag's value, pin is always disabled, and any extra action with title
 * resource 2131886974 is shown only when the flag is false. create stores the flag in Z$0 on a
 * fresh instance for each run.
 */
package app.di.note;

import app.note.bottommenu.MenuSelectableItem;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Iterator;

public final class UpdatePinStateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public boolean Z$0;
    public final BaseNoteActivity this$0;

    public UpdatePinStateLambda(BaseNoteActivity baseNoteActivity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = baseNoteActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        UpdatePinStateLambda updatePinStateLambda = new UpdatePinStateLambda(this.this$0, continuation);
        updatePinStateLambda.Z$0 = ((Boolean) obj).booleanValue();
        return updatePinStateLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        UpdatePinStateLambda updatePinStateLambda = (UpdatePinStateLambda) create(Boolean.valueOf(zBooleanValue), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and Unit is returned, since the body finishes
        // without suspending.
        updatePinStateLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        boolean z = this.Z$0;
        BaseNoteActivity baseNoteActivity = this.this$0;
        baseNoteActivity.shareAction.setEnabled(z);
        baseNoteActivity.deleteAction.setEnabled(z);
        // Pin is disabled whatever the flag is.
        baseNoteActivity.pinAction.setEnabled(false);
        Iterable actions = baseNoteActivity.extraActions();
        // extraActions may return null, in which case only the three fixed actions change.
        if (actions != null) {
            Iterator it2 = actions.iterator();
            while (it2.hasNext()) {
                MenuSelectableItem menuSelectableItem = (MenuSelectableItem) it2.next();
                if (menuSelectableItem.getTitleRes() == 2131886974) {
                    // Visibility is the inverse of the flag: true hides matching items, and false
                    // shows them.
                    menuSelectableItem.setVisible(!z);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
