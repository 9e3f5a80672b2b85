package com.bumptech.glide

import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.note.NoteViewModel

/** The draw screen's view model (e_2.d). */
fun DrawNoteActivity.getViewModel(): NoteViewModel = viewModel
