package com.motorola.journal.note.checklist

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.NoteSavingService
import com.motorola.journal.R
import com.motorola.journal.draw.Draw
import com.motorola.journal.note.checklist.db.ActionDatabase
import holder.RecyclerViewHolder
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(JournalTestRunner::class)
class ChecklistNoteTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // The editor binds NoteSavingService while it saves: the system's part of the binding.
        val saving = Robolectric.buildService(NoteSavingService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NoteSavingService::class.java), saving.onBind(null))
    }

    private fun idle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits for work of the IO dispatcher (Room) while the main looper runs. */
    private fun await(done: () -> Boolean) {
        repeat(100) { if (!done()) { idle(50); Thread.sleep(50) } }
    }

    private fun open(intent: Intent? = null): ChecklistNoteActivity =
        Robolectric.buildActivity(ChecklistNoteActivity::class.java, intent).setup().get().also { idle() }

    private fun ChecklistNoteActivity.list() = findViewById<RecyclerView>(R.id.list)

    private fun ChecklistNoteActivity.todos() = checklistAdapter.todoStore.todos

    private fun ChecklistNoteActivity.row(text: String) =
        list().findViewHolderForItemId(todos().first { it.todoContent == text }.todoId) as RecyclerViewHolder

    /** Types into the row in edit; the keyboard's done key ends it and opens the next one. */
    private fun ChecklistNoteActivity.type(text: String) {
        val holder = list().findViewHolderForItemId(checklistAdapter.swipeState.focusedItemId) as RecyclerViewHolder
        holder.textView.setText(text)
        holder.textView.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }

    private var downTime = 0L

    private fun RecyclerView.touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) downTime = now
        dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, y, 0))
    }

    /** Presses the row and moves it by dy (a long press first starts a drag) or dx (a swipe). */
    private fun RecyclerView.gesture(row: View, dx: Float, dy: Float, longPress: Boolean) {
        var x = if (dx < 0) row.width - 20f else row.width / 2f
        var y = (row.top + row.bottom) / 2f
        touch(MotionEvent.ACTION_DOWN, x, y)
        if (longPress) idle(700)
        repeat(10) {
            x += dx / 10
            y += dy / 10
            touch(MotionEvent.ACTION_MOVE, x, y)
            idle(16)
        }
        touch(MotionEvent.ACTION_UP, x, y)
        idle()
    }

    /** Swipes the row open and taps its delete area. */
    private fun ChecklistNoteActivity.swipeDelete(text: String) {
        val row = row(text).itemView
        list().gesture(row, -150f, 0f, false)
        list().touch(MotionEvent.ACTION_DOWN, row.width - 10f, (row.top + row.bottom) / 2f)
        list().touch(MotionEvent.ACTION_UP, row.width - 10f, (row.top + row.bottom) / 2f)
        idle()
    }

    /** Opens the details of the todo (its row in edit) in TodoDetailActivity. */
    private fun ChecklistNoteActivity.details(text: String): Pair<Intent, TodoDetailActivity> {
        row(text).textView.requestFocus()
        idle()
        row(text).detailView.performClick()
        val started = shadowOf(this).nextStartedActivityForResult.intent
        return started to Robolectric.buildActivity(TodoDetailActivity::class.java, started).setup().get()
    }

    /** Back on the detail screen hands its answer to the checklist. */
    private fun ChecklistNoteActivity.back(started: Intent, detail: TodoDetailActivity) {
        detail.onBackPressed()
        shadowOf(this).receiveResult(started, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        idle()
    }

    /** The detail screen's answer (its back) with a reminder in an hour. */
    private fun ChecklistNoteActivity.remindInAnHour(text: String) {
        val (started, _) = details(text)
        val todo = todos().first { it.todoContent == text }
        val detail = android.os.Bundle().apply {
            putLong("todoId", todo.todoId)
            putString("todoContent", text)
            putString("todoLink", "")
            putLong("todoTime", System.currentTimeMillis() + 3_600_000)
        }
        shadowOf(this).receiveResult(started, -100, Intent().putExtra("DETAIL_INFO", detail))
        idle()
    }

    private fun states(todo: ChecklistNote.Todo) =
        WorkManager.getInstance(app).getWorkInfosByTag("${ReminderConstants.TAG}@${todo.todoId}").get().map { it.state }

    private val actions get() = ActionDatabase.instanceLock.getActionDatabase(app).getActionDao()

    private fun savedActions() = runBlocking { actions.getAllActions().first() }

    /** Runs the reminder's work of the todo and returns its notification. */
    private fun fire(todo: ChecklistNote.Todo): Notification {
        val work = WorkManager.getInstance(app).getWorkInfosByTag("${ReminderConstants.TAG}@${todo.todoId}").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { notifications.getNotification(todo.notificationId) != null }
        return notifications.getNotification(todo.notificationId)
    }

    /** Backs out of the note (it is saved) and returns its file name. */
    private fun ChecklistNoteActivity.saveAndClose(): String {
        onBackPressed()
        await { isFinishing && viewModel.header?.realPath != null }
        return java.io.File(viewModel.header!!.realPath!!).name
    }

    @Test
    fun checklistIsEditedSavedAndReopened() {
        val activity = open()
        listOf("milk", "eggs", "bread").forEach { activity.type(it) }
        // Checking eggs puts it under the checked section (the anchor 996), folded.
        activity.row("eggs").checkBox.performClick()
        idle()
        val anchor = activity.todos().first { it.todoId == 996L }
        assertEquals(listOf("eggs"), anchor.children.map { it.todoContent })
        // milk is dragged below bread, and bread is swiped open and its delete area tapped.
        val rows = activity.list()
        rows.gesture(activity.row("milk").itemView, 0f, 80f, true)
        assertEquals(listOf("bread", "milk"), activity.todos().map { it.todoContent }.filter { it.isNotEmpty() })
        activity.swipeDelete("bread")
        assertEquals(listOf("milk"), activity.todos().map { it.todoContent }.filter { it.isNotEmpty() })
        // Back saves the note; reopening it shows the same list.
        val reopened = open(Intent().putExtra("extra_note_name", activity.saveAndClose()))
        await { reopened.todos().any { it.todoContent == "milk" } }
        val todos = reopened.todos().filter { it.hasContent() }
        assertEquals(listOf("milk", "eggs"), todos.map { it.todoContent })
        assertEquals(listOf(false, true), todos.map { it.isTodoChecked })
    }

    @Test
    fun reminderIsQueuedNotifiedAndCompletedFromTheNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = open()
        activity.type("call mom")
        val todo = activity.todos().first { it.todoContent == "call mom" }
        // Its details: a link and a reminder time set in the picker.
        val (started, detail) = activity.details("call mom")
        detail.findViewById<EditText>(R.id.todo_link).setText("example.com")
        detail.findViewById<View>(R.id.todo_time).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_button).performClick()
        activity.back(started, detail)
        assertEquals("example.com", todo.todoLink)
        assertTrue(todo.hasReminderTime())
        // The reminder's work was queued for the todo and runs: notification and action row.
        val notification = fire(todo)
        assertEquals("1002", notification.channelId)
        assertEquals(listOf(todo.todoId), savedActions().map { it.actionId })
        // The notification's action goes through FakeActivity, which completes the todo.
        Robolectric.buildActivity(FakeActivity::class.java, shadowOf(notification.actions[0].actionIntent).savedIntent).setup()
        await { todo.isTodoChecked }
        assertTrue(todo.isTodoChecked)
        await { savedActions().isEmpty() }
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(todo.notificationId))
    }

    /** Completed from the notification while the note is closed: the note checks it when it opens. */
    @Test
    fun reminderCompletedWhileTheNoteIsClosedChecksTheTodoOnOpening() {
        val controller = Robolectric.buildActivity(ChecklistNoteActivity::class.java).setup()
        val activity = controller.get().also { idle() }
        activity.type("water plants")
        activity.remindInAnHour("water plants")
        val todo = activity.todos().first { it.todoContent == "water plants" }
        val name = activity.saveAndClose()
        controller.pause().stop().destroy()
        val notification = fire(todo)
        Robolectric.buildActivity(FakeActivity::class.java, shadowOf(notification.actions[0].actionIntent).savedIntent).setup()
        await { savedActions().single().handledTime > 0 }
        val reopened = open(Intent().putExtra("extra_note_name", name))
        await { reopened.todos().any { it.todoContent == "water plants" && it.isTodoChecked } }
        assertTrue(reopened.checklistAdapter.todoStore.findTodo(996L)!!.children.any { it.todoId == todo.todoId })
        await { savedActions().isEmpty() }
        assertEquals(emptyList<Any>(), savedActions())
    }

    /** Checking cancels the reminder, unchecking queues it again, removing its time or the todo cancels it. */
    @Test
    fun reminderWorkFollowsTheTodo() {
        val activity = open()
        activity.type("pay rent")
        val todo = activity.todos().first { it.todoContent == "pay rent" }
        activity.remindInAnHour("pay rent")
        assertEquals(listOf(WorkInfo.State.ENQUEUED), states(todo))
        activity.row("pay rent").checkBox.performClick()
        idle()
        assertTrue(todo.isTodoChecked)
        assertEquals(listOf(WorkInfo.State.CANCELLED), states(todo))
        // Unchecked in the opened checked section, it goes back above it with its reminder.
        activity.list().findViewHolderForItemId(996L)!!.itemView.performClick()
        idle()
        activity.row("pay rent").checkBox.performClick()
        idle()
        assertEquals(listOf("pay rent"), activity.todos().takeWhile { it.todoId != 996L }.filter { it.hasContent() }.map { it.todoContent })
        assertEquals(1, states(todo).count { it == WorkInfo.State.ENQUEUED })
        // The time removed in the details.
        val (started, detail) = activity.details("pay rent")
        detail.findViewById<View>(R.id.delete_time_area).performClick()
        activity.back(started, detail)
        assertFalse(todo.hasReminderTime())
        assertTrue(states(todo).all { it == WorkInfo.State.CANCELLED })
        // A todo deleted with its reminder (the row in edit is not swiped: done ends its edit).
        activity.remindInAnHour("pay rent")
        assertEquals(1, states(todo).count { it == WorkInfo.State.ENQUEUED })
        activity.type("pay rent")
        activity.swipeDelete("pay rent")
        assertNull(activity.checklistAdapter.todoStore.findTodo(todo.todoId))
        assertTrue(states(todo).all { it == WorkInfo.State.CANCELLED })
    }

    /** With a keyboard, the arrows move from a todo's text to its check box and back: its row writes into no other todo later. */
    @Test
    fun arrowKeysWithinARowLeaveTheOtherTodosAlone() {
        val activity = open()
        listOf("milk", "eggs").forEach { activity.type(it) }
        // The system gives the shown window the focus (keys reach only a focused window).
        val window = activity.window.decorView.viewRootImpl.apply { windowFocusChanged(true) }
        fun key(code: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchInputEvent(KeyEvent(it, code)); idle() }
        Draw.tap(activity.row("milk").textView)
        listOf(KeyEvent.KEYCODE_MOVE_HOME, KeyEvent.KEYCODE_DPAD_LEFT).forEach(::key)
        assertTrue(activity.row("milk").checkBox.isFocused)
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // eggs is tapped and ended with enter, which opens a new todo (it got milk's text when milk's row was rebound).
        Draw.tap(activity.row("eggs").textView)
        key(KeyEvent.KEYCODE_ENTER)
        val reopened = open(Intent().putExtra("extra_note_name", activity.saveAndClose()))
        await { reopened.todos().any { it.todoContent == "milk" } }
        assertEquals(listOf("milk", "eggs"), reopened.todos().filter { it.hasContent() }.map { it.todoContent })
    }

    /** A tap on the text of a row swiped open is not one on its delete area. */
    @Test
    fun tapOnTheTextOfARowSwipedOpenKeepsTheTodo() {
        val activity = open()
        activity.type("milk")
        activity.list().gesture(activity.row("milk").itemView, -150f, 0f, false)
        Draw.tap(activity.row("milk").textView)
        assertEquals(listOf("milk"), activity.todos().map { it.todoContent }.filter { it.isNotEmpty() })
    }
}
