/*
 * A property reference whose get returns the bound receiver's runtime simple class name instead of
 * reading a named property.
 */
package app.util.functions

import kotlin.jvm.internal.PropertyReference0Impl

class SimpleClassNameProperty : PropertyReference0Impl {
    constructor(receiver: Any?, owner: Class<*>, name: String, descriptor: String, flags: Int) : super(receiver, owner, name, descriptor, flags)

    override fun get(): Any? {
        return receiver.javaClass.simpleName
    }
}
