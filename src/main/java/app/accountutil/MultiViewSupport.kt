/*
 * Lets callers set a ColorView's rainbow flag through an extension function.
 */
package app.accountutil

import com.motorola.journal.note.widget.ColorView

fun ColorView.setRainbow(rainbow: Boolean) {
    this.rainbow = rainbow
}
