package app.flow2

import app.note.background.Paper
import com.motorola.journal.note.NoteLayer

/** CaptureLambda kind 10: a page's layer takes the new paper. */
fun NoteLayer.bindHost(paper: Paper) = onPaperChanged(paper)
