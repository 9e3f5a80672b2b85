/*
 * Sends a file to the view model on a channel pair picked by index and suspends until the reply
 * arrives.
 */
package com.motorola.journal.note

import java.io.File

internal class FileOpCoroutine(
    private val viewModel: NoteViewModel,
    private val index: Int
) {

    suspend operator fun invoke(baseNote: BaseNote, pointer: File): Any? {
        return when (index) {
            0 -> {
                with(viewModel.redoRequests) { send(pointer) }
                with(viewModel.pageChanges) { receive() }
            }
            else -> {
                with(viewModel.strokeEvents) { send(pointer) }
                with(viewModel.strokeResults) { receive() }
                // Any nonzero index discards the strokeResults reply.
                Unit
            }
        }
    }
}
