/*
 * Adds a switch to NotePreference through the note_switch layout, persisting each toggle and
 * keeping the value in checked so that later binds show it.
 */
package com.motorola.journal.settings.preference

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.Switch
import androidx.preference.PreferenceViewHolder
import com.motorola.journal.R
import app.settings.BaseSettingsActivity

@SuppressLint("UseSwitchCompatOrMaterialCode")
open class NoteSwitchPreference(context: Context, attrSet: AttributeSet) : NotePreference(context, attrSet) {
    /**
     * Mirrors the value last persisted. onBindViewHolder copies it into the switch.
     */
    var checked = false
    init {
        // The layout must contain R.id.note_switch, because onBindViewHolder casts it without a
        // null check.
        layoutResource = R.layout.note_switch
    }

    fun setCheckedState(isChecked: Boolean) {
        // The value is persisted before checked is updated, so the rebind triggered below already
        // sees both.
        persistBoolean(isChecked)
        this.checked = isChecked;
        (this.context as? BaseSettingsActivity)?.settingsFragment?.listView?.let {
            // notifyChanged() runs only when the settings list exists and is not computing a layout.
            if (!it.isComputingLayout) {
                notifyChanged()
            }
        }
    }

    final override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(R.id.note_switch) as Switch).apply {
            // The listener is removed while the bound value is restored, so setting isChecked does
            // not call setCheckedState and persist again; it is attached again afterwards.
            setOnCheckedChangeListener(null)
            isChecked = this@NoteSwitchPreference.checked
            setOnCheckedChangeListener { _, isChecked -> setCheckedState(isChecked) }
        }
    }
}
