package com.bumptech.glide

import android.content.Context
import android.content.Intent
import android.view.View

/** The text note helpers' name for c_2's guarded activity start. */
object ApiClient {
    @JvmStatic
    fun startActivitiesSafely(context: Context?, view: View?, newTask: Boolean, intents: Array<Intent>): Boolean =
        c_2.R0(context, view, newTask, intents)
}
