/*
 * Variant 0 shows the header's search view and returns Unit; variant 1 finds an ImageView and any
 * other variant finds a TextView in the header's root view.
 */
package com.motorola.journal.note

import android.widget.ImageView
import android.widget.TextView

class NoteViewLookup(
    private val host: NoteHeaderController,
    private val variant: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (variant) {
        0 -> {
            host.setSearchVisible(true)
            Unit
        }
        1 -> host.rootView.findViewById<ImageView>(2131296381)
        else -> host.rootView.findViewById<TextView>(2131297277)
    }
}
