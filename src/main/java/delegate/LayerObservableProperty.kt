package delegate

import app.di.sync2.BaseStickyLayer
import common.CoroutineUtils
import kotlin.reflect.KProperty

/**
 * A sticky's value whose change redraws its layer (kind 5: the image sticky's render cache). Java
 * callers set it as setValue(thisRef, value, property).
 */
class LayerObservableProperty<T>(initial: T, private val kind: Int, private val layer: BaseStickyLayer) {
    private var value: T = initial

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    @JvmName("setDelegatedValue") // Java sees only setValue(thisRef, value, property), so a null value is not ambiguous
    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
        val changed = value !== newValue
        value = newValue
        if (changed) CoroutineUtils.invalidate(layer)
    }

    fun setValue(thisRef: Any?, newValue: T, property: KProperty<*>) = setValue(thisRef, property, newValue)
}
