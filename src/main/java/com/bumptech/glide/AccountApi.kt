package com.bumptech.glide

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

/** The text note helpers' name for d_2's activity lookup and layout inflation. */
object AccountApi {
    @JvmStatic
    fun findActivity(context: Context?): FragmentActivity? = d_2.F(context)

    @JvmStatic
    fun inflate(context: Context, layoutId: Int): View = d_2.Q(context, layoutId, null, false)
}
