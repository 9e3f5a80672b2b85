package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app's Koin modules, loaded by KoinSetup in this order.
 */
object CoreModules {
    @JvmField
    val appModule: Module = module(moduleDeclaration = ModuleDefinitions.AI_MODULE)

    @JvmField
    val dataModule: Module = module(moduleDeclaration = ModuleDefinitions.MODEL_MODULE)

    @JvmField
    val uiModule: Module = module(moduleDeclaration = ModuleDefinitions.ACTIVITY_MODULE)
}
