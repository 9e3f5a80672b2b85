package app.util

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children as childViews
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

/** The direct children of the group. */
fun ViewGroup.children(): Sequence<View> = childViews

/** Tints the whole animation with one colour. */
fun LottieAnimationView.applyTint(color: Int) =
    addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, LottieValueCallback(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)))
