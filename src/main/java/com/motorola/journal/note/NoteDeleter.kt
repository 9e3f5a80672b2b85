/*
 * Deletes notes' files on the calling thread, then passes the rest to background work. Each header
 * loses its extracted directory and its archive at realPath, and a sync is scheduled without
 * waiting for the launched metadata cleanup.
 */
package com.motorola.journal.note

import android.app.Application
import task.OnceTask
import com.motorola.journal.sync.NoteSyncManager
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.context.GlobalContext
import scope.CoroutineScopeUtil
import java.io.File

class NoteDeleter(
    context: Application
) : OnceTask(), NoteRemover {

    val events: MutableSharedFlow<Unit> = MutableSharedFlow()

    override fun perform() { }

    fun deleteNotes(notes: List<Note.Header>) {
        notes.forEach { header ->
            header.deleteExtractedDir()
            header.realPath?.let { File(it).deleteRecursively() }
        }
        // Only notes that had an archive path contribute a name, and null file names are dropped.
        val filenames = notes
            .filter { it.realPath != null }
            .mapNotNull { it.fileName }
            .toList()
        CoroutineScopeUtil.launch { PkbWorkerEnqueuer(filenames).run() }
        GlobalContext.get().get<NoteSyncManager>().scheduleSync(false)
    }
}
