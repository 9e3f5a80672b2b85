package com.motorola.journal.note.checklist

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import actionbar.ActionItem
import com.motorola.journal.R
import com.motorola.journal.note.NoteActionBar
import app.datepicker.DateTimePickerDialog
import common.CoroutineUtils
import app.journal.util.preferenceProperty
import app.boot.AppPrefs
import com.motorola.journal.note.checklist.DateTimeUtils.formatDateTime

class TodoDetailActivity : AppCompatActivity() {
    private var timePickerDialog: DateTimePickerDialog? = null
    /**
     * Milliseconds; 0 means no reminder time.
     */
    @JvmField var todoTime = 0L

    lateinit var deleteTime: View
    lateinit var deleteLink: View
    private lateinit var contentView: AppCompatEditText
    lateinit var timeView: AppCompatTextView
    lateinit var linkView: AppCompatEditText
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private lateinit var rootView: View
    @JvmField var todoContent: String = ""
    @JvmField var todoLink: String = ""

    var educateShown: Boolean by preferenceProperty(
        AppPrefs.store,
        "HAS_SHOWN_NOTIFICATION_PERMISSION_RATIONALE",
        false,
        false,
        null
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo_detail)

        val actionBar = findViewById<NoteActionBar>(R.id.action_bar)
        actionBar.findViewById<TextView>(R.id.title).text = getString(R.string.todo)
        actionBar.setup(
            listOf(
                ActionItem(
                    iconRes = R.drawable.ic_done,
                    tag = "done",
                    onClick = { onBackPressed() }
                )
            )
        )

        // Activity result launchers must be registered before the activity is started, which is
        // why this happens in onCreate.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    Toast.makeText(
                        this,
                        getString(R.string.notifications_permission_granted_for_events),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        rootView = findViewById(R.id.coordinator)
        CoroutineUtils.applyInsets(rootView, false, false, false, true)

        contentView = findViewById(R.id.content)
        timeView = findViewById(R.id.todo_time)
        linkView = findViewById(R.id.todo_link)

        deleteTime = findViewById<View>(R.id.delete_time_area).apply {
            setOnClickListener {
                timeView.text = ""
                todoTime = 0L
                it.visibility = View.GONE
            }
        }
        deleteLink = findViewById<View>(R.id.delete_link_area).apply {
            setOnClickListener { linkView.setText("") }
        }

        // The launching intent must carry the ACTIVE_INFO bundle, or this line throws.
        val activeInfo = intent?.extras?.getBundle("ACTIVE_INFO")!!

        contentView.apply {
            val content1 = activeInfo.getString(KEY_TODO_CONTENT) ?: ""
            todoContent = content1
            if (content1.isEmpty()) {
                setHint(R.string.enter_todo_content)
            } else {
                setText(todoContent)
            }
            // Set after the initial setText, so loading the stored text does not go through the
            // watcher.
            addTextChangedListener(TodoTextWatcher(this, KEY_TODO_CONTENT))
            onFocusChangeListener = focusListener
        }

        linkView.apply {
            val link = activeInfo.getString(KEY_TODO_LINK) ?: ""
            todoLink = link
            deleteLink.visibility = if (link.isNotEmpty()) View.VISIBLE else View.GONE
            if (todoLink.isEmpty()) {
                setHint(R.string.enter_link)
            } else {
                setText(todoLink)
            }
            addTextChangedListener(TodoTextWatcher(this, KEY_TODO_LINK))
            onFocusChangeListener = focusListener
        }

        timeView.apply {
            val time = activeInfo.getLong(KEY_TODO_TIME, 0L)
            deleteTime.visibility = if (time <= 0) View.GONE else View.VISIBLE
            if (time == 0L) {
                text = ""
                setHint(R.string.enter_time)
            } else {
                todoTime = activeInfo.getLong(KEY_TODO_TIME)
                text = formatDateTime(this@TodoDetailActivity, todoTime)
            }
            addTextChangedListener(TodoTextWatcher(this, KEY_TODO_TIME))
            // Tapping the time opens the picker preset to the current value.
            setOnClickListener { showTimePicker(todoTime) }
            onFocusChangeListener = focusListener
        }
    }

    fun requestNotificationPermission() {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    override fun onResume() {
        super.onResume()
        val view = contentView
        // Focus and the soft keyboard are requested 400 ms after resume, on the content field.
        view.postDelayed({
            view.requestFocus()
            view.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(view, 0)
        }, 400L)
    }

    override fun onBackPressed() {
        val result = Intent()
        // The id falls back to -1 only when the ACTIVE_INFO bundle is missing; a bundle without
        // the id key yields 0 from getLong.
        val detailInfo = bundleOf(
            KEY_TODO_CONTENT to todoContent,
            KEY_TODO_LINK to todoLink,
            KEY_TODO_ID to (intent?.extras?.getBundle("ACTIVE_INFO")?.getLong(KEY_TODO_ID) ?: -1L),
            KEY_TODO_TIME to todoTime,
        )
        result.putExtra(TODO_DETAIL_INFO, detailInfo)
        setResult(RESULT_TODO_DETAIL_INFO_CHANGED, result)
        super.onBackPressed()
    }

    inner class TodoTextWatcher(private val editText: TextView, private val key: String) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Empty text restores the hint. For the link, the delete button is shown only while text
         * is present. The time key matches neither branch, so edits to it change nothing here.
         */
        override fun afterTextChanged(s: Editable?) {
            val imputText = s?.toString() ?: ""
            when (key) {
                KEY_TODO_CONTENT -> {
                    todoContent = imputText
                    if (imputText.isEmpty()) {
                        editText.hint = getString(R.string.enter_todo_content)
                    }
                }

                KEY_TODO_LINK -> {
                    todoLink = imputText
                    if (imputText.isEmpty()) {
                        editText.hint = getString(R.string.enter_link)
                        deleteLink.visibility = View.GONE
                    } else {
                        deleteLink.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Shows a dialog with only a positive button, which runs onConfirm.
     */
    fun showPermissionExplanation(onConfirm: () -> Unit) {
        val message = R.string.reminder_permission_message
        val positive = R.string.permission_allow
        val title = R.string.reminder_permission_title

        AlertDialog.Builder(this).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(positive) { _, _ -> onConfirm() }
        }.create().show()
    }

    fun showTimePicker(presetTime: Long) {
        // A preset of 0 or less opens the picker at the current time.
        val current = if (presetTime > 0) presetTime else System.currentTimeMillis()
        timePickerDialog = DateTimePickerDialog(
            this,
            current
        ) { timeInMillis ->
            todoTime = timeInMillis
            timeView.text = formatDateTime(this@TodoDetailActivity, todoTime)
            deleteTime.visibility = if (todoTime <= 0) View.GONE else View.VISIBLE
            // Every confirmed pick asks for the notification permission.
            requestNotificationPermission()
        }.apply {
            setOnDismissListener {
                // The field holds the dialog only while it is shown.
                timePickerDialog = null
            }
        }
        timePickerDialog?.show()
    }

    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        Log.d(TAG, "onTodoEditFocusChanged: $hasFocus")
    }

    companion object {
        private const val TAG = "TodoDetail"
        private const val KEY_TODO_ID = "todoId"
        private const val KEY_TODO_CONTENT = "todoContent"
        private const val KEY_TODO_LINK = "todoLink"
        private const val KEY_TODO_TIME = "todoTime"
        private const val TODO_DETAIL_INFO = "DETAIL_INFO"
        private const val RESULT_TODO_DETAIL_INFO_CHANGED = -100
    }
}
