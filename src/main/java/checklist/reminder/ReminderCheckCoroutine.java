package checklist.reminder;

import android.util.Log;

import com.motorola.journal.note.checklist.ChecklistAdapter;
import com.motorola.journal.note.checklist.ChecklistNote;

import java.util.ArrayList;
import java.util.List;

import com.motorola.journal.note.checklist.db.ActionEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReminderCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object todos;
    public final ChecklistReminderManager dataHelper;

    public ReminderCheckCoroutine(ChecklistReminderManager dataHelper, Continuation completion) {
        super(2, completion);
        this.dataHelper = dataHelper;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ReminderCheckCoroutine coroutine = new ReminderCheckCoroutine(this.dataHelper, completion);
        coroutine.todos = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ReminderCheckCoroutine) create((List) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        List<ActionEntity> list = (List) this.todos;
        ChecklistReminderManager helper = this.dataHelper;
        List<ActionEntity> pending = new ArrayList<>();
        for (ActionEntity entity : list) {
            // An entity qualifies only when handledTime is strictly later than lastRemindTime; for
            // example, handled 200 and reminded 150 is kept, while equal times are skipped.
            if (entity.handledTime > entity.lastRemindTime) {
                pending.add(entity);
            }
        }
        for (ActionEntity entity : pending) {
            ChecklistAdapter adapter = helper.adapter;
            ChecklistNote.Todo findTodo = adapter.todoStore.findTodo(entity.actionId);
            if (findTodo != null) {
                Log.d("ReminderHelper", "should check:" + findTodo.getTodoId());
                adapter.todoStore.checkTodo(findTodo.getTodoId(), true, true);
            } else {
                Log.e("ReminderHelper", "Can not find target todo, id is " + entity.actionId, null);
            }
        }
        return Unit.INSTANCE;
    }
}
