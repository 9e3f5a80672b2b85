package app.hardware

import java.lang.reflect.Method

/**
 * The platform's MotoExtHwManager reached by reflection (hidden device API): the manager instance
 * and its enableStylusPalm(int) method, both null where the class is absent.
 */
class MotoExtHwManagerReflect {
    @JvmField
    var manager: Any? = null

    @JvmField
    var enableStylusPalmMethod: Method? = null
}
