package app.di.util

/** The padding a view had before insets were applied (material's doOnApplyWindowInsets state). */
typealias CaptchaCancelListener = com.google.android.material.internal.ViewUtils.RelativePadding
