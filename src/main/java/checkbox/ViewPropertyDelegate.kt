package checkbox

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A drawing property of a view (kind: which one): setting it redraws the view. */
class ViewPropertyDelegate<T>(private var value: T, private val view: View, private val kind: Int) :
    ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        view.invalidate()
    }
}
