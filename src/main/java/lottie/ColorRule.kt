package lottie

/** CaptureLambda kind 23: one colour rule of LottieAnimationViewExt (its pendingAnimations). */
typealias ColorRule = view.filter.PropertyInfo
