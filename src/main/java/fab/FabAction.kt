package fab

/** The stop button's look and action while recording (the text note's icons.FabDrawable). */
typealias FabAction = app.widgets.IconWrapper
