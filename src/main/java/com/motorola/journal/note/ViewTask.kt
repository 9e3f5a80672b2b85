package com.motorola.journal.note

import android.view.View

/** Shows (flag set) or hides a view of the page, such as the ruler. */
class ViewTask(private val kind: Int, private val view: View, private val flag: Boolean) : () -> Unit {
    override fun invoke() {
        view.visibility = if (flag) View.VISIBLE else View.GONE
    }
}
