package app.di.note

import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.motorola.journal.note.Note
import com.motorola.journal.note.NoteActionBar
import org.koin.core.context.GlobalContext

fun Note.Header.setTelsaZa(value: Int) {
    telsaZa = value
}

/** The action bar's menu: the end container holding the action items. */
val NoteActionBar.menu: View
    get() = containerEnd

/** The AI progress notification (id 5) of a note screen; reset cancels it. */
object AiProgressTracker {
    fun reset() {
        NotificationManagerCompat.from(GlobalContext.get().get<android.content.Context>()).cancel(5)
    }
}

/** The screen a finished AI save notification opens. */
val app.journal.util.JournalNotifications.targetActivity: Class<*>
    get() = noteActivity
