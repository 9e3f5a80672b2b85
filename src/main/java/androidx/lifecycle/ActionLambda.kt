package androidx.lifecycle

import kotlin.jvm.internal.Ref

/** R8 lambda of the text note's setup dialogs (kind 14): a cancelled dialog is let go. */
class ActionLambda(private val holder: Ref.ObjectRef<*>, private val kind: Int, private val owner: Any) : () -> Unit {
    override fun invoke() {
        holder.element = null
    }
}
