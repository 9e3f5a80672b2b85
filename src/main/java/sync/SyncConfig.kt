package sync

import app.di.sync.DrawLayerParent
import com.motorola.journal.note.NoteContainer

/**
 * The per-editor scoped config the Koin scope builds (ScopeFactory.SYNC_FACTORY) from the note
 * container and its layer group; a note recorder change refreshes it (redraws the container).
 */
class SyncConfig(
    @JvmField val noteView: NoteContainer,
    @JvmField val parent: DrawLayerParent,
)
