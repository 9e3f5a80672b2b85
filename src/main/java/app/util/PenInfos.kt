package app.util

import app.doodle.PenInfo
import presets.PenPresets

fun allPenInfos(withErasers: Boolean): List<PenInfo> = PenPresets.getPens(withErasers)

/** The parents of the view, nearest first. */
fun ancestors(view: android.view.View) = app.view.ViewFinder.ancestors(view)
