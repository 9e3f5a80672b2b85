package app.category.ui;

import app.di.util.AccountUtils;

import com.motorola.journal.note.checklist.ChecklistNote;

import app.doodle.DoodleEditorController;

import kotlin.jvm.functions.Function1;

import java.util.function.Predicate;

import kotlin.reflect.KProperty;

public final class FilterPredicate implements Predicate {
    public final int kind;
    public final Function1 function;

    public FilterPredicate(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        Function1 function = this.function;
        switch (kind) {
            case 0:
            // Kind 0 does no parameter check; a null result from the function fails when unboxed.
            return ((Boolean) function.invoke(obj)).booleanValue();
            case 1:
            AccountUtils.checkNotNullParameter(function, "$tmp0");
            return ((Boolean) function.invoke(obj)).booleanValue();
            case 2:
            return ChecklistNote.Todo.predicateTest(function, obj);
            case 3:
            KProperty[] kPropertyArr = DoodleEditorController.properties;
            AccountUtils.checkNotNullParameter(function, "$tmp0");
            return ((Boolean) function.invoke(obj)).booleanValue();
            default:
            AccountUtils.checkNotNullParameter(function, "$tmp0");
            return ((Boolean) function.invoke(obj)).booleanValue();
        }
    }
}
