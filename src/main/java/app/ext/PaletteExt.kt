package app.ext

import android.content.SharedPreferences
import app.doodle.PenIdCodec
import com.motorola.journal.note.widget.HorizontalColorPalette
import palette.ColorSwatch

/** The pen colours: the fixed ones, then the palette colour the user may change (the last). */
fun HorizontalColorPalette.applyColorPalette(dark: Boolean) {
    val colors = PenIdCodec.PALETTE
    setup(colors.mapIndexed { i, c -> ColorSwatch(c, i == colors.size - 1) })
}

/** A boolean kept in these preferences; observe keeps it in step with other writers. */
fun SharedPreferences.boolean(key: String, defaultValue: Boolean, observe: Boolean, onChange: ((Boolean) -> Unit)?) =
    BooleanPreference(this, key, defaultValue, observe, onChange)

class BooleanPreference(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean,
    observe: Boolean,
    private val onChange: ((Boolean) -> Unit)?,
) {
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
        if (changed == key) onChange?.invoke(value)
    }

    init {
        if (observe) observe()
    }

    var value: Boolean
        get() = prefs.getBoolean(key, defaultValue)
        set(v) = prefs.edit().putBoolean(key, v).apply()

    fun observe() = prefs.registerOnSharedPreferenceChangeListener(listener)
}
