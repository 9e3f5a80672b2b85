package drawlayer

/** A note page's layer group (its frame and page height). */
typealias DrawLayerContainer = app.di.sync.DrawLayerParentImpl
