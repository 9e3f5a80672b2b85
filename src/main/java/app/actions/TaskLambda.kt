package app.actions

import android.content.ComponentCallbacks
import android.view.View
import androidx.lifecycle.m0_2
import androidx.lifecycle.q0_2
import androidx.lifecycle.t0_2
import capture.CaptureLauncher
import enqueue.ChainEnqueuer
import factories.ScopedViewModelFactory
import focus.FocusViewHolder
import injection.DependencyScope
import app.di.note.BaseNoteActivity
import params.ViewModelParams
import providers.ViewModelLookup
import qualifiers.DependencyQualifier
import recognition.RecognitionViewModel
import scopes.ScopeLookup
import app.di.util.AccountUtils
import app.viewmodel.StoreFactoryPair
import work.TaskRequest
import java.io.File
import kotlin.reflect.KClass

// Несколько лямбд в одном классе; нужная выбирается по kind
class TaskLambda : kotlin.jvm.internal.j_2, () -> Any? {
    /**
     * Selects the branch: 0 and 1 run perform, 2 builds a log line, 3 fetches a
     * RecognitionViewModel, any other value resolves from a DependencyScope.
     */
    val kind: Int
    val target: Any?
    val text: Any?
    val holder: Any?
    val payload: Any?

    constructor(target: BaseNoteActivity, text: String, holder: kotlin.jvm.internal.u_2, payload: CaptureLauncher) : super(0) {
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
            // Target becomes the only request in the chain, and payload receives the result.
            0 -> ChainEnqueuer(TaskChain(holder as TaskRunner, text as String, 2, AccountUtils.singleItemList(target as TaskRequest)), payload as TaskResult).run()

            // Временный файл для снимка с камеры
            else -> {
                val t = target as BaseNoteActivity
                // The millisecond timestamp gives each capture its own file name, so an earlier
                // capture's file is not reused.
                val tempImageFile = File(t.cacheDir, "Take_picture_tmp_${System.currentTimeMillis()}.jpg")
                // The path is stored under key text, and the file is put into holder, before the
                // launcher is started.
                t.pendingState.putString(text as String, tempImageFile.absolutePath)
                (holder as kotlin.jvm.internal.u_2).a = tempImageFile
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
                val qualifier = holder as DependencyQualifier?
                val ownerProducer = text as () -> Any?
                val parameters = payload as (() -> Any?)?
                val viewModelClass = RecognitionViewModel::class
                val scope = ScopeLookup.scopeOf(callbacks)
                // The producer must return a StoreFactoryPair, or this throws ClassCastException.
                val owner = ownerProducer.invoke() as StoreFactoryPair
                val store: t0_2 = owner.store
                val params = ViewModelParams()
                params.type = viewModelClass
                params.qualifier = qualifier
                params.state = null
                params.parameters = parameters
                params.store = store
                params.stateOwner = owner.stateOwner
                // With a stateOwner the factory is m0_2; without one it is ScopedViewModelFactory.
                val factory: q0_2 = if (params.stateOwner != null) m0_2(scope, params) else ScopedViewModelFactory(scope, params)
                val provider = ViewModelLookup(store, factory)
                val javaClass = (params.type as KClass<*>).java
                // With a qualifier, its toString is passed as the key; without one, the keyless
                // get is used.
                val key = params.qualifier as DependencyQualifier?
                if (key != null) provider.get(javaClass, key.toString()) else provider.get(javaClass)
            }

            else -> (target as DependencyScope).resolve(payload as (() -> Any?)?, text as KClass<*>, holder as DependencyQualifier?)
        }
    }

}
