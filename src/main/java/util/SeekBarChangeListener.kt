package util

import android.widget.SeekBar

/**
 * A SeekBar listener whose progress callback is set as a function.
 */
class SeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
    var onProgressChanged: ((SeekBar, Int, Boolean) -> Unit)? = null

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        onProgressChanged?.invoke(seekBar, progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
