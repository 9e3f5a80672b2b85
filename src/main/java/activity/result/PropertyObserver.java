/*
 * Reacts to a change of a delegated property in one of several ways, chosen by the kind given at
 * construction, and casts owner to the type each kind expects. Kind 0 flushes the owner's waiting
 * results into its registry. Kind 3 starts a paper refresh job, and kind 4 passes a checklist
 * item's spring state on to its data helper and list view. Kind 8 sets a stylus view's minor-logo
 * flag, and the default starts one of two animator lists on a spinner. Owner and values must be of
 * the types each case casts them to, or a ClassCastException follows.
 */
package activity.result;

import app.actions.AppScope;



import app.note.background.Paper;
import app.note.background.PaperRefreshJob;
import app.note.background.PaperSelectorView;

import checklist.reminder.TodoDataHelper;
import checklist.reminder.TodoViewBinder;
import checklist.reminder.TodoListUpdater;
import checklist.reminder.ToggleChildrenAction;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.lifecycle.f0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.motorola.journal.note.audio.my.RecordPanelView;
import com.motorola.journal.note.checklist.ChecklistNote;
import com.motorola.journal.note.checklist.EditorListener;
import com.motorola.journal.note.widget.ColorView;
import com.motorola.journal.settings.preference.NotePreference;
import com.motorola.journal.settings.widget.StylusChargeView;
import com.motorola.journal.view.widget.spinner.NoteSpinner;

import kotlin.properties.ObservableProperty;

import helper.ActivityResultHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import app.journal.util.JournalLog;

import recorder.AudioStatus;

import kotlin.reflect.KProperty;

import app.di.sync2.BaseStickyLayer;
import app.di.sync2.NoteStickyLayer;

import app.di.util.AccountUtils;

/* Observable property whose reaction to a change is selected by kind. */
public final class PropertyObserver extends ObservableProperty {
    /**
     * Selects the branch of afterChange; any value outside 0 to 8 falls to the spinner branch.
     */
    public final int kind;
    public final Object owner;

    public PropertyObserver(Object initialValue, int kind, Object owner) {
        super(initialValue);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        Unit done = null;
        switch (this.kind) {
            case 0:
                AccountUtils.requireParam(property, "property");
                // Only a real flip of the boolean triggers the flush; setting the same value again
                // does nothing. Each waiting result is dispatched by its request code.
                if (((Boolean) newValue).booleanValue() != ((Boolean) oldValue).booleanValue()) {
                    ResultDispatchActivity resultDispatchActivity = (ResultDispatchActivity) this.owner;
                    for (Map.Entry entry : (Set<Map.Entry>) resultDispatchActivity.pendingResults.entrySet()) {
                        ActivityResultData activityResultData = (ActivityResultData) entry.getValue();
                        resultDispatchActivity.resultRegistry.dispatchResult(activityResultData.requestCode, activityResultData.resultCode, activityResultData.data);
                    }
                    // Clearing after the loop, not inside it, keeps the entry set from being
                    // modified while it is iterated, and stops any result being delivered twice.
                    resultDispatchActivity.pendingResults.clear();
                }
                return;
            case 1:
                AccountUtils.requireParam(property, "property");
                AudioStatus audioStatus = (AudioStatus) newValue;
                AudioStatus previousStatus = (AudioStatus) oldValue;
                JournalLog.log("AudioRecorder", "audioStatus: " + audioStatus);
                return;
            case 2:
                AccountUtils.requireParam(property, "property");
                RecordPanelView recordPanelView = (RecordPanelView) this.owner;
                AccountUtils.throwUninitialized("vPanel");
                throw null;
            case 3:
                AccountUtils.requireParam(property, "property");
                Paper paper = (Paper) newValue;
                Paper previousPaper = (Paper) oldValue;
                PaperSelectorView paperSelectorView = (PaperSelectorView) this.owner;
                // The job gets false, the selector view and the new paper; the old paper plays no
                // part.
                AppScope.launchTask(new PaperRefreshJob(false, paperSelectorView, paper, null));
                return;
            case 4:
                AccountUtils.requireParam(property, "property");
                boolean isSpring = (Boolean) newValue;
                if (((Boolean) oldValue).booleanValue() != isSpring) {
                    ChecklistNote.Todo todo = (ChecklistNote.Todo) this.owner;
                    EditorListener onStateChangeListener = todo.getOnStateChangeListener();
                    if (onStateChangeListener != null) {
                        long todoId = todo.getTodoId();
                        TodoDataHelper todoDataHelper = (TodoDataHelper) onStateChangeListener;
                        Log.d("DataHelper", "onSpringStateChange: todoId=" + todoId + ", isSpring=" + isSpring);
                        ChecklistNote.Todo findTodo = todoDataHelper.findTodo(todoId);
                        if (findTodo != null && !findTodo.getChildren().isEmpty()) {
                            Log.e("DataHelper", "SPRING: target=" + findTodo + ", isSpring=" + isSpring + ", isTodoSpring=" + findTodo.isSpring() + ", calDiff=true", null);
                            TodoListUpdater.submitTodosDefault(todoDataHelper.diffUpdater, true, new ToggleChildrenAction(isSpring, todoDataHelper, findTodo), 2);
                        }
                        TodoViewBinder todoListBinding = todoDataHelper.adapter.binding;
                        RecyclerView.ItemAnimator itemAnimator = todoListBinding.getRecyclerView().getItemAnimator();
                        if (itemAnimator != null) {
                            // Expanding (isSpring true) posts the task at once. Collapsing waits
                            // the animator's remove duration, so a remove duration of 120 ms
                            // delays the task by 120 ms.
                            long delay = isSpring ? 0L : itemAnimator.getRemoveDuration();
                            RecyclerView recyclerView = todoListBinding.getRecyclerView();
                            // The task is posted only when a view holder for the item's id is
                            // currently laid out in the RecyclerView.
                            if (recyclerView.findViewHolderForItemId(todoId) != null) {
                                ActivityResultHelper.runDelayed(recyclerView, delay, new f0_2(23, recyclerView));
                            }
                            // Marks that the animator path was taken, so the fallback below is
                            // skipped.
                            done = Unit.INSTANCE;
                        }
                        // Without an item animator, run right away.
                        if (done == null) {
                            RecyclerView recyclerView = todoListBinding.getRecyclerView();
                            if (recyclerView.findViewHolderForItemId(todoId) != null) {
                                ActivityResultHelper.runDelayed(recyclerView, 0L, new f0_2(23, recyclerView));
                            }
                        }
                    }
                }
                return;
            case 5:
                AccountUtils.requireParam(property, "property");
                Drawable drawable = (Drawable) newValue;
                Drawable previousDrawable = (Drawable) oldValue;
                ((NoteStickyLayer) ((BaseStickyLayer) this.owner)).owner4.refresh();
                return;
            case 6:
                AccountUtils.requireParam(property, "property");
                ((ColorView) this.owner).invalidate();
                return;
            case 7:
                AccountUtils.requireParam(property, "property");
                ((NotePreference) this.owner).m();
                return;
            case 8:
                AccountUtils.requireParam(property, "property");
                StylusChargeView stylusChargeView = (StylusChargeView) this.owner;
                // Values 0 and 100 hide the minor logo and any other value shows it; for example,
                // 57 sets showMinorLogo to true.
                int intValue = ((Number) newValue).intValue();
                boolean showLogo = true;
                if (intValue == 100) {
                    showLogo = false;
                }
                if (intValue == 0) {
                    showLogo = false;
                }
                stylusChargeView.showMinorLogo = showLogo;
                if (((Number) oldValue).intValue() == 99 && intValue == 100) {
                    stylusChargeView.showMinorLogo = false;
                    return;
                }
                return;
            default:
                AccountUtils.requireParam(property, "property");
                boolean booleanValue = ((Boolean) newValue).booleanValue();
                NoteSpinner noteSpinner = (NoteSpinner) this.owner;
                // Animators start only when both lists are non-empty. True starts each animator in
                // children; false starts each one in listeners.
                if (!noteSpinner.children.isEmpty() && !noteSpinner.listeners.isEmpty()) {
                    if (booleanValue) {
                        for (ValueAnimator animator : (ArrayList<ValueAnimator>) noteSpinner.children) {
                            animator.start();
                        }
                    } else {
                        for (ValueAnimator animator : (ArrayList<ValueAnimator>) noteSpinner.listeners) {
                            animator.start();
                        }
                    }
                }
                return;
        }
    }
}
