package com.motorola.journal.note

import android.content.Context

/**
 * A NoteContainer that hosts a whole layer group; the group calls dismiss2 once every child layer
 * has attached, which is when the holder is ready.
 */
interface LayerHolder : NoteContainer {
    fun onLayerReady()

    override fun dismiss2() = onLayerReady()

    override fun getRequireContext(): Context = asView.context

    override fun show() = asView.invalidate()

    override fun clear() = asView.postInvalidate()
}
