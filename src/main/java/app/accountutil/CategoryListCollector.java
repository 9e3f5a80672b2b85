/*
 * Coroutine body that takes a freshly emitted category list and installs it as the category
 * manager activity's categories, then redraws the activity's adapter. Filtering stops at the first
 * category whose type is neither -100 nor -99. That category and everything after it are kept,
 * including later -100 or -99 entries. create stores the emitted list in items, and invoke runs
 * the body immediately with Unit.
 */
package app.accountutil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.motorola.journal.manager.CategoryManagerActivity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryListCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object items;
    public final CategoryManagerActivity activity;

    public CategoryListCollector(CategoryManagerActivity categoryManagerActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = categoryManagerActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CategoryListCollector categoryListCollector = new CategoryListCollector(this.activity, continuation);
        // The emitted value is stashed here, and invokeSuspend reads it back.
        categoryListCollector.items = obj;
        return categoryListCollector;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CategoryListCollector categoryListCollector = (CategoryListCollector) create((List) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        categoryListCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        List list = (List) this.items;
        ArrayList arrayList = this.activity.categories;
        // Cleared before filling, so the activity list holds exactly this emission rather than an
        // accumulation of earlier ones.
        arrayList.clear();
        // Drops the leading categories whose type is -100 or -99
        ArrayList remaining = new ArrayList();
        // Flips to true at the first kept category, after which the type test is skipped. Example:
        // types [-100, -99, 5, -100] keep [5, -100].
        boolean z = false;
        for (Object item : list) {
            if (z) {
                remaining.add(item);
            } else {
                long type = ((Category) item).type;
                if (type != -100 && type != -99) {
                    remaining.add(item);
                    z = true;
                }
            }
        }
        arrayList.addAll(remaining);
        // A full refresh, because the whole backing list was replaced.
        this.activity.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
