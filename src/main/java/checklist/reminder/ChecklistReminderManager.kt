package checklist.reminder

import android.text.format.DateFormat
import android.util.Log
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.motorola.journal.note.checklist.ChecklistAdapter
import com.motorola.journal.note.checklist.ChecklistNote
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.checklist.ReminderConstants
import com.motorola.journal.note.checklist.db.ActionDatabase
import com.motorola.journal.note.checklist.db.ActionEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import com.motorola.journal.note.checklist.helper.`ReminderHelper$TodoReminderWorker` as TodoReminderWorker
import android.icu.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.ai.BitmapUtils
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ChecklistReminderManager(@JvmField val adapter: ChecklistAdapter) : TodoChangeListener {
    /**
     * Created on first use, so WorkManager is only obtained when reminder work is added or
     * cancelled.
     */
    private val workManagerLazy = lazy {
        WorkManager.getInstance((adapter.provider as ChecklistNoteActivity))
    }

    init {
        val activity = adapter.provider as ChecklistNoteActivity
        // flowWithLifecycle pauses collection while the activity is below STARTED, and launchIn
        // ends the collector with the activity's lifecycleScope.
        ActionDatabase.instanceLock.getActionDatabase(activity).actionDao.getAllActions()
            .flowWithLifecycle(activity.lifecycle)
            .onEach(ReminderCheckCoroutine(this, null) as suspend (List<ActionEntity>) -> Unit)
            .launchIn(activity.lifecycleScope)
    }

    override fun onCheckChanged(id: Long, checked: Boolean): Boolean {
        // An id unknown to the store returns false, so the caller can tell nothing was done.
        val todo = adapter.checklistStore.findTodo(id) ?: return false

        if (checked) {
            cancelReminderWork(todo)
            // Database failures are swallowed, and the notification cleanup below runs either way;
            // runBlocking holds the calling thread until the delete ends.
            runCatching {
                runBlocking {
                    ActionDatabase.instanceLock.getActionDatabase((adapter.provider as ChecklistNoteActivity))
                        .actionDao.deleteSelectedActions(id)
                }
            }
            BitmapUtils.cancelNotification(adapter.provider as ChecklistNoteActivity, todo.notificationId)
            BitmapUtils.clearNotifications(adapter.provider as ChecklistNoteActivity)
        } else {
            addReminderWork(todo)
        }
        return true
    }

    override fun onStateChanged(id: Long, checked: Boolean): Boolean {
        val todo = adapter.checklistStore.findTodo(id) ?: return false
        if (!checked) {
            // cancel work if any
            cancelReminderWork(todo)
        }
        return true
    }

    override fun onTodoReplaced(oldTodo: ChecklistNote.Todo, newTodo: ChecklistNote.Todo): Boolean {
        val curTime = System.currentTimeMillis()
        Log.d(TAG, "updateTimeIfNeed:currentTime=$curTime[${formatTime(curTime)}]" +
                ", old=${oldTodo.todoTime}[${formatTime(oldTodo.todoTime)}]" +
                ", new=${newTodo.todoTime}[${formatTime(newTodo.todoTime)}]")

        val todoTime = newTodo.hasReminderTime() || oldTodo.hasReminderTime()
        val needChangetime = todoTime && (oldTodo.todoTime != newTodo.todoTime)
        if (needChangetime) {
            if (oldTodo.hasReminderTime()) {
                cancelReminderWork(oldTodo)
            }
            if (newTodo.hasReminderTime()) {
                addReminderWork(newTodo)
            }
        }
        return true
    }

    fun addReminderWork(todo: ChecklistNote.Todo) {
        if (todo.hasReminderTime() && todo.hasContent()) {
            val curTime = System.currentTimeMillis()
            val targetMillis = todo.todoTime
            // E.g. target 10000 at now 12000 gives 2000 > 0, so the work is enqueued with no
            // delay; a target equal to now takes the else branch with delay 0.
            if ((curTime - targetMillis) > 0) {
                // target time has already passed, enqueue without delay
                Log.d(TAG, "addReminderWork:enqueue work right now! " +
                        "targetTimeMillis=$targetMillis[${formatTime(targetMillis)}]")
                val workRequest = createReminderWork(todo, 0)
                workManagerLazy.value.enqueue(workRequest)
            } else {
                // Here targetMillis >= curTime, so delay is never negative; target 10000 at now
                // 4000 waits 6000 ms.
                val delay = targetMillis - curTime
                if (delay >= 0) {
                    Log.d(TAG, "addReminderWork:enqueue work," +
                            "current time is $curTime[${formatTime(curTime)}]" +
                            ", tick is $delay")
                    val workRequest = createReminderWork(todo, delay)
                    workManagerLazy.value.enqueue(workRequest)
                }
            }
        }
    }

    fun cancelReminderWork (todo: ChecklistNote.Todo)  {
        Log.d(TAG, "cancelReminderWork: todo=$todo")
        if (todo.hasReminderTime()) {
            // The tag must match the one createReminderWork adds, or the queued work is not found.
            workManagerLazy.value.cancelAllWorkByTag("${ReminderConstants.TAG}@${todo.todoId}")
        }
    }

    suspend fun loadTodos() {
        val loadFun = suspend {
            ActionLoader(this).run()
        }
        // A null result from ActionLoader returns early; an empty list skips showIfCompleted.
        val completedTodos = withContext(Dispatchers.IO) { loadFun() } ?: return
        if (completedTodos.isNotEmpty()) {
            runBlocking {
                showIfCompleted(completedTodos)
            }
        }
    }

    fun formatTime(time: Long): String {
        val activity = adapter.provider as ChecklistNoteActivity
        val zone = TimeZone.getDefault()
        // Chooses H (0-23) or h (1-12) hours per the device's 24-hour setting; the skeleton lets
        // ICU order the fields for the default locale.
        val format = if (DateFormat.is24HourFormat(activity)) "Hmss" else "hmss"
        val dateFormat = android.icu.text.DateFormat.getInstanceForSkeleton("MMddyyyy$format",
            Locale.getDefault())
        return dateFormat.format(Date(time))
    }

    /** Brings the todos completed from a reminder's notification up to date in the list. */
    suspend fun sync() = loadTodos()

    /** Checks the todos of the actions handled after their reminder (CompletedTodoCheckCoroutine). */
    suspend fun showIfCompleted(actions: List<ActionEntity>) = coroutineScope {
        (CompletedTodoCheckCoroutine(this@ChecklistReminderManager, actions, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    // ActionLoader and ActionDeleteTask reach the screen as host.activity.
    val host get() = adapter

    companion object {
        private const val TAG = "ReminderHelper"

        fun createReminderWork(todo: ChecklistNote.Todo, delay: Long): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<TodoReminderWorker>()
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(workDataOf(
                    "TODO_ID" to todo.todoId,
                    "TODO_CONTENT" to todo.todoContent,
                    "TODO_NOTIFICATION_ID" to todo.notificationId)
                )
                .addTag("${ReminderConstants.TAG}@${todo.todoId}")
                .build()
        }
    }
}
