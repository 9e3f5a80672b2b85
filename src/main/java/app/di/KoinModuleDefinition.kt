/*
 * Builds instances for Koin, each as a lambda that runs with a Scope receiver and returns the
 * built object. Most definitions pass the Android application or context to a constructor. Some
 * resolve another type from the same scope with get and cast the result, so that type needs a
 * definition registered too. singletonNineteen looks up a hardware manager through reflection and
 * stores what it finds on the object it returns. materialComposerTwentyNine instead reads its
 * NoteContainer from the caller's parameters.
 */
package app.di

import android.content.Context
import android.util.Log

import app.async.NoteMetaDataManager
import app.composer.pool.TextComposerView
import app.constraints.tracking.NoteMetaDataRepository
import app.di.ai2.ApplicationStore
import app.di.note.NoteViewModel
import app.di.storage.NoteStorage
import app.di.storage.StorageProvider
import app.di.sync.DrawLayerParentImpl
import app.doodle.RendererFactory
import app.hardware.MotoExtHwManagerReflect
import app.di.ai2.StylusManagerImpl as StylusPalmController
import app.intent.IntentExtras
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ai.recognition.ImageCaptionViewModel
import ai.recognition.ImageCaptioner
import ai.recognition.LiveTranscriber
import ai.recognition.LiveTranscriptionViewModel
import ai.recognition.OfflineTranscribeViewModel
import ai.recognition.PkbViewModel
import ai.recognition.SummarizationViewModel

import com.motorola.aicore.sdk.pkb.PersonalKnowledgeBase
import com.motorola.aicore.sdk.summarization.SummarizationModel
import com.motorola.aiservices.sdk.download.AiDownloadProvider
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel
import com.motorola.aiservices.sdk.livetranscription.LiveTranscriptionModel
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel
import com.motorola.aiservices.sdk.shaperecognition.ShapeRecognitionModel
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel
import com.motorola.journal.note.NoteDeleter
import com.motorola.journal.note.NoteRecorder
import com.motorola.journal.note.NoteContainer
import com.motorola.journal.note.NoteLayerContract
import com.motorola.journal.sync.NoteSyncManager
import com.motorola.journal.sync.SyncStateManager

import java.lang.reflect.Method

/**
 * A Koin definition: builds an instance inside a scope from the given parameters.
 */
typealias KoinModuleDefinition = Scope.(ParametersHolder) -> Any

/**
 * The parameters holder is ignored here and in every definition below except
 * materialComposerTwentyNine.
 */
val applicationSingleton: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    ApplicationStore(this@fa.androidApplication())
}

val singletonOne: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    NoteDeleter(this@fa.androidApplication())
}

val singletonTwo: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    NoteViewModel(this@fa.androidApplication())
}

val singletonThree: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    NoteMetaDataRepository(this@fa.androidApplication())
}

val singletonFour: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    NoteMetaDataManager()
}

val singletonFive: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    NoteSyncManager(this@fa.androidApplication())
}

val singletonSix: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    SyncStateManager(this@fa.androidApplication())
}

val factorySeven: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    IntentExtras()
}

val factoryEight: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    ShapeRecognitionModel(this@fa.androidApplication())
}

val factoryNine: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    SummarizationModel(this@fa.androidApplication())
}

val factoryTen: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    ImageCaptionModel(this@fa.androidApplication())
}

val factoryEleven: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    LiveTranscriptionModel(this@fa.androidApplication())
}

val factoryTwelve: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    OfflineAudioTranscribeModel(this@fa.androidApplication())
}

val factoryThirteen: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    PersonalKnowledgeBase(this@fa.androidApplication())
}

val factoryFourteen: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    NoteRecorder()
}

val factoryFifteen: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    RendererFactory(this@fa.androidContext())
}

val factorySixteen: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    NoteStorage()
}

val factorySeventeen: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    StorageProvider(this@fa.androidApplication())
}

/**
 * Resolves TextRecognitionModel from the scope, the type factoryTwentyEight constructs; if no
 * definition for it is registered, the get call fails.
 */
val viewModelEighteen: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    LiveTranscriber(this@fa.get(TextRecognitionModel::class, null, null) as TextRecognitionModel)
}

/**
 * Builds the controller, then fills a reflection holder with the manager instance and its
 * enableStylusPalm method when the class exists on the device.
 */
val singletonNineteen: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    val context: Context = this@fa.androidContext()
    val result = StylusPalmController()
    val reflectHolder = MotoExtHwManagerReflect()

    // Each reflective step can throw, for example a missing class or method; runCatching turns any
    // of them into a logged error instead of failing the whole definition.
    runCatching {
        val clazz = Class.forName("motorola.core_services.misc.MotoExtHwManager")
        // getInstance is taken as a static method with one Context parameter.
        val method = clazz.getDeclaredMethod("getInstance", Context::class.java)
        method.setAccessible(true)
        // The receiver is null because getInstance is static; the context is its only argument.
        val motoExtHwManager = method.invoke(null, context)
        // The manager is stored before the second lookup, so if enableStylusPalm is missing the
        // holder keeps the manager but has no method.
        reflectHolder.manager = motoExtHwManager
        val methodEnableStylusPalm: Method =
            clazz.getDeclaredMethod("enableStylusPalm", Int::class.javaPrimitiveType)
        reflectHolder.enableStylusPalmMethod = methodEnableStylusPalm
        Log.d("MotoExtHwManagerReflect", "MotoExtHwManagerReflect init $clazz, $motoExtHwManager, $methodEnableStylusPalm")
    }.onFailure {
        Log.e("MotoExtHwManagerReflect", "MotoExtHwManagerReflect init error".toString(), it)
    }
    // The holder is attached whether reflection succeeded or not, so code that reads it must allow
    // for empty fields.
    result.reflect = reflectHolder
    result
}

val commandViewTwenty: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    TextComposerView()
}

/**
 * Resolves ShapeRecognitionModel from the scope, the type factoryEight builds, and passes it to
 * ImageCaptioner.
 */
val factoryScopeTwentyOne: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    ImageCaptioner(this@fa.get(ShapeRecognitionModel::class, null, null) as ShapeRecognitionModel)
}

val ai2ViewModelTwentyTwo: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    SummarizationViewModel(this@fa.get(SummarizationModel::class, null, null) as SummarizationModel)
}

val ai2ViewModelTwentyThree: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    ImageCaptionViewModel(this@fa.get(ImageCaptionModel::class, null, null) as ImageCaptionModel)
}

val ai2ViewModelTwentyFour: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    LiveTranscriptionViewModel(this@fa.get(LiveTranscriptionModel::class, null, null) as LiveTranscriptionModel)
}

/**
 * Each view model in this group takes the matching AI model, resolved from the scope and cast to
 * its concrete type.
 */
val ai2ViewModelTwentyFive: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    OfflineTranscribeViewModel(
        this@fa.get(OfflineAudioTranscribeModel::class, null, null) as OfflineAudioTranscribeModel
    )
}

val ai2ViewModelTwentySix: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    PkbViewModel(this@fa.get(PersonalKnowledgeBase::class, null, null) as PersonalKnowledgeBase)
}

val factoryTwentySeven: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    AiDownloadProvider(this@fa.androidApplication())
}

val factoryTwentyEight: KoinModuleDefinition = fa@ { _: ParametersHolder ->
    TextRecognitionModel(this@fa.androidApplication())
}

/**
 * The one parameter, at index 0, is the NoteContainer (DrawContainer passes itself).
 */
val materialComposerTwentyNine: Scope.(ParametersHolder) -> DrawLayerParentImpl =
    { parametersHolder: ParametersHolder ->
        val noteContainer = parametersHolder.elementAt(0, NoteContainer::class) as NoteContainer
        DrawLayerParentImpl(noteContainer)
    }
