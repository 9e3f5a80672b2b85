package com.motorola.journal.note

/** An element of a note layer (a stroke, a sticky), as layers are told of its changes. */
interface NoteElement
