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
import app.hardware.StylusPalmController
import app.intent.IntentExtras
import app.util.CoroutineUtils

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
typealias KoinModuleDefinition = p7.b_2.(m7.a_2) -> Any

/**
 * Definitions here ignore their parameter holder. Dependencies come from the scope receiver,
 * reached through the fa label.
 */
val applicationSingleton: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    ApplicationStore(CoroutineUtils.androidApplication(this@fa))
}

val singletonOne: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    NoteDeleter(CoroutineUtils.androidApplication(this@fa))
}

val singletonTwo: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    NoteViewModel(CoroutineUtils.androidApplication(this@fa))
}

val singletonThree: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    NoteMetaDataRepository(CoroutineUtils.androidApplication(this@fa))
}

val singletonFour: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    NoteMetaDataManager()
}

val singletonFive: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    NoteSyncManager(CoroutineUtils.androidApplication(this@fa))
}

val singletonSix: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    SyncStateManager(CoroutineUtils.androidApplication(this@fa))
}

val factorySeven: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    IntentExtras()
}

val factoryEight: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    ShapeRecognitionModel(CoroutineUtils.androidApplication(this@fa))
}

val factoryNine: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    SummarizationModel(CoroutineUtils.androidApplication(this@fa))
}

val factoryTen: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    ImageCaptionModel(CoroutineUtils.androidApplication(this@fa))
}

val factoryEleven: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    LiveTranscriptionModel(CoroutineUtils.androidApplication(this@fa))
}

val factoryTwelve: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    OfflineAudioTranscribeModel(CoroutineUtils.androidApplication(this@fa))
}

val factoryThirteen: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    PersonalKnowledgeBase(CoroutineUtils.androidApplication(this@fa))
}

val factoryFourteen: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    NoteRecorder()
}

val factoryFifteen: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    RendererFactory(CoroutineUtils.androidContext(this@fa))
}

val factorySixteen: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    NoteStorage()
}

val factorySeventeen: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    StorageProvider(CoroutineUtils.androidApplication(this@fa))
}

/**
 * Resolving needs a TextRecognitionModel definition in the same scope, such as factoryTwentyEight.
 * A missing or differently typed result fails at this cast.
 */
val viewModelEighteen: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    LiveTranscriber(this@fa.a(null, TextRecognitionModel::class, null) as TextRecognitionModel)
}

val singletonNineteen: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    val context: Context = CoroutineUtils.androidContext(this@fa)
    val result = StylusPalmController()
    val reflectHolder = MotoExtHwManagerReflect()

    // Any failure is logged and the controller is still returned. This covers the class being
    // absent, a lookup failure or a throwing getInstance. The holder may end partly filled, for
    // example with manager set but enableStylusPalmMethod left at its initial value.
    runCatching {
        val clazz = Class.forName("motorola.core_services.misc.MotoExtHwManager")
        val method = clazz.getDeclaredMethod("getInstance", Context::class.java)
        // Allows the call even when getInstance is not public.
        method.setAccessible(true)
        // The null receiver only works because getInstance is looked up as static. For an instance
        // method, invoke would throw.
        val motoExtHwManager = method.invoke(null, context)
        reflectHolder.manager = motoExtHwManager
        val methodEnableStylusPalm: Method =
            clazz.getDeclaredMethod("enableStylusPalm", Int::class.javaPrimitiveType)
        reflectHolder.enableStylusPalmMethod = methodEnableStylusPalm
        Log.d("MotoExtHwManagerReflect", "MotoExtHwManagerReflect init $clazz, $motoExtHwManager, $methodEnableStylusPalm")
    }.onFailure {
        Log.e("MotoExtHwManagerReflect", "MotoExtHwManagerReflect init error".toString(), it)
    }
    // This is set outside runCatching, so the holder is attached whether or not reflection
    // succeeded.
    result.reflect = reflectHolder
    result
}

val commandViewTwenty: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    TextComposerView()
}

val factoryScopeTwentyOne: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    ImageCaptioner(this@fa.a(null, ShapeRecognitionModel::class, null) as ShapeRecognitionModel)
}

val ai2ViewModelTwentyTwo: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    SummarizationViewModel(this@fa.a(null, SummarizationModel::class, null) as SummarizationModel)
}

val ai2ViewModelTwentyThree: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    ImageCaptionViewModel(this@fa.a(null, ImageCaptionModel::class, null) as ImageCaptionModel)
}

val ai2ViewModelTwentyFour: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    LiveTranscriptionViewModel(this@fa.a(null, LiveTranscriptionModel::class, null) as LiveTranscriptionModel)
}

val ai2ViewModelTwentyFive: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    OfflineTranscribeViewModel(
        this@fa.a(null, OfflineAudioTranscribeModel::class, null) as OfflineAudioTranscribeModel
    )
}

val ai2ViewModelTwentySix: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    PkbViewModel(this@fa.a(null, PersonalKnowledgeBase::class, null) as PersonalKnowledgeBase)
}

val factoryTwentySeven: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    AiDownloadProvider(CoroutineUtils.androidApplication(this@fa))
}

val factoryTwentyEight: KoinModuleDefinition = fa@ { _: m7.a_2 ->
    TextRecognitionModel(CoroutineUtils.androidApplication(this@fa))
}

/**
 * Parameters are read by position: index 0 must be a NoteContainer and index 1 a
 * NoteLayerContract. Callers must pass both, in that order, or the casts fail.
 */
val materialComposerTwentyNine: p7.b_2.(m7.a_2) -> DrawLayerParentImpl =
    { parametersHolder: m7.a_2 ->
        val noteContainer = parametersHolder.a(0, NoteContainer::class) as NoteContainer
        val renderContract = parametersHolder.a(1, NoteLayerContract::class) as NoteLayerContract
        DrawLayerParentImpl(noteContainer)
    }
