package app.di.storage

import android.app.Application

/**
 * The storage model type the container registers (ModuleDefinitions); [StorageProvider] is what
 * its definition builds. The code reads no member of either.
 */
interface StorageModel

class StorageProvider(@JvmField val application: Application) : StorageModel
