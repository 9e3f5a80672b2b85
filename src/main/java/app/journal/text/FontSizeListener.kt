/*
 * Turns a seek bar's progress into a font size: invoke unpacks the bar and the numeric progress,
 * and applyFontSize stores the matching FontSize on the owner's composer and copies it to the menu
 * item. The kind given at construction decides the casts: 0 expects a TextNoteActivity with a
 * StyleMenuItem, and any other value expects an AudioRecordingController with a TextStyleItem.
 */
package app.journal.text

import android.widget.SeekBar
import app.audio.AudioRecordingController
import app.audio.FontSize
import app.audio.TextStyleItem
import app.note.bottommenu.BottomMenuItemBase
import com.motorola.journal.note.text.TextNoteActivity
import util.SeekBarChangeListener
import kotlin.jvm.internal.Lambda

class FontSizeListener : Lambda<Unit>, Function3<Any?, Any?, Any?, Unit> {
    constructor(owner: Any, caller: SeekBarChangeListener, target: BottomMenuItemBase, kind: Int) : super(3) {
        this.owner = owner
        this.target = target
        this.kind = kind
    }

    val owner: Any

    val target: BottomMenuItemBase

    val kind: Int

    /**
     * Progress is used directly as an ordinal, so progress 2 selects the third FontSize constant.
     * The item is set from the composer after the write, so both hold the same value.
     */
    fun applyFontSize(bar: SeekBar, progress: Int) {
        when (kind) {
            0 -> {
                val owner0 = owner as TextNoteActivity
                // Out-of-range progress values fall back to the medium size
                owner0.composer.fontSize =
                    runCatching { FontSize.values()[progress] }.getOrElse({ FontSize.MEDIUM })
                (target as StyleMenuItem).fontSize = owner0.composer.fontSize
            }
            else -> {
                val owner0 = owner as AudioRecordingController
                owner0.composer.fontSize =
                    runCatching { FontSize.values()[progress] }.getOrElse({ FontSize.MEDIUM })
                (target as TextStyleItem).fontSize = owner0.composer.fontSize
            }
        }
    }

    /**
     * Only the first two arguments are read. The second must be a Number, and toInt drops any
     * fractional part.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Unit {
        val bar = o as SeekBar
        val progress = (o1 as Number).toInt()
        applyFontSize(bar, progress)
        return Unit
    }
}
