package app.actions

import android.content.ComponentCallbacks
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStore
import capture.CaptureLauncher
import focus.FocusViewHolder
import org.koin.core.scope.Scope
import app.di.note.BaseNoteActivity
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel
import ai.recognition.LiveTranscriber
import app.di.util.AccountUtils
import app.viewmodel.StoreFactoryPair
import java.io.File
import kotlin.reflect.KClass

// Несколько лямбд в одном классе; нужная выбирается по kind
class TaskLambda : kotlin.jvm.internal.Lambda<Any?>, () -> Any? {
    /**
     * Selects the branch: 0 and 1 run perform, 2 builds a log line, 3 fetches a
     * LiveTranscriber (the OCR view model), any other value resolves from a Koin Scope.
     */
    val kind: Int
    val target: Any?
    val text: Any?
    val holder: Any?
    val payload: Any?

    constructor(target: BaseNoteActivity, text: String, holder: kotlin.jvm.internal.Ref.ObjectRef<*>, payload: CaptureLauncher) : super(0) {
        // This constructor always sets kind to 1, the camera-capture branch.
        this.kind = 1
        this.target = target; this.text = text; this.holder = holder; this.payload = payload
    }

    /**
     * What target, holder, text and payload must hold depends on kind; a mismatch throws
     * ClassCastException in perform or invoke. Note that holder comes before text here.
     */
    constructor(target: Any?, holder: Any?, text: Any?, payload: Any?, kind: Int) : super(0) {
        this.kind = kind
        this.target = target
        this.holder = holder
        this.text = text
        this.payload = payload
    }

    fun perform() {
        when (kind) {

            // Временный файл для снимка с камеры
            else -> {
                val t = target as BaseNoteActivity
                // The millisecond timestamp gives each capture its own file name, so an earlier
                // capture's file is not reused.
                val tempImageFile = File(t.cacheDir, "Take_picture_tmp_${System.currentTimeMillis()}.jpg")
                // The path is stored under key text, and the file is put into holder, before the
                // launcher is started.
                t.pendingState.putString(text as String, tempImageFile.absolutePath)
                (holder as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = tempImageFile
                (payload as CaptureLauncher).launch(tempImageFile, null)
            }
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                perform()
                Unit
            }

            1 -> {
                perform()
                Unit
            }

            // Nullable casts let either view or view holder be absent; a missing one prints as
            // "null".
            2 -> "onGlobalFocusChanged: oldView=" + (target as View?) + ", newView=" + (holder as View?) +
                    "; oldVH=" + (text as FocusViewHolder?) + ", newVH=" + (payload as FocusViewHolder?)

            // Получение модели представления из области видимости
            3 -> {
                val callbacks = target as ComponentCallbacks
                val qualifier = holder as Qualifier?
                val ownerProducer = text as () -> Any?
                val parameters = payload as ParametersDefinition?
                val viewModelClass = LiveTranscriber::class
                val scope = callbacks.getKoinScope()
                // The producer must return a StoreFactoryPair, or this throws ClassCastException.
                val owner = ownerProducer.invoke() as StoreFactoryPair
                val store: ViewModelStore = owner.store
                // The owner's default creation extras let the factory build a SavedStateHandle.
                val extras = (callbacks as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
                // Koin finds the view model in the store or creates it there; a qualifier is part of
                // the key.
                resolveViewModel(viewModelClass, store, null, extras, qualifier, scope, parameters)
            }

            else -> (target as Scope).get(text as KClass<*>, holder as Qualifier?, payload as ParametersDefinition?)
        }
    }

}
