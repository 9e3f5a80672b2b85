/*
 * Sets the builder's watcher to an InputValidationWatcher built from the same tag, input, layout
 * and button, so every text change in the input reruns the name check against those views.
 */
package app.ui2

import android.widget.Button
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

import extensions.TextWatcherBuilder

/**
 * Installs an [InputValidationWatcher] as the text-changed listener.
 */
class TextWatcherInstaller(
    private val tag: String,
    private val input: EditText,
    private val inputLayout: TextInputLayout,
    private val submitButton: Button,
) : (TextWatcherBuilder) -> Unit {
    override fun invoke(builder: TextWatcherBuilder) {
        builder.watcher = InputValidationWatcher(
            tag = tag,
            input = input,
            inputLayout = inputLayout,
            submitButton = submitButton,
        )
    }
}
