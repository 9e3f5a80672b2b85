/*
 * Adapts a callback lambda to a LiveData Observer by forwarding each changed value to it. Equality
 * and hash come from the wrapped function, so two wrappers around the same function compare equal
 * and collections that match by equals treat them as one observer.
 */
package di.lazy

import androidx.lifecycle.Observer
import app.flow2.ViewCallbackLambda
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionWrapper(val function: ViewCallbackLambda) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(o: Any?) {
        function.invoke(o)
    }

    override fun equals(other: Any?): Boolean {
        var result = false
        if (other is Observer<*> && other is FunctionAdapter) {
            result = function == other.functionDelegate
        }
        return result
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
