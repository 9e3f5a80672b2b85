package appinit

import android.app.Application
import android.content.Context
import app.di.CoreModules
import app.keys.CursorQueries
import app.ai.BitmapUtils
import definition.BeanDefinition
import di.scope.EagerInstanceInitializer
import instance.FactoryDefinition
import module.ModuleBuilder
import provider.ContextProvider
import di.scope.ScopeRegistry

// kind 0 starts the container; kinds 1 and 2 declare the Android context in a module
class KoinSetup(
    private val context: Context,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * The argument's type depends on kind. Kind 0 needs an EagerInstanceInitializer and other
     * kinds need a ModuleBuilder. A mismatch throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> startKoin(arg as EagerInstanceInitializer)
            else -> defineModule(arg as ModuleBuilder)
        }
    }

    private fun startKoin(startupData: EagerInstanceInitializer) {
        val registry = startupData.container
        val logger = registry.logger
        if (logger.isAt(2)) logger.log("[init] declare Android Context")
        // An Application context is declared through kind 1, which also registers it as
        // Application. Any other context uses kind 2 and is declared only as Context.
        if (context is Application) {
            val module = KoinSetup(context, 1)
            val b = ModuleBuilder(isOverride = false)
            module.invoke(b)
            // This module may override an existing Context definition.
            registry.loadModules(listOf(b), allowOverride = true)
        } else {
            val container = KoinSetup(context, 2)
            val b2 = ModuleBuilder(isOverride = false)
            container.invoke(b2)
            registry.loadModules(listOf(b2), allowOverride = true)
        }
        // Loaded after the context module. Whether these may override follows eagerEnabled.
        val modules: List<ModuleBuilder> =
            listOf(CoreModules.appModule, CoreModules.dataModule, CoreModules.uiModule)
        // Load time and the definition count are measured and logged only when the logger is at
        // level 2.
        if (logger.isAt(2)) {
            val elapsed = BitmapUtils.measureMillis { registry.loadModules(modules, allowOverride = startupData.eagerEnabled) }
            val sb = StringBuilder().append("loaded ")
            val materializedMap = registry.moduleRegistry.definitions as Map<*, *>
            val size = materializedMap.size
            sb.append(size)
            sb.append(" definitions - ")
            sb.append(elapsed)
            sb.append(" ms")
            logger.log(sb.toString())
        } else {
            registry.loadModules(modules, allowOverride = startupData.eagerEnabled)
        }
    }

    /**
     * Declares the context in the root scope. A builder in override mode also keeps the definition
     * in its list.
     */
    fun defineModule(moduleBuilder: ModuleBuilder) {
        val qualifier = ScopeRegistry.rootQualifier
        if (kind == 1) {
            val factory = BeanDefinition(
                qualifier,
                Context::class,
                ContextProvider(
                    context,
                    0
                ),
                1
            )
            // Keyed by class with no qualifier, in the root scope.
            val key = CursorQueries.definitionKey(factory.clazz, null, qualifier)
            val definition = FactoryDefinition(factory)
            moduleBuilder.declare(key, definition, false)
            if (moduleBuilder.isOverride) moduleBuilder.list.add(definition)
            val pair = Pair(moduleBuilder, definition)
            val appClass = Application::class
            val beanDefinition = pair.second.beanDefinition
            val secondary = pair.second.beanDefinition.secondaries
            // Adds Application as a secondary type and declares a second key for it. The same
            // definition then resolves for both Context and Application.
            val secondary2 = secondary + appClass
            beanDefinition.secondaries = secondary2
            val beanQualifier = pair.second.beanDefinition.qualifier
            val scopeQualifier = pair.second.beanDefinition.scopeQualifier
            val key2 = CursorQueries.definitionKey(appClass, beanQualifier, scopeQualifier)
            pair.first.declare(key2, pair.second, true)
        } else {
            val factory = BeanDefinition(
                qualifier,
                Context::class,
                ContextProvider(
                    context,
                    1
                ),
                1
            )
            val key = CursorQueries.definitionKey(factory.clazz, null, qualifier)
            val definition = FactoryDefinition(factory)
            moduleBuilder.declare(key, definition, false)
            if (moduleBuilder.isOverride) moduleBuilder.list.add(definition)
        }
    }
}
