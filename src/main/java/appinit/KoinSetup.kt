package appinit

import android.app.Application
import android.content.Context
import app.di.CoreModules
import org.koin.core.definition.indexKey
import kotlin.system.measureTimeMillis
import org.koin.core.definition.BeanDefinition
import org.koin.core.KoinApplication
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import provider.ContextProvider
import org.koin.core.qualifier.StringQualifier
import org.koin.core.definition.Kind
import org.koin.core.logger.Level

// kind 0 starts the container; kinds 1 and 2 declare the Android context in a module
class KoinSetup(
    private val context: Context,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * The argument's type depends on kind. Kind 0 needs a KoinApplication and other
     * kinds need a Module. A mismatch throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> startKoin(arg as KoinApplication)
            else -> defineModule(arg as Module)
        }
    }

    private fun startKoin(startupData: KoinApplication) {
        val registry = startupData.koin
        val logger = registry.logger
        if (logger.isAt(Level.INFO)) logger.info("[init] declare Android Context")
        // An Application context is declared through kind 1, which also registers it as
        // Application. Any other context uses kind 2 and is declared only as Context.
        if (context is Application) {
            val module = KoinSetup(context, 1)
            val b = Module(false)
            module.invoke(b)
            // This module may override an existing Context definition.
            registry.loadModules(listOf(b), allowOverride = true)
        } else {
            val container = KoinSetup(context, 2)
            val b2 = Module(false)
            container.invoke(b2)
            registry.loadModules(listOf(b2), allowOverride = true)
        }
        // Loaded after the context module. These may override, as a KoinApplication allows by default.
        val modules: List<Module> =
            listOf(CoreModules.appModule, CoreModules.dataModule, CoreModules.uiModule)
        // Load time and the definition count are measured and logged only when the logger is at
        // level INFO.
        if (logger.isAt(Level.INFO)) {
            val elapsed = measureTimeMillis { registry.loadModules(modules, allowOverride = true) }
            val sb = StringBuilder().append("loaded ")
            val size = registry.instanceRegistry.size()
            sb.append(size)
            sb.append(" definitions - ")
            sb.append(elapsed)
            sb.append(" ms")
            logger.info(sb.toString())
        } else {
            registry.loadModules(modules, allowOverride = true)
        }
    }

    /**
     * Declares the context in the root scope.
     */
    fun defineModule(moduleBuilder: Module) {
        // Koin's root scope qualifier (ScopeRegistry keeps its own copy internal).
        val qualifier = StringQualifier("_root_")
        if (kind == 1) {
            val factory = BeanDefinition(
                qualifier,
                Context::class,
                null,
                ContextProvider(
                    context,
                    0
                ),
                Kind.Singleton
            )
            // Keyed by class with no qualifier, in the root scope.
            val key = indexKey(factory.primaryType, null, qualifier)
            val definition = SingleInstanceFactory(factory)
            moduleBuilder.mappings[key] = definition
            val pair = Pair(moduleBuilder, definition)
            val appClass = Application::class
            val beanDefinition = pair.second.beanDefinition
            val secondary = pair.second.beanDefinition.secondaryTypes
            // Adds Application as a secondary type and declares a second key for it. The same
            // definition then resolves for both Context and Application.
            val secondary2 = secondary + appClass
            beanDefinition.secondaryTypes = secondary2
            val beanQualifier = pair.second.beanDefinition.qualifier
            val scopeQualifier = pair.second.beanDefinition.scopeQualifier
            val key2 = indexKey(appClass, beanQualifier, scopeQualifier)
            pair.first.mappings[key2] = pair.second
        } else {
            val factory = BeanDefinition(
                qualifier,
                Context::class,
                null,
                ContextProvider(
                    context,
                    1
                ),
                Kind.Singleton
            )
            val key = indexKey(factory.primaryType, null, qualifier)
            val definition = SingleInstanceFactory(factory)
            moduleBuilder.mappings[key] = definition
        }
    }
}
