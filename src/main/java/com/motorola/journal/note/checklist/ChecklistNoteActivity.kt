package com.motorola.journal.note.checklist

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.l0_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.di.note.BaseNoteActivity
import app.note.bottommenu.MenuSelectableItem
import checklist.reminder.InitTodosCoroutine
import com.motorola.journal.R
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteContent
import com.motorola.journal.note.SearchableInfo
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * The checklist editor: the todos of a ChecklistNote in a list (ChecklistAdapter), a button that
 * adds one, the detail screen for a todo's link and reminder time. The note is loaded and saved
 * through BaseNoteActivity like the other notes; the live list is the view model's.
 */
class ChecklistNoteActivity : BaseNoteActivity(), ChecklistProvider {
    lateinit var checklistAdapter: ChecklistAdapter

    /** Opens TodoDetailActivity; its answer updates the todo (TodoViewBinder). */
    lateinit var startActivityLauncher: ActivityResultLauncher<Intent>

    /** True while a loaded note fills the list, which is not an edit. */
    private var filling = false

    private val fab by lazy(ChecklistViewLookup(this, 0))
    private val list by lazy(ChecklistViewLookup(this, 1))

    val listenerCompat get() = viewModel

    override fun getViewModelClass(): Class<*> = ChecklistNoteViewModel::class.java

    override fun extraActions(): List<MenuSelectableItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checklist_note)
        setupActionBar()
        startActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val detail = it.data?.getBundleExtra("DETAIL_INFO")
            if (it.resultCode == -100 && detail != null) {
                checklistAdapter.handleTodoEdit(detail.getLong("todoId"), 0, true, detail)
                viewModel.setEdited(true)
            }
        }
        checklistAdapter = ChecklistAdapter(this)
        checklistAdapter.todoStore.changeObservable.addChangeListener(checklistAdapter.swipeState)
        checklistAdapter.todoStore.changeObservable.addChangeListener(checklistAdapter.autoSaver)
        checklistAdapter.viewBinder.attach()
        // Any change of the list is an edit of the note.
        checklistAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { if (!filling) viewModel.setEdited(true) }
            override fun onItemRangeChanged(start: Int, count: Int) = viewModel.setEdited(true)
            override fun onItemRangeInserted(start: Int, count: Int) = viewModel.setEdited(true)
            override fun onItemRangeRemoved(start: Int, count: Int) = viewModel.setEdited(true)
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) = viewModel.setEdited(true)
        })
        (fab as View).setOnClickListener { ChecklistViewLookup(this, 2).invoke() }
    }

    /** The store's listeners (reminders, focus) leave with the screen (l0_2 kind 6). */
    override fun onDestroy() {
        l0_2(checklistAdapter.todoStore, 6, checklistAdapter).invoke()
        super.onDestroy()
    }

    override suspend fun loadHeader(header: Note.Header, lifecycleOwner: SavedStateHandle): Any? = Unit

    /**
     * The saved list has the checked todos after their parent (the anchor 996); they go back under
     * it, and InitTodosCoroutine unfolds them and adds the empty todo to type into.
     */
    override suspend fun loadNote(page: NoteContent, savedState: SavedStateHandle) {
        // A note loaded at once comes during the base's onCreate: the list (made after it) waits.
        yield()
        super.loadNote(page, savedState)
        (viewModel as ChecklistNoteViewModel).loadNote(page)
        val todos = checklistAdapter.todoStore.todos
        if (todos.isEmpty()) {
            val saved = (page as ChecklistNote).todos
            for (todo in saved) {
                val parent = saved.firstOrNull { it.todoId == todo.todoParentId }
                if (parent != null) {
                    parent.children.add(todo)
                } else {
                    todos.add(todo)
                }
            }
            filling = true
            checklistAdapter.notifyDataSetChanged()
            filling = false
        }
        lifecycleScope.launch { InitTodosCoroutine(0L, checklistAdapter.todoStore).invoke(this) }
        lifecycleScope.launch { ChecklistLoadCoroutine(checklistAdapter).invoke(this) }
    }

    /** Before a save: the todo in edit keeps its text, and the note gets the list with the folded todos. */
    override suspend fun archiveNote(note: NoteContent?): Any? {
        val store = checklistAdapter.todoStore
        store.todos.firstOrNull { it.editor.isEditing }?.let { checklistAdapter.handleTodoEdit(it.todoId, 1) }
        val checklist = note as ChecklistNote
        checklist.todos.clear()
        for (todo in store.todos) {
            if (todo.hasContent() || todo.todoId == 996L) {
                checklist.todos.add(todo)
            }
            if (todo.isParent() && !todo.isSpring) {
                checklist.todos.addAll(todo.children)
            }
        }
        return Unit
    }

    /** The thumbnail is the list as shown; the size of the picture comes back. */
    override suspend fun exportNoteToFile(note: NoteContent?, file: File?): Any? {
        val view = list as View
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file!!.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Point(bitmap.width, bitmap.height)
    }

    /** The todos' texts are what a search finds in the note. */
    override suspend fun updateNote(note: NoteContent?): Any? =
        (note as ChecklistNote).todos.filter { it.hasContent() }.map { SearchableInfo(it.todoContent, 3) }

    override suspend fun importNoteFromFile(note: NoteContent?, file: File?): Any? = Unit

    override suspend fun restoreNote(note: NoteContent?): Any? = null

    companion object {
        /** The load step as the decompiled ChecklistNoteContinuation calls it. */
        @JvmStatic
        suspend fun loadChecklist(activity: ChecklistNoteActivity, page: NoteContent, savedState: SavedStateHandle) =
            activity.loadNote(page, savedState)
    }
}
