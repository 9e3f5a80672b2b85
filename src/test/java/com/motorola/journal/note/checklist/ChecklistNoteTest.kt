package com.motorola.journal.note.checklist

import android.Manifest
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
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
import com.motorola.journal.note.checklist.db.ActionDatabase
import holder.RecyclerViewHolder
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
        repeat(100) { if (!done()) { idle(50); Thread.sleep(20) } }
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
        val bread = activity.row("bread").itemView
        rows.gesture(bread, -150f, 0f, false)
        rows.touch(MotionEvent.ACTION_DOWN, bread.width - 10f, (bread.top + bread.bottom) / 2f)
        rows.touch(MotionEvent.ACTION_UP, bread.width - 10f, (bread.top + bread.bottom) / 2f)
        idle()
        assertEquals(listOf("milk"), activity.todos().map { it.todoContent }.filter { it.isNotEmpty() })
        // Back saves the note; reopening it shows the same list.
        activity.onBackPressed()
        await { activity.isFinishing && activity.viewModel.header?.realPath != null }
        val name = java.io.File(activity.viewModel.header!!.realPath!!).name
        val reopened = open(Intent().putExtra("extra_note_name", name))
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
        activity.row("call mom").textView.requestFocus()
        idle()
        // Its details: a link and a reminder time set in the picker.
        activity.row("call mom").detailView.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(TodoDetailActivity::class.java, started.intent).setup().get()
        detail.findViewById<EditText>(R.id.todo_link).setText("example.com")
        detail.findViewById<View>(R.id.todo_time).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_button).performClick()
        detail.onBackPressed()
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        idle()
        assertEquals("example.com", todo.todoLink)
        assertTrue(todo.hasReminderTime())
        // The reminder's work was queued for the todo and runs: notification and action row.
        val work = WorkManager.getInstance(app).getWorkInfosByTag("${ReminderConstants.TAG}@${todo.todoId}").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        await { notifications.getNotification(todo.notificationId) != null }
        val notification = notifications.getNotification(todo.notificationId)
        assertEquals("1002", notification.channelId)
        val actions = ActionDatabase.instanceLock.getActionDatabase(app).getActionDao()
        assertEquals(listOf(todo.todoId), runBlocking { actions.getAllActions().first() }.map { it.actionId })
        // The notification's action goes through FakeActivity, which completes the todo.
        Robolectric.buildActivity(FakeActivity::class.java, shadowOf(notification.actions[0].actionIntent).savedIntent).setup()
        await { todo.isTodoChecked }
        assertTrue(todo.isTodoChecked)
        await { runBlocking { actions.getAllActions().first() }.isEmpty() }
        assertNull(notifications.getNotification(todo.notificationId))
    }

    @Test
    fun checkingATodoCancelsItsReminder() {
        val activity = open()
        activity.type("pay rent")
        val todo = activity.todos().first { it.todoContent == "pay rent" }
        activity.row("pay rent").textView.requestFocus()
        idle()
        activity.row("pay rent").detailView.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The detail screen answers with a reminder in an hour.
        val detail = android.os.Bundle().apply {
            putLong("todoId", todo.todoId)
            putString("todoContent", "pay rent")
            putString("todoLink", "")
            putLong("todoTime", System.currentTimeMillis() + 3_600_000)
        }
        shadowOf(activity).receiveResult(started.intent, -100, Intent().putExtra("DETAIL_INFO", detail))
        idle()
        val tag = "${ReminderConstants.TAG}@${todo.todoId}"
        val workManager = WorkManager.getInstance(app)
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfosByTag(tag).get().single().state)
        activity.row("pay rent").checkBox.performClick()
        idle()
        assertTrue(todo.isTodoChecked)
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosByTag(tag).get().single().state)
    }
}
