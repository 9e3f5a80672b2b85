/*
 * Back-press handler as a function: when invoked, it closes the fragment's image viewer and
 * ignores the callback it is given.
 */
package com.motorola.journal.note.text

import androidx.activity.OnBackPressedCallback

class ImageViewerBackCallback(val fragment: TextNoteActivity.ImageViewerFragment) :
    Function1<OnBackPressedCallback, Unit> {
        override fun invoke(bCallback: OnBackPressedCallback) {
            fragment.closeImageViewer()
        }
    }
