package icons

/**
 * Names app.widgets.IconWrapper FabDrawable, and fab.FabAction aliases the same class.
 */
typealias FabDrawable = app.widgets.IconWrapper
