/*
 * A callback for the header's title field with two variants: any variant other than 0 sets a
 * TextWatcherBuilder's text-change handler to a variant-0 instance, and variant 0 copies the
 * changed text into the title view and the view model.
 */
package com.motorola.journal.note

import extensions.TextWatcherBuilder

class NoteTextWatcherLambda(
    private val host: NoteHeaderController,
    private val variant: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (variant) {
            0 -> {
                val sequence = value as CharSequence
                // Nothing is written when the text equals the view model's search query.
                if (host.viewModel.searchQuery != sequence.toString()) {
                    host.titleText.text = sequence.toString()
                    host.viewModel.refreshTitle(sequence.toString())
                }
            }
            else -> {
                val builder = value as TextWatcherBuilder
                builder.onTextChanged = NoteTextWatcherLambda(host, 0)
            }
        }
    }
}
