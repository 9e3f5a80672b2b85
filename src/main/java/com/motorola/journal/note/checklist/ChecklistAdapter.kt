package com.motorola.journal.note.checklist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import animation.runAfter
import com.bumptech.glide.d_2
import com.motorola.journal.R
import kotlin.jvm.internal.Ref
import theme.isDarkMode
import com.motorola.journal.note.checklist.ChecklistListener
import checklist.reminder.ChecklistReminderManager
import checklist.reminder.EditorFocusHelper
import checklist.reminder.InsertTodoAction
import checklist.reminder.TodoDataHelper
import checklist.reminder.TodoListUpdater
import checklist.reminder.TodoViewBinder
import viewholder.SpringViewHolder
import holder.RecyclerViewHolder as TodoViewHolder
import com.motorola.journal.note.checklist.DateTimeUtils.formatDateTime

class ChecklistAdapter(
    @JvmField val provider: ChecklistProvider
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ChecklistListener, ChecklistCallback {
    /**
     * The helpers all take this adapter, so each one reaches the others through the fields below.
     */
    @JvmField val todoStore = TodoDataHelper(this)
    @JvmField val viewBinder = TodoViewBinder(this)
    @JvmField val swipeState = EditorFocusHelper(this)
    @JvmField val autoSaver = ChecklistReminderManager(this)

    init {
        setHasStableIds(true)
    }

    fun handleTodoEdit(todoId: Long, action: Int, notify: Boolean = true, extras: Bundle? = null) {
        when (action) {
            0 -> {
                val todo = todoStore.findTodo(todoId) ?: return
                val before = ChecklistNote.Todo(todoId = todoId, todoTime = todo.todoTime)
                todoStore.updateTodo(todoId, action, notify, extras)
                todoStore.changeObservable.notifyTodoReplaced(before, todo)
            }

            1 -> {
                val todo = todoStore.findTodo(todoId) ?: return
                if (todo.editor.content.isEmpty()) {
                    todoStore.removeTodo(todoId, notify)
                } else {
                    todoStore.updateTodo(todoId, action, true, null)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return todoStore.getData().size
    }

    /**
     * Generate item id according to todo id. With the help of this, calling
     * [RecyclerView.scrollToPosition] will not scroll recycler view to the
     * top of the view.
     */
    override fun getItemId(position: Int): Long {
        val todos = todoStore.getData()
        return if (todos.any() && position in 0..todos.lastIndex) {
            todos[position].todoId
        } else {
            RecyclerView.NO_ID
        }
    }

    override fun getItemViewType(
        position: Int
    ): Int {
        val data = todoStore.getData()[position]
        // The spring row is identified by its reserved todo id.
        return if (data.todoId == 996L) TODO_TYPE_1 else TODO_TYPE
    }

    /**
     * Plain rows are bound by viewBinder. Any other holder is treated as the spring row, and
     * provider must then be a ChecklistNoteActivity or the cast throws. The dark tint is only
     * applied, never reset.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val todo = todoStore.getData()[position]
        when (holder) {
            is TodoViewHolder -> {
                viewBinder.bind(todo, holder)
            }

            else -> {
                val springHolder = holder as SpringViewHolder
                val context = provider as ChecklistNoteActivity
                if (isDarkMode(context)) {
                    springHolder.title.setTextAppearance(R.style.ChecklistSpringText)
                    springHolder.title.setTextColor(context.getColor(R.color.checklist_spring_tint))
                    springHolder.icon.setColorFilter(context.getColor(R.color.checklist_spring_tint))
                }
                springHolder.itemView.setOnClickListener {
                    viewBinder.onSpringClick(todo, springHolder)
                }
                springHolder.icon.setImageResource(
                    if (todo.isSpring) R.drawable.ic_spring_expand else R.drawable.ic_spring_collapse
                )
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored and a full bind follows, but the swipe offset is cleared first so a
        // reused row does not keep a half-swiped position.
        if (holder is TodoViewHolder) {
            holder.swipeContent.translationX = 0f
        }
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TODO_TYPE_1 -> {
                SpringViewHolder(d_2.Q(
                    parent.context,
                    R.layout.view_checklist_item_spring,
                    parent,
                    false
                ))
            }
            TODO_TYPE -> {
                TodoViewHolder(d_2.Q(
                    parent.context,
                    R.layout.entry_peek_checklist_item,
                    parent,
                    false))
            }

            else -> {
                TodoViewHolder(d_2.Q(
                    parent.context,
                    R.layout.entry_peek_checklist_item,
                    parent,
                    false))
            }
        }
    }

    /**
     * Only the row whose id matches the tracked edit id shows the focus indicator and gets its
     * text, link and time restored.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is TodoViewHolder) {
            val isEditing = (holder.itemId == swipeState.editTodoId)
            holder.setVisible(holder.focusIndicator, isEditing)
            val todoInfo = todoStore.findTodo(holder.itemId)
            if (isEditing && todoInfo != null) {
                val text = todoInfo.editor.content
                val link = todoInfo.editor.link
                val timeInfo = todoInfo.editor.time
                val hasTime = timeInfo > 0
                val hasLink = link.isNotEmpty()
                holder.editText.apply {
                    // The tracker is detached before setText, so restoring the text is not seen as
                    // a user edit.
                    removeTextChangedListener(swipeState)
                    setText(text)
                    setSelection(text.length)
                }
                holder.setVisible(holder.linkView, hasLink)
                holder.setVisible(holder.timeView, hasTime)
                if (holder.timeView.visibility == View.VISIBLE) {
                    holder.timeView.text = formatDateTime(holder.timeView.context, timeInfo)
                }
                val view = viewBinder.recyclerView()
                // When items are animating, updates are pending or the user is dragging, focus is
                // requested after the animator's add duration; otherwise it is requested at once.
                if (view.itemAnimator?.isRunning == true || view.hasPendingAdapterUpdates() ||
                    view.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    val itemAnimator = view.itemAnimator!!
                    view.runAfter(itemAnimator.addDuration) {
                        EditorFocusHelper.log(holder, "scroll done pendingFocus")
                        EditorFocusHelper.requestEditorFocus(holder)
                    }
                } else {
                    EditorFocusHelper.log(holder, "No, scroll")
                    EditorFocusHelper.requestEditorFocus(holder)
                }
            }
        }
    }

    /**
     * Returns without adding while an animation runs, a layout pass is active or the list is not
     * idle.
     */
    fun addNewTodo() {
        val view = viewBinder.recyclerView()
        val isScrolling = view.itemAnimator?.isRunning == true || view.isInLayout
                || view.scrollState != RecyclerView.SCROLL_STATE_IDLE
        if (isScrolling) {
            return
        }
        view.stopScroll()
        val toTodoId = System.currentTimeMillis()
        swipeState.apply {
            setPendingFocus(false)
            focusTodo(toTodoId)
        }
        val oldData = todoStore.getData()
        val addPosition = todoStore.editingIndex()
        // The index is boxed so that ChecklistScrollCallback reads it only when the scroll
        // finishes.
        val scrollAction = Ref.IntRef()
        scrollAction.element = addPosition

        if (addPosition == -1) {
            scrollAction.element = oldData.lastIndex + 1
        }

        if (oldData.any()) {
            // Appending uses the animator's add duration, or 120 ms without an animator. Inserting
            // in the middle uses 0, and a zero add duration also takes the scroll-first branch.
            val animationDuration = if (addPosition == -1) {
                viewBinder.recyclerView().itemAnimator?.addDuration ?: 120L
            } else {
                0L
            }
            if (animationDuration > 0) {
                // For an append, the insert is submitted first and the scroll to the old last row
                // runs over the animation time.
                scrollToItem(scrollAction.element, toTodoId)
                viewBinder.scrollTo(oldData.lastIndex, animationDuration, true, null)
            } else {
                // It's going to add a new item in the middle of the list, so we must scroll first.
                viewBinder.scrollTo(
                    scrollAction.element,
                    0L,
                    addPosition == -1,
                    ChecklistScrollCallback(this, scrollAction, toTodoId)
                )
            }
        } else {
            scrollToItem(scrollAction.element, toTodoId)
        }
    }

    /**
     * Wraps the insert as an InsertTodoAction and submits it through the store's diff updater.
     */
    fun scrollToItem(dataIndex: Int, scrollTargetTodoId: Long) {
        TodoListUpdater.submitTodosDefault(todoStore.diffUpdater, false, InsertTodoAction(dataIndex, scrollTargetTodoId, todoStore), 3)
    }

    /**
     * Each non-spring parent's children are inserted right after it, located by identity rather
     * than equality. The list from getData() is changed and returned.
     */
    fun expandChildren(): List<ChecklistNote.Todo> {
        val data = todoStore.getData()
        val parents = data
            .filter { it.isParent() && !it.isSpring }
        for (parent in parents) {
            data.addAll(data.indexOfFirst { it === parent } + 1, parent.children)
        }
        return data
    }

    // The helpers reach the stores and the screen under these names too.
    @JvmField val checklistStore = todoStore
    /**
     * These extra names are the same objects as the four helpers and the provider, so state
     * changed through one name is seen through all of them.
     */
    @JvmField val todoList = todoStore
    @JvmField val holderTracker = swipeState
    @JvmField val focusHelper = swipeState
    @JvmField val dataObserver = autoSaver
    @JvmField val editor = viewBinder
    @JvmField val binding = viewBinder
    @JvmField val activity = provider

    fun getListState() = viewBinder

    companion object {
        private const val TODO_TYPE_1 = -10
        private const val TODO_TYPE = 10

        /** Ends the edit of the todo as handleTodoEdit(todoId, action) does (Java's call of it). */
        @JvmStatic
        fun updateTodo(adapter: ChecklistAdapter, todoId: Long, action: Int, extras: Bundle?, mask: Int) {
            // Always notifies, whatever the caller passed; mask is not read.
            adapter.handleTodoEdit(todoId, action, true, extras)
        }
    }
}
