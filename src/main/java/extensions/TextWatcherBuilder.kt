package extensions

import android.text.Editable
import android.text.TextWatcher

/** Builds a TextWatcher from callbacks (onTextChanged gets the new text). */
class TextWatcherBuilder {
    var onTextChanged: ((Any?) -> Unit)? = null
    var afterTextChanged: ((Editable?) -> Unit)? = null
    /** A watcher given the change's whole form (app.ui2.TextWatcherInstaller). */
    var watcher: ((CharSequence, Int, Int, Int) -> Unit)? = null

    fun build(): TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged?.invoke(s)
            if (s != null) watcher?.invoke(s, start, before, count)
        }

        override fun afterTextChanged(s: Editable?) {
            afterTextChanged?.invoke(s)
        }
    }
}
