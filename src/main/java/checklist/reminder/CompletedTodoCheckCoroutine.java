package checklist.reminder;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.motorola.journal.note.checklist.db.ActionEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Result;
import kotlin.collections.CollectionsKt;

public final class CompletedTodoCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChecklistReminderManager dataHelper;
    public Object scope;
    public final List<ActionEntity> todos;

    public CompletedTodoCheckCoroutine(ChecklistReminderManager dataHelper, List<ActionEntity> todos, Continuation completion) {
        super(2, completion);
        this.dataHelper = dataHelper;
        this.todos = todos;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        CompletedTodoCheckCoroutine coroutine = new CompletedTodoCheckCoroutine(this.dataHelper, this.todos, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((CompletedTodoCheckCoroutine) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ChecklistReminderManager helper = this.dataHelper;
        List<ActionEntity> list = this.todos;
        try {
            TodoDataHelper todoStore = helper.adapter.todoStore;
            // Presizes the id list to the input's size when it is a Collection and to 10
            // otherwise; for example, three entities give capacity 3.
            ArrayList<Long> todoIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (ActionEntity entity : list) {
                todoIds.add(Long.valueOf(entity.actionId));
            }
            ToggleTodosAction action = new ToggleTodosAction(todoIds, todoStore);
            // Mask 3 keeps the default calculateDiff = true
            TodoListUpdater.submitTodosDefault(todoStore.diffUpdater, false, action, 3);
            outcome = Unit.INSTANCE;
        } catch (Throwable error) {
            // Wraps the error in a Result failure in the manner of runCatching; the check below
            // pulls the exception back out so it can be logged.
            outcome = kotlin.ResultKt.createFailure(error);
        }
        Throwable failure = (outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null);
        if (failure != null) {
            Log.e("ReminderHelper", "checkCompletedTodoFromDbWhenContextDead: Fail to check todos", null);
            failure.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
