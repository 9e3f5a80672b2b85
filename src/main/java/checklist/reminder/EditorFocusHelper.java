package checklist.reminder;

import app.actions.AppScope;
import app.actions.TaskLambda;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.f0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.motorola.journal.note.NoteActionFunction;
import com.motorola.journal.note.checklist.ChecklistAdapter;
import com.motorola.journal.note.checklist.ChecklistNote;
import com.motorola.journal.note.checklist.ChecklistNoteActivity;
import com.motorola.journal.note.checklist.Editor;
import com.motorola.journal.note.checklist.TodoFocusLogAction;

import androidx.core.view.ViewCompat;

import kotlin.jvm.functions.Function0;

import app.view.KeyboardUtils;

import java.util.WeakHashMap;

import listing.TextCache;

import holder.RecyclerViewHolder;

public final class EditorFocusHelper
    implements android.widget.TextView.OnEditorActionListener, TextWatcher, android.view.ViewTreeObserver.OnGlobalFocusChangeListener, android.view.ViewTreeObserver.OnWindowFocusChangeListener, android.view.ViewTreeObserver.OnGlobalLayoutListener, TodoChangeListener
{

    public final ChecklistAdapter adapter;
    /**
     * -1 means no row is in edit, which is what hasFocusedItem tests. Any other value is an
     * adapter item id.
     */
    public long focusedItemId;
    /**
     * dispatchFocus and onWindowFocusChanged show the keyboard for an already-focused row only
     * while this is at most 0, and the starting value of -100 meets that.
     */
    public int lastSelection;
    public final TextCache textCache;
    /**
     * Set during an interception to the previous row's item id, or to -1 when focus did not come
     * from a row.
     */
    public long interceptedId;
    /**
     * Focus changes leaving or entering the view with this id are intercepted in onFocusChanged
     * rather than treated as row changes.
     */
    public int targetViewId;

    public EditorFocusHelper(ChecklistAdapter checklistadapter)
    {
        adapter = checklistadapter;
        focusedItemId = -1L;
        lastSelection = -100;
        interceptedId = -1L;
        textCache = new TextCache();
        RecyclerView view = checklistadapter.viewBinder.getRecyclerView();
        
        // Register the listeners now or once the list is attached.
        if (ViewCompat.isAttachedToWindow(view))
        {
            ViewTreeObserver viewtreeobserver = view.getViewTreeObserver();
            viewtreeobserver.addOnGlobalLayoutListener(this);
            viewtreeobserver.addOnGlobalFocusChangeListener(this);
            viewtreeobserver.addOnWindowFocusChangeListener(this);
        } else
        {
            // If the list is not attached yet, a direction-0 listener adds the three observer
            // callbacks once it is attached.
            view.addOnAttachStateChangeListener(new AttachStateListener(view, view, this, 0));
        }
        
        // Unregister the listeners now or once the list is detached.
        if (!ViewCompat.isAttachedToWindow(view))
        {
            ViewTreeObserver viewtreeobserver = view.getViewTreeObserver();
            viewtreeobserver.removeOnGlobalLayoutListener(this);
            viewtreeobserver.removeOnGlobalFocusChangeListener(this);
            viewtreeobserver.removeOnWindowFocusChangeListener(this);
        } else
        {
            // When the list is already attached, a direction-1 listener takes the callbacks off at
            // the next detach.
            view.addOnAttachStateChangeListener(new AttachStateListener(view, view, this, 1));
        }
        // The adapter's provider must be the checklist activity; any other type fails this cast
        // and aborts construction.
        Activity activity = (ChecklistNoteActivity)checklistadapter.provider;
        Window window = activity.getWindow();
        
        // The window can be null, and then no insets animation callback is installed.
        if (window != null)
        {
            View decorView = window.getDecorView();
            // RemoteDataStore gets this helper, so insets animations on the decor view can report
            // back to it.
            RemoteDataStore remotedatastore = new RemoteDataStore(this);
            ViewCompat.setWindowInsetsAnimationCallback(decorView, remotedatastore);
        }
        
    }

    /**
     * Calls the supplier on every call and logs its text, using "null" when the supplier returns
     * null or its toString does.
     */
    public static void logDebug(Function0 message)
    {
        Object obj = message.invoke();
        String s;
        if (obj == null || (s = obj.toString()) == null)
        {
            s = "null";
        }
        Log.d("EditorHelper", s);
    }

    public static void requestFocusOn(RecyclerViewHolder recyclerviewholder, String s)
    {
        // Logged at error level, so the reason for every programmatic focus request shows up even
        // when debug logs are filtered out.
        Log.e("EditorHelper", "requestFocus: reason=".concat(s), null);
        recyclerviewholder.textView.requestFocus();
    }

    public static void showKeyboard(RecyclerViewHolder recyclerviewholder)
    {
        KeyboardUtils.showSoftKeyboard(recyclerviewholder.textView);
    }

    @Override
    public final boolean onCheckChanged(long l, boolean flag)
    {
        dispatchFocus(true);
        return true;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        boolean handled = false;
        
        if (getFocusedViewHolder() != null)
        {
            logDebug(new f0_2(24, editable));
            if (editable == null)
            {
                return;
            }
            ChecklistNote.Todo todo = adapter.todoStore.findTodo(focusedItemId);
            
            if (todo != null)
            {
                Editor editor = todo.getEditor();
                editor.content = editable.toString();
                String s = editable.toString();
                textCache.update(s);
                handled = true;
            }
        }
        if (!handled)
        {
            Log.e("EditorHelper", "afterTextChanged: getFocusedVH is null", null);
        }
    }

    @Override
    public final boolean onStateChanged(long l, boolean flag)
    {
        return false;
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final boolean onTodoReplaced(ChecklistNote.Todo todo, ChecklistNote.Todo todo1)
    {
        return false;
    }

    public final boolean hasFocusedItem()
    {
        return focusedItemId != -1L;
    }

    public final void clearItemFocus(RecyclerViewHolder recyclerviewholder)
    {
        recyclerviewholder.textView.clearFocus();
        setFocusedId(-1L);
    }

    /**
     * Does nothing unless a row is in edit and visible. With flag true the row loses focus and the
     * id resets to -1. With flag false, a holder whose id matches focusedItemId gets the keyboard
     * while lastSelection is at most 0, and a holder with a different id is cleared.
     */
    public final void dispatchFocus(boolean flag)
    {
        if (hasFocusedItem() && getFocusedViewHolder() != null)
        {
            logDebug(new f0_2(25, this));
            RecyclerViewHolder holder = getFocusedViewHolder();
            
            if (flag)
            {
                clearItemFocus(holder);
                return;
            }
            
            if (holder.itemId == focusedItemId)
            {
                if (lastSelection <= 0)
                {
                    showKeyboard(holder);
                }
            }
            else
            {
                clearItemFocus(holder);
            }
        }
    }

    public final void onFocusChanged(RecyclerViewHolder recyclerviewholder, RecyclerViewHolder recyclerviewholder1, View view, View view1)
    {
        ChecklistAdapter checklistadapter = adapter;
        
        if (recyclerviewholder != null)
        {
            recyclerviewholder.setFocusedState(recyclerviewholder.focusTarget, false);
            ChecklistNote.Todo todo = checklistadapter.todoStore.findTodo(focusedItemId);
            
            if (todo != null)
            {
                todo.onStartEdit();
            }
            ChecklistNote.Todo todo1 = checklistadapter.todoStore.findTodo(recyclerviewholder.itemId);
            
            if (todo1 != null)
                checklistadapter.viewBinder.bindFocus(todo1, recyclerviewholder, Boolean.FALSE);
        }
        if (recyclerviewholder1 != null)
        {
            recyclerviewholder1.setFocusedState(recyclerviewholder1.focusTarget, true);
            ChecklistNote.Todo todo = checklistadapter.todoStore.findTodo(focusedItemId);
            
            if (todo != null)
            {
                todo.onStartEdit();
            }
            ChecklistNote.Todo todo1 = checklistadapter.todoStore.findTodo(recyclerviewholder1.itemId);
            
            if (todo1 != null)
                checklistadapter.viewBinder.bindFocus(todo1, recyclerviewholder1, Boolean.TRUE);
        }
        
        // Focus moved within one row. The watcher is removed before focusItem adds it again, so
        // the text field never carries this listener twice.
        if (recyclerviewholder != null && recyclerviewholder1 != null && recyclerviewholder.itemId == recyclerviewholder1.itemId)
        {
            recyclerviewholder.textView.removeTextChangedListener(this);
            focusItem(recyclerviewholder1);
            return;
        }
        
        // Focus moving from or to the view with targetViewId is intercepted.
        interceptFocus:
        {
            // Focus leaving the target view while a row is in edit sends it back to that row and
            // starts a delayed refresh. If the row is off-screen, the break skips the interception
            // and normal handling continues.
            if (view != null && view.getId() == targetViewId && focusedItemId != -1L)
            {
                RecyclerViewHolder focused = getFocusedViewHolder();
                if (focused == null)
                {
                    break interceptFocus;
                }
                requestFocusOn(focused, "interceptGlobalFocusChange");
                AppScope.launch(new DelayedRefresh(this, focused));
            } else if (view1 == null || view1.getId() != targetViewId)
            {
                break interceptFocus;
            }
            
            if (recyclerviewholder != null)
            {
                interceptedId = recyclerviewholder.itemId;
            } else
            {
                interceptedId = -1L;
            }
            Log.d("EditorHelper", "intercept global focus");
            return;
        }
        
        if (recyclerviewholder != null && recyclerviewholder1 != null)
        {
            logDebug(new FocusViewHolderLog(recyclerviewholder, 1));
            recyclerviewholder.textView.removeTextChangedListener(this);
            ChecklistAdapter.updateTodo(adapter, recyclerviewholder.itemId, 1, null, 12);
            focusItem(recyclerviewholder1);
        }
        
        // Focus left the list rows entirely. The old row is saved and unwatched, and focusedItemId
        // keeps its value.
        if (recyclerviewholder != null && recyclerviewholder1 == null)
        {
            logDebug(new FocusViewHolderLog(recyclerviewholder, 1));
            recyclerviewholder.textView.removeTextChangedListener(this);
            ChecklistAdapter.updateTodo(adapter, recyclerviewholder.itemId, 1, null, 12);
        }
        
        if (recyclerviewholder == null && recyclerviewholder1 != null)
        {
            if (view != null)
            {
                if ((view instanceof RecyclerView) && view1 != null && view1.getId() == 2131297328)
                {
                    Log.d("EditorHelper", "dispatchOnGlobalFocusChanged:Update across space");
                    ChecklistAdapter.updateTodo(adapter, focusedItemId, 1, null, 8);
                }
            }
            focusItem(recyclerviewholder1);
        }
        
        if (recyclerviewholder == null && recyclerviewholder1 == null)
        {
            if (view1 != null && (view1 instanceof RecyclerView))
            {
                logDebug(new FocusNotVisibleLog(checklistadapter.todoStore.findTodo(focusedItemId)));
            }
        }
        
        if (view != null && recyclerviewholder1 != null)
        {
            if ((view instanceof RecyclerView) && view1 != null)
            {
                logDebug(new FocusVisibleLog(checklistadapter.todoStore.findTodo(focusedItemId)));
            }
        }
    }

    /**
     * Returns null when focusedItemId is -1 or its row is not currently laid out, which is why
     * callers check the result before using it.
     */
    public final RecyclerViewHolder getFocusedViewHolder()
    {
        RecyclerView.ViewHolder itemholder = adapter.viewBinder.getRecyclerView().findViewHolderForItemId(focusedItemId);
        return itemholder != null ? (RecyclerViewHolder)itemholder : null;
    }

    public final void focusItem(RecyclerViewHolder recyclerviewholder)
    {
        logDebug(new FocusViewHolderLog(recyclerviewholder, 0));
        setFocusedId(recyclerviewholder.itemId);
        ChecklistNote.Todo todo = adapter.todoStore.findTodo(focusedItemId);
        
        if (todo != null)
        {
            todo.onStartEdit();
        }
        TextView textview = recyclerviewholder.textView;
        textview.addTextChangedListener(this);
        textview.setOnEditorActionListener(this);
    }

    public final void setFocusedId(long l)
    {
        logDebug(new TodoFocusLogAction(1, l, this));
        focusedItemId = l;
        ChecklistNote.Todo todo = adapter.todoStore.findTodo(l);
        if(todo != null) {
            todo.getTodoId();
            String s = todo.getEditor().content;
            textCache.update(s);
        }
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if (i == 6)
        {
            CharSequence charsequence;
            
            if (textview != null)
            {
                charsequence = textview.getText();
            } else
            {
                charsequence = null;
            }
            if (!TextUtils.isEmpty(charsequence))
            {
                ChecklistAdapter checklistadapter = adapter;
                RecyclerView recyclerview = checklistadapter.viewBinder.getRecyclerView();
                
                // Only add a new item while the list is idle.
                if (!recyclerview.isComputingLayout())
                {
                    RecyclerView.ItemAnimator animatorstate = recyclerview.getItemAnimator();
                    
                    if (animatorstate == null || !animatorstate.isRunning())
                    {
                        if (recyclerview.getScrollState() == 0)
                        {
                            checklistadapter.addNewTodo();
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void onGlobalFocusChanged(View view, View view1)
    {
        ChecklistAdapter checklistadapter = adapter;
        TodoViewBinder viewbinder = checklistadapter.viewBinder;
        RecyclerViewHolder oldHolder;
        
        if (view != null)
        {
            RecyclerView recyclerview = viewbinder.getRecyclerView();
            View itemView = recyclerview.findContainingItemView(view);
            RecyclerView.ViewHolder itemholder;
            
            if (itemView == null)
            {
                itemholder = null;
            } else
            {
                itemholder = recyclerview.getChildViewHolder(itemView);
            }
            
            if (itemholder instanceof RecyclerViewHolder)
            {
                oldHolder = (RecyclerViewHolder)itemholder;
            } else
            {
                oldHolder = null;
            }
        } else
        {
            oldHolder = null;
        }
        TodoViewBinder viewbinder1 = checklistadapter.viewBinder;
        RecyclerViewHolder newHolder;
        
        if (view1 != null)
        {
            RecyclerView recyclerview = viewbinder1.getRecyclerView();
            View itemView = recyclerview.findContainingItemView(view1);
            RecyclerView.ViewHolder itemholder;
            
            if (itemView == null)
            {
                itemholder = null;
            } else
            {
                itemholder = recyclerview.getChildViewHolder(itemView);
            }
            
            if (itemholder instanceof RecyclerViewHolder)
            {
                newHolder = (RecyclerViewHolder)itemholder;
            } else
            {
                newHolder = null;
            }
        } else
        {
            newHolder = null;
        }
        logDebug(new TaskLambda(view, view1, oldHolder, newHolder, 2));
        
        // The catch keeps any failure while handling focus inside this callback, so it does not
        // spread into the view tree's focus dispatch. The failure is only printed and logged.
        try
        {
            onFocusChanged(oldHolder, newHolder, view, view1);
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
            Log.e("EditorHelper", "onGlobalFocusChanged(): dispatch focus failed", null);
        }
    }

    @Override
    public final void onGlobalLayout()
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onWindowFocusChanged(boolean flag)
    {
        logDebug(new NoteActionFunction(flag, this));
        
        if (flag)
        {
            if (hasFocusedItem())
            {
                RecyclerViewHolder holder = getFocusedViewHolder();
                
                if (holder != null)
                {
                    if (!holder.textView.isFocused())
                    {
                        requestFocusOn(holder, "onWindowFocusChanged");
                        showKeyboard(holder);
                    } else
                    if (lastSelection <= 0)
                    {
                        showKeyboard(holder);
                    }
                }
            }
        }
    }

    /** The id of the todo in edit, whose row gets the focus when it shows. */
    public final long getEditTodoId()
    {
        return focusedItemId;
    }

    public boolean pendingFocus;

    /** The keyboard's height while it shows (RemoteDataStore), 0 while it is hidden. */
    public int imeHeight;

    /** The row that had the focus before a new todo takes it. */
    public final RecyclerViewHolder oldViewHolder()
    {
        // This is null when the row is not on screen.
        return getFocusedViewHolder();
    }

    public final void setPendingFocus(boolean pending)
    {
        pendingFocus = pending;
    }

    /** The todo to edit next, for instance a new one whose row is not shown yet. */
    public final void focusTodo(long todoId)
    {
        setFocusedId(todoId);
    }

    public final RecyclerViewHolder currentHolder()
    {
        // Like oldViewHolder, this is the row for focusedItemId at the time of the call, or null.
        return getFocusedViewHolder();
    }

    public static void log(RecyclerViewHolder holder, String message)
    {
        Log.d("EditorHelper", message + ": id=" + holder.itemId);
    }

    /** Focuses the row's text field and shows the keyboard for it. */
    public static void requestEditorFocus(RecyclerViewHolder holder)
    {
        requestFocusOn(holder, "requestEditorFocus");
        showKeyboard(holder);
    }

    public final void logState(RecyclerViewHolder holder, String message)
    {
        // Logs with the message followed by the row's item id.
        log(holder, message);
    }

    public final void restoreFocus(RecyclerViewHolder holder)
    {
        // Focus is requested before the keyboard is shown, because the keyboard attaches to the
        // focused field.
        requestEditorFocus(holder);
    }
}
