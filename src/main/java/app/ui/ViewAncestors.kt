package app.ui

import android.view.View
import android.view.ViewParent

/** The parents of the view, nearest first. */
fun View.requireParentView(): Sequence<ViewParent> = generateSequence(parent) { it.parent }
