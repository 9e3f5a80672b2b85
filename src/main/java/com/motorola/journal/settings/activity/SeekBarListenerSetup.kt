/*
 * Sets a pen-size seek bar to run from 0 to the store's maxSize and installs PenSizeListener as
 * its progress callback, so each progress value equals a pen size.
 */
package com.motorola.journal.settings.activity

import android.view.View
import android.widget.SeekBar
import util.SeekBarChangeListener

internal class SeekBarListenerSetup(
    val bar: SeekBar,
    val fragment: DefaultPenSettingsActivity.DefaultPenSettingFragment,
    val view: View
) : Function1<SeekBarChangeListener, Unit> {
    override fun invoke(seekBarListenerBuilder: SeekBarChangeListener) {
        fragment.penStyleStore
        bar.apply {
            min = 0
            max = fragment.penStyleStore.maxSize
            seekBarListenerBuilder.onProgressChanged = PenSizeListener(fragment, view)
        }
    }
}
