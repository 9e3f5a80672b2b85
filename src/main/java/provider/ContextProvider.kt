package provider

import android.app.Application
import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The Koin definition KoinSetup declares for the Android context: kind 0 hands it out as the
 * Application, any other kind as the plain Context.
 */
class ContextProvider(private val context: Context, private val kind: Int) : (Scope, ParametersHolder) -> Context {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Context =
        if (kind == 0) context as Application else context
}
