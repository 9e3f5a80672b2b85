/*
 * A single zero-argument function object whose behaviour is chosen by opCode, with ownerRef cast
 * to whatever type that code expects. invoke is the entry point. Codes that only have a side
 * effect go through perform and return Unit. Codes 21, 24 and 25 return a string from
 * buildMessage, and the rest build and return an object. A wrong ownerRef type for the code fails
 * with a ClassCastException at the cast.
 */
package androidx.lifecycle

import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.text.Editable
import android.view.animation.LinearInterpolator
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import callbacks.AnimatorUpdateHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.d_2
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.manager.NoteSearchActivity
import com.motorola.journal.note.NoteActionBar
import com.motorola.journal.note.NoteFiles
import com.motorola.journal.note.NoteViewModel as NoteSession
import com.motorola.journal.note.SessionState
import com.motorola.journal.note.audio.my.IndicatorView
import com.motorola.journal.note.checklist.ChecklistNoteActivity
import com.motorola.journal.note.checklist.helper.`ReminderHelper$TodoReminderWorker` as TodoReminderWorker
import com.motorola.journal.note.checklist.widget.CustomFabView
import com.motorola.journal.note.checklist.widget.CuteCheckbox
import notes.db.NoteRowReader
import app.constraints.tracking.NoteMetaDataRepository
import app.di.sync.DrawNoteViewModel
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job
import app.note.background.BackgroundLayerHost
import app.note.background.BackgroundLayer
import androidx.core.app.NotificationManagerCompat
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase
import com.google.android.material.shape.AbsoluteCornerSize as FixedCornerRadius
import com.google.android.material.shape.EdgeTreatment as FlatEdge
import com.google.android.material.shape.RoundedCornerTreatment as RoundCorner
import com.google.android.material.shape.ShapeAppearanceModel
import task.OnceTask as PendingTask
import checklist.reminder.EditorFocusHelper as TodoFocusState
import checklist.reminder.ChecklistReminderManager as TodoItemController
import androidx.work.WorkManager
/**
 * Zero-argument callback whose work is selected by [opCode] and performed on [ownerRef].
 */
class f0_2(
    @JvmField public val opCode: Int,
    @JvmField public val ownerRef: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /** Builds the log message for the message-producing op codes. */
    fun buildMessage(): String {
        val obj: Any? = ownerRef
        // This is reached only from invoke for codes 21, 24 and 25. Code 25 has no branch of its
        // own and lands in else.
        when (opCode) {
            21 -> {
                // String concatenation uses the throwable's toString, so the message carries its
                // class and message text.
                return "tryToSaveLastEditingTodoWhenContextDestroy():Save or delete current todo but error happened:" + (obj as Throwable)
            }
            24 -> {
                return "user-input: " + (obj as Editable)
            }
            else -> {
                val sb2 = StringBuilder("addTodo: clear oldVH focus.old=")
                val focusState = obj as TodoFocusState
                // The focus part is true only when imeHeight is above zero. For example, imeHeight
                // 0 logs isImeShown=false.
                return sb2.append(focusState.oldViewHolder())
                    .append(", isImeShown=")
                    .append(focusState.imeHeight > 0)
                    .toString()
            }
        }
    }

    /** Runs the side effect of the op codes that produce no value. */
    fun perform() {
        val obj: Any? = ownerRef
        // This is reached for codes 1, 7, 8, 9, 10, 13, 16, 22 and 23. Code 23 has no branch of
        // its own and falls to else.
        when (opCode) {
            // cancel(null) cancels the job without giving a specific cause. Code 9 below does the
            // same.
            1 -> {
                (obj as Job).cancel(null)
            }
            7 -> {
                (obj as PendingTask).run()
            }
            8 -> {
                (obj as DialogInterface).dismiss()
            }
            9 -> {
                (obj as Job).cancel(null)
            }
            10 -> {
                (obj as NestedScrollView).fullScroll(130)
            }
            13 -> {
                // The state is marked TO_DISCARD before any files are released. Each later step is
                // skipped if header is null.
                val session = obj as NoteSession
                session.state = SessionState.TO_DISCARD
                val header = session.header
                if (header != null) {
                    NoteFiles.release(header)
                }
                // header is read again after the release rather than reusing the earlier local
                // value. The extracted directory reference is then cleared.
                val currentHeader = session.header
                if (currentHeader != null) {
                    currentHeader.extractedDir = null
                }
            }
            16 -> {
                val noteActionBar: NoteActionBar = obj as NoteActionBar
                // Every handle is released first, and the list is emptied only after the loop.
                // This avoids changing the list while iterating over it, and a second call finds
                // nothing to release.
                for (handle in noteActionBar.handles) {
                    handle.release()
                }
                noteActionBar.handles.clear()
            }
            // Here ownerRef must be a Kotlin function with no arguments. Its result is ignored.
            22 -> {
                (obj as () -> Unit).invoke()
            }
            else -> {
                (obj as RecyclerView).invalidateItemDecorations()
            }
        }
    }

    public override fun invoke(): Any? {
        // Each side-effect code forwards to perform and returns Unit. The other codes return the
        // object they build.
        when (this.opCode) {
            1 -> {
                perform()
                return Unit
            }
            7 -> {
                perform()
                return Unit
            }
            8 -> {
                perform()
                return Unit
            }
            9 -> {
                perform()
                return Unit
            }
            10 -> {
                perform()
                return Unit
            }
            11 -> {
                val activity = ownerRef as NoteSearchActivity
                // The returned RequestManager is the Glide request manager bound to this activity.
                val requestManager: RequestManager = Glide.with(activity)
                return requestManager
            }
            13 -> {
                perform()
                return Unit
            }
            16 -> {
                perform()
                return Unit
            }
            17 -> {
                val repository = d_2.K().scopeRegistry.rootScope.get(NoteMetaDataRepository::class, null, null) as NoteMetaDataRepository
                val noteDao = repository.getNoteDao()
                // The second argument, 2, tells Room how many placeholders to bind. The WHERE
                // clause keeps only rows with is_deleted = 0 and is_partial_save = 0.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT _id,file_name,remote_file_id,sync_status,is_deleted,is_partial_save,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note,summary,pkb_flag,journal_id FROM note_metadata  where is_deleted = 0 and is_partial_save = 0 ORDER BY  CASE WHEN ? = 1 THEN  date_modified END DESC, CASE WHEN ? = 0 THEN date_modified END ASC", 2)
                val flag: Long = 1
                query.bindLong(1, flag)
                // Both placeholders are bound to 1, so the first CASE yields date_modified and the
                // second yields null for every row. The rows therefore come out newest first.
                query.bindLong(2, flag)
                // This array names the single table that the query reads. It is passed along with
                // the query and the database.
                val strArray: Array<String> = arrayOf("note_metadata")
                val db: RoomDatabase = noteDao.database
                return NoteRowReader(query, db, strArray)
            }
            18 -> {
                // The animator sweeps from 0 to 360 at constant speed. It is only configured here,
                // so the caller must start it.
                val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0.0F, 360.0F)
                val indicatorView = ownerRef as IndicatorView
                valueAnimator.setInterpolator(LinearInterpolator())
                valueAnimator.setRepeatMode(1)
                valueAnimator.setRepeatCount(-1)
                // The listener is given both the indicator view and this same animator.
                valueAnimator.addUpdateListener(AnimatorUpdateHandler(indicatorView, 2, valueAnimator))
                return valueAnimator
            }
            19 -> {
                return (ownerRef as BackgroundLayer).layerOwner.asView
            }
            20 -> {
                val context: Context = (ownerRef as BackgroundLayerHost).backgroundView.context
                // The non-null assertion throws if no activity can be resolved from the view's
                // context. The result must then be a DrawNoteActivity whose viewModel is a
                // DrawNoteViewModel.
                val activity = d_2.F(context)!!
                return ((activity as DrawNoteActivity).viewModel as DrawNoteViewModel).settings
            }
            21 -> {
                return buildMessage()
            }
            22 -> {
                perform()
                return Unit
            }
            23 -> {
                perform()
                return Unit
            }
            24 -> {
                return buildMessage()
            }
            25 -> {
                return buildMessage()
            }
            26 -> {
                // This takes its notification manager from the worker's own context.
                return NotificationManagerCompat.from((ownerRef as TodoReminderWorker).context)
            }
            27 -> {
                val activity = (ownerRef as TodoItemController).host.activity as ChecklistNoteActivity
                // The application context is passed instead of the activity itself when getting
                // the WorkManager instance.
                return WorkManager.getInstance(activity.applicationContext)
            }
            28 -> {
                // All four corners are rounded and all four edges flat. Every corner gets the same
                // absolute size, so cornerRadius 24f yields a rectangle with each corner rounded
                // by 24 pixels.
                val topLeftCorner = RoundCorner()
                val topRightCorner = RoundCorner()
                val bottomRightCorner = RoundCorner()
                val bottomLeftCorner = RoundCorner()
                val topEdge = FlatEdge()
                val rightEdge = FlatEdge()
                val bottomEdge = FlatEdge()
                val leftEdge = FlatEdge()
                val radius: Float = (ownerRef as CustomFabView).cornerRadius
                val topLeftRadius = FixedCornerRadius(radius)
                val topRightRadius = FixedCornerRadius(radius)
                val bottomRightRadius = FixedCornerRadius(radius)
                val bottomLeftRadius = FixedCornerRadius(radius)
                val shapeSpec = ShapeAppearanceModel.builder()
                shapeSpec.setTopLeftCorner(topLeftCorner)
                shapeSpec.setTopRightCorner(topRightCorner)
                shapeSpec.setBottomRightCorner(bottomRightCorner)
                shapeSpec.setBottomLeftCorner(bottomLeftCorner)
                shapeSpec.setTopLeftCornerSize(topLeftRadius)
                shapeSpec.setTopRightCornerSize(topRightRadius)
                shapeSpec.setBottomRightCornerSize(bottomRightRadius)
                shapeSpec.setBottomLeftCornerSize(bottomLeftRadius)
                shapeSpec.setTopEdge(topEdge)
                shapeSpec.setRightEdge(rightEdge)
                shapeSpec.setBottomEdge(bottomEdge)
                shapeSpec.setLeftEdge(leftEdge)
                // A new ShapeAppearanceModel is built on each call. Nothing is cached.
                return shapeSpec.build()
            }
            else -> {
                // Code 29 and any other code not listed above end here and return a fill paint in
                // the checkbox's scrimColor.
                val paint: Paint = Paint(1)
                val cuteCheckbox: CuteCheckbox = ownerRef as CuteCheckbox
                paint.setStyle(Paint.Style.FILL)
                paint.setColor(cuteCheckbox.scrimColor)
                return paint
            }
        }
    }
}
