/*
 * Maps a layer to the simple name of its runtime class.
 */
package app.flow

import app.draw.layer.Layer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

object SimpleNameMapper : Lambda<String>(1), Function1<Layer, String> {
    public override fun invoke(layer: Layer): String = layer.javaClass.simpleName
}
