package gesture

import app.di.sync.DrawLayerParent
import app.di.sync.DrawLayerParentImpl

/** The zoom state of the page a text layer sits on (its zoom gesture handler). */
class ZoomStateFactory(private val parentLayer: DrawLayerParent?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = (parentLayer as DrawLayerParentImpl).zoomController
}
