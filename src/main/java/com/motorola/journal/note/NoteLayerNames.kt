package com.motorola.journal.note

/* Layer names of the merged note's text layer (AudioRecordingController) and the PDF layer. */

/** What a layer draws for (screen, thumbnail, shared picture). */
typealias DrawTarget = DrawContext

/** A recorded change the undo history hands back to a layer (SegmentHost.updateSegment/removeSegment). */
typealias UndoRedoSource = Recyclable
