package app.ui2

import android.widget.Button
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout

/**
 * Revalidates the input whenever its text changes.
 */
class InputValidationWatcher(
    private val tag: String?,
    private val input: EditText,
    private val inputLayout: TextInputLayout,
    private val submitButton: Button,
) : (CharSequence, Int, Int, Int) -> Unit {
    /**
     * Start, before and count go unused: every edit, however small, revalidates the whole current
     * input.
     */
    override fun invoke(text: CharSequence, start: Int, before: Int, count: Int) {
        validateName(
            tag = tag,
            input = input,
            inputLayout = inputLayout,
            submitButton = submitButton,
        )
    }
}

/** The colour dialog's name check (tag = the name being edited, null for a new category). */
fun validateName(tag: String?, input: EditText, inputLayout: TextInputLayout, submitButton: Button) =
    ColorDialogHelper.validateName(tag, input, inputLayout, submitButton)
