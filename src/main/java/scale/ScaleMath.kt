package scale

import android.graphics.Matrix
import app.notes.util.NoteUtils

/** The page's current zoom factor, read from its zoom matrix. */
object ScaleMath {
    fun current(matrix: Matrix): Float = NoteUtils.getMatrixScaleX(matrix)
}
