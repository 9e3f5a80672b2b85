/*
 * Registers the app's dependency definitions with Koin by writing each BeanDefinition straight
 * into a Module's mappings. Four shared instances pick their work by kind. Kinds 0 and 2 fill the
 * root scope with singles and factories. Kind 1 declares the same scoped block for five activity
 * types, and kind 3 is that block, run once per activity against a ScopeDSL. The scoped
 * NoteStickyLayer and SyncConfig entries hand their construction to ScopeFactory, which reads
 * constructor values from the lookup parameters. Registration only fills maps and lists: no
 * definition lambda runs here, and no single is queued for creation at start.
 */
package app.di

import ai.recognition.ImageCaptionViewModel
import ai.recognition.ImageCaptioner
import ai.recognition.LiveTranscriber
import ai.recognition.LiveTranscriptionViewModel
import ai.recognition.OfflineTranscribeViewModel
import ai.recognition.PkbViewModel
import ai.recognition.SummarizationViewModel
import app.async.NoteMetaDataManager
import app.composer.pool.TextComposerView
import app.constraints.tracking.NoteMetaDataRepository
import app.di.ai2.StylusManager
import app.di.config.SyncConfig
import app.di.note.NoteViewModel
import app.di.storage.NoteStorage
import app.di.storage.StorageModel
import app.di.sync.DrawLayerParent
import app.di.sync2.NoteStickyLayer
import app.doodle.RendererFactory
import app.download.ModelDownloadService
import app.intent.IntentExtras
import com.motorola.aicore.sdk.pkb.PersonalKnowledgeBase
import com.motorola.aicore.sdk.summarization.SummarizationModel
import com.motorola.aiservices.sdk.download.AiDownloadProvider
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel
import com.motorola.aiservices.sdk.livetranscription.LiveTranscriptionModel
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel
import com.motorola.aiservices.sdk.shaperecognition.ShapeRecognitionModel
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel
import com.motorola.journal.DrawNoteActivity
import com.motorola.journal.LockScreenDrawNoteActivity
import com.motorola.journal.LockScreenMergedNotesActivity
import com.motorola.journal.MergedNotesActivity
import com.motorola.journal.UnlimitedCanvasActivity
import com.motorola.journal.note.NoteCallback
import com.motorola.journal.note.NoteRecordable
import com.motorola.journal.sync.NoteSyncManager
import com.motorola.journal.sync.SyncStateManager
import org.koin.core.definition.BeanDefinition
import org.koin.dsl.ScopeDSL
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.definition.indexKey
import kotlin.jvm.internal.Lambda
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.core.definition.Kind

/**
 * Module builders. [AI_MODULE], [ACTIVITY_MODULE] and [MODEL_MODULE] fill a [Module];
 * [SCOPE_MODULE] fills the scope of one activity through a [ScopeDSL].
 *
 * The last argument of [BeanDefinition] is the kind: Kind.Singleton, Kind.Factory or Kind.Scoped.
 */
class ModuleDefinitions(@JvmField val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Called once per module with the receiver from invoke. kind 0 and 1 have their own branches,
     * and every other kind falls to the last one. Each registration follows the same steps:
     * BeanDefinition, index key, instance holder, mapping, and for singles an optional eager
     * entry.
     */
    fun buildModule(module: Module) {
        // Every definition in this method lives in the root scope. Only the activity scopes filled
        // through SCOPE_MODULE use another qualifier.
        // Koin's root scope qualifier (ScopeRegistry keeps its own copy internal).
        val rootScopeQualifier = StringQualifier("_root_")
        // The when branches on the kind given at construction. AI_MODULE takes the first branch,
        // ACTIVITY_MODULE the second and MODEL_MODULE the last. SCOPE_MODULE never reaches this
        // method, because invoke handles kind 3 itself without calling it.
        when (kind) {
            0 -> {
                // Kind.Singleton makes these singles, so each is built at most once per root scope and
                // then shared by every caller.
                val stylusManagerDefinition = BeanDefinition(rootScopeQualifier, StylusManager::class, null, singletonNineteen, Kind.Singleton)
                // The key joins the primary type, the qualifier (null here) and the scope
                // qualifier, so it can only be built once the definition exists to supply
                // primaryType. With no qualifier, a type can have one definition per scope: a
                // second StylusManager definition in the root scope would produce this same key.
                val stylusManagerKey = indexKey(stylusManagerDefinition.primaryType, null, rootScopeQualifier)
                // SingleInstanceFactory keeps the first value it creates. The definition lambda
                // therefore runs on the first lookup of StylusManager, and every later lookup
                // returns that same object.
                val stylusManagerFactory = SingleInstanceFactory(stylusManagerDefinition)
                // Assigning into the map replaces any factory already stored in this module under
                // the same key, with no override check.
                module.mappings[stylusManagerKey] = stylusManagerFactory
                // Module keeps its createdAtStart flag internal. CoreModules builds every module with
                // createdAtStart = false, so no single in this branch is created at start.
                val eagerInstances = module.eagerInstances
                val createdAtStart = false
                if (createdAtStart) {
                    eagerInstances.add(stylusManagerFactory)
                }
                Pair(module, stylusManagerFactory)

                // The next six entries (NoteCallback, NoteViewModel, NoteMetaDataRepository,
                // NoteMetaDataManager, NoteSyncManager, SyncStateManager) repeat the StylusManager
                // steps. Only the type and the definition lambda change, and all of them reuse the
                // eagerInstances list and createdAtStart flag read above.
                val noteCallbackDefinition = BeanDefinition(rootScopeQualifier, NoteCallback::class, null, singletonOne, Kind.Singleton)
                val noteCallbackKey = indexKey(noteCallbackDefinition.primaryType, null, rootScopeQualifier)
                val noteCallbackFactory = SingleInstanceFactory(noteCallbackDefinition)
                module.mappings[noteCallbackKey] = noteCallbackFactory
                if (createdAtStart) {
                    eagerInstances.add(noteCallbackFactory)
                }
                Pair(module, noteCallbackFactory)

                // Because NoteViewModel is a single, one instance is shared by every root-scope
                // caller. The view models registered in the last branch are factories and behave
                // differently.
                val noteViewModelDefinition = BeanDefinition(rootScopeQualifier, NoteViewModel::class, null, singletonTwo, Kind.Singleton)
                val noteViewModelKey = indexKey(noteViewModelDefinition.primaryType, null, rootScopeQualifier)
                val noteViewModelFactory = SingleInstanceFactory(noteViewModelDefinition)
                module.mappings[noteViewModelKey] = noteViewModelFactory
                if (createdAtStart) {
                    eagerInstances.add(noteViewModelFactory)
                }
                Pair(module, noteViewModelFactory)

                val metaDataRepositoryDefinition = BeanDefinition(rootScopeQualifier, NoteMetaDataRepository::class, null, singletonThree, Kind.Singleton)
                val metaDataRepositoryKey = indexKey(metaDataRepositoryDefinition.primaryType, null, rootScopeQualifier)
                val metaDataRepositoryFactory = SingleInstanceFactory(metaDataRepositoryDefinition)
                module.mappings[metaDataRepositoryKey] = metaDataRepositoryFactory
                if (createdAtStart) {
                    eagerInstances.add(metaDataRepositoryFactory)
                }
                Pair(module, metaDataRepositoryFactory)

                val metaDataManagerDefinition = BeanDefinition(rootScopeQualifier, NoteMetaDataManager::class, null, singletonFour, Kind.Singleton)
                val metaDataManagerKey = indexKey(metaDataManagerDefinition.primaryType, null, rootScopeQualifier)
                val metaDataManagerFactory = SingleInstanceFactory(metaDataManagerDefinition)
                module.mappings[metaDataManagerKey] = metaDataManagerFactory
                if (createdAtStart) {
                    eagerInstances.add(metaDataManagerFactory)
                }
                Pair(module, metaDataManagerFactory)

                // Order does not matter for lookup, since each entry is found by its key. A
                // definition lambda may depend on a type registered later in this branch or in
                // another module, because resolution happens only when something asks for the
                // type.
                val noteSyncManagerDefinition = BeanDefinition(rootScopeQualifier, NoteSyncManager::class, null, singletonFive, Kind.Singleton)
                val noteSyncManagerKey = indexKey(noteSyncManagerDefinition.primaryType, null, rootScopeQualifier)
                val noteSyncManagerFactory = SingleInstanceFactory(noteSyncManagerDefinition)
                module.mappings[noteSyncManagerKey] = noteSyncManagerFactory
                if (createdAtStart) {
                    eagerInstances.add(noteSyncManagerFactory)
                }
                Pair(module, noteSyncManagerFactory)

                val syncStateManagerDefinition = BeanDefinition(rootScopeQualifier, SyncStateManager::class, null, singletonSix, Kind.Singleton)
                val syncStateManagerKey = indexKey(syncStateManagerDefinition.primaryType, null, rootScopeQualifier)
                val syncStateManagerFactory = SingleInstanceFactory(syncStateManagerDefinition)
                module.mappings[syncStateManagerKey] = syncStateManagerFactory
                if (createdAtStart) {
                    eagerInstances.add(syncStateManagerFactory)
                }
                Pair(module, syncStateManagerFactory)

                // This is the one factory in this branch: Kind.Factory, a FactoryInstanceFactory and no eager
                // check. Every lookup gets a fresh ModelDownloadService.
                val downloadServiceDefinition = BeanDefinition(rootScopeQualifier, ModelDownloadService::class, null, applicationSingleton, Kind.Factory)
                val downloadServiceKey = indexKey(downloadServiceDefinition.primaryType, null, rootScopeQualifier)
                // A FactoryInstanceFactory stores no value, so creating it at start would keep
                // nothing. That is why no eagerInstances check follows a factory anywhere in this
                // class.
                val downloadServiceFactory = FactoryInstanceFactory(downloadServiceDefinition)
                module.mappings[downloadServiceKey] = downloadServiceFactory
                Pair(module, downloadServiceFactory)
                return
            }
            1 -> {
                // Value unused; the read only loads CoreModules.
                CoreModules.appModule
                // Each of the five scope calls below receives this same lambda. Every listed
                // activity therefore gets an identical set of scoped definitions: DrawLayerParent,
                // NoteStickyLayer and SyncConfig.
                val scopeDefinitions = SCOPE_MODULE
                // The TypeQualifier names the scope after the activity class, and it becomes part
                // of every key the scoped block writes. A scope opened under a qualifier for some
                // other class will not find these definitions.
                val drawNoteQualifier = TypeQualifier(DrawNoteActivity::class)
                // The DSL carries this module, so the scoped definitions go into the module being
                // built here and not into a separate one.
                // The qualifier is recorded in module.scopes after its definitions are saved. An
                // activity missing from this list has no scope definitions of its own.
                module.scope(drawNoteQualifier, scopeDefinitions)
                // Because the qualifier differs for each activity, the three scoped types get a
                // separate key per activity. The five calls add 15 mappings to this module (5
                // activities times 3 types), and none of them replaces another.
                val lockScreenDrawNoteQualifier = TypeQualifier(LockScreenDrawNoteActivity::class)
                module.scope(lockScreenDrawNoteQualifier, scopeDefinitions)
                val unlimitedCanvasQualifier = TypeQualifier(UnlimitedCanvasActivity::class)
                module.scope(unlimitedCanvasQualifier, scopeDefinitions)
                val mergedNotesQualifier = TypeQualifier(MergedNotesActivity::class)
                module.scope(mergedNotesQualifier, scopeDefinitions)
                val lockScreenMergedNotesQualifier = TypeQualifier(LockScreenMergedNotesActivity::class)
                module.scope(lockScreenMergedNotesQualifier, scopeDefinitions)
                return
            }
            else -> {
                // Almost everything in this branch is a factory (Kind.Factory), and each lookup builds a
                // new object. Only TextComposerView and IntentExtras, at the end, are singles.
                val captionViewModelDefinition = BeanDefinition(rootScopeQualifier, ImageCaptionViewModel::class, null, ai2ViewModelTwentyThree, Kind.Factory)
                // From here on the steps match kind 0: build the definition, derive the key from
                // its primaryType and the root qualifier, wrap it and store it. Factories skip the
                // eager check. In total this branch writes 21 mappings: 19 factories and the two
                // singles at the end.
                val captionViewModelKey = indexKey(captionViewModelDefinition.primaryType, null, rootScopeQualifier)
                // A FactoryInstanceFactory runs the definition lambda on every get. Two lookups of
                // ImageCaptionViewModel return two separate objects, and Koin shares no state
                // between them.
                val captionViewModelFactory = FactoryInstanceFactory(captionViewModelDefinition)
                module.mappings[captionViewModelKey] = captionViewModelFactory
                Pair(module, captionViewModelFactory)

                val captionerDefinition = BeanDefinition(rootScopeQualifier, ImageCaptioner::class, null, factoryScopeTwentyOne, Kind.Factory)
                val captionerKey = indexKey(captionerDefinition.primaryType, null, rootScopeQualifier)
                val captionerFactory = FactoryInstanceFactory(captionerDefinition)
                module.mappings[captionerKey] = captionerFactory
                Pair(module, captionerFactory)

                val transcriberDefinition = BeanDefinition(rootScopeQualifier, LiveTranscriber::class, null, viewModelEighteen, Kind.Factory)
                val transcriberKey = indexKey(transcriberDefinition.primaryType, null, rootScopeQualifier)
                val transcriberFactory = FactoryInstanceFactory(transcriberDefinition)
                module.mappings[transcriberKey] = transcriberFactory
                Pair(module, transcriberFactory)

                val transcriptionViewModelDefinition = BeanDefinition(rootScopeQualifier, LiveTranscriptionViewModel::class, null, ai2ViewModelTwentyFour, Kind.Factory)
                val transcriptionViewModelKey = indexKey(transcriptionViewModelDefinition.primaryType, null, rootScopeQualifier)
                val transcriptionViewModelFactory = FactoryInstanceFactory(transcriptionViewModelDefinition)
                module.mappings[transcriptionViewModelKey] = transcriptionViewModelFactory
                Pair(module, transcriptionViewModelFactory)

                val offlineTranscribeDefinition = BeanDefinition(rootScopeQualifier, OfflineTranscribeViewModel::class, null, ai2ViewModelTwentyFive, Kind.Factory)
                val offlineTranscribeKey = indexKey(offlineTranscribeDefinition.primaryType, null, rootScopeQualifier)
                val offlineTranscribeFactory = FactoryInstanceFactory(offlineTranscribeDefinition)
                module.mappings[offlineTranscribeKey] = offlineTranscribeFactory
                Pair(module, offlineTranscribeFactory)

                val pkbViewModelDefinition = BeanDefinition(rootScopeQualifier, PkbViewModel::class, null, ai2ViewModelTwentySix, Kind.Factory)
                val pkbViewModelKey = indexKey(pkbViewModelDefinition.primaryType, null, rootScopeQualifier)
                val pkbViewModelFactory = FactoryInstanceFactory(pkbViewModelDefinition)
                module.mappings[pkbViewModelKey] = pkbViewModelFactory
                Pair(module, pkbViewModelFactory)

                // SummarizationViewModel and SummarizationModel further down are separate types,
                // so they have separate keys. Resolving one never returns the other's entry.
                val summarizationViewModelDefinition = BeanDefinition(rootScopeQualifier, SummarizationViewModel::class, null, ai2ViewModelTwentyTwo, Kind.Factory)
                val summarizationViewModelKey = indexKey(summarizationViewModelDefinition.primaryType, null, rootScopeQualifier)
                val summarizationViewModelFactory = FactoryInstanceFactory(summarizationViewModelDefinition)
                module.mappings[summarizationViewModelKey] = summarizationViewModelFactory
                Pair(module, summarizationViewModelFactory)

                val downloadProviderDefinition = BeanDefinition(rootScopeQualifier, AiDownloadProvider::class, null, factoryTwentySeven, Kind.Factory)
                val downloadProviderKey = indexKey(downloadProviderDefinition.primaryType, null, rootScopeQualifier)
                val downloadProviderFactory = FactoryInstanceFactory(downloadProviderDefinition)
                module.mappings[downloadProviderKey] = downloadProviderFactory
                Pair(module, downloadProviderFactory)

                val textRecognitionDefinition = BeanDefinition(rootScopeQualifier, TextRecognitionModel::class, null, factoryTwentyEight, Kind.Factory)
                val textRecognitionKey = indexKey(textRecognitionDefinition.primaryType, null, rootScopeQualifier)
                val textRecognitionFactory = FactoryInstanceFactory(textRecognitionDefinition)
                module.mappings[textRecognitionKey] = textRecognitionFactory
                Pair(module, textRecognitionFactory)

                // ShapeRecognitionModel and the model types after it, through
                // PersonalKnowledgeBase, are factories too. Each consumer that resolves one gets
                // its own model object rather than a shared one.
                val shapeRecognitionDefinition = BeanDefinition(rootScopeQualifier, ShapeRecognitionModel::class, null, factoryEight, Kind.Factory)
                val shapeRecognitionKey = indexKey(shapeRecognitionDefinition.primaryType, null, rootScopeQualifier)
                val shapeRecognitionFactory = FactoryInstanceFactory(shapeRecognitionDefinition)
                module.mappings[shapeRecognitionKey] = shapeRecognitionFactory
                Pair(module, shapeRecognitionFactory)

                val summarizationModelDefinition = BeanDefinition(rootScopeQualifier, SummarizationModel::class, null, factoryNine, Kind.Factory)
                val summarizationModelKey = indexKey(summarizationModelDefinition.primaryType, null, rootScopeQualifier)
                val summarizationModelFactory = FactoryInstanceFactory(summarizationModelDefinition)
                module.mappings[summarizationModelKey] = summarizationModelFactory
                Pair(module, summarizationModelFactory)

                val imageCaptionModelDefinition = BeanDefinition(rootScopeQualifier, ImageCaptionModel::class, null, factoryTen, Kind.Factory)
                val imageCaptionModelKey = indexKey(imageCaptionModelDefinition.primaryType, null, rootScopeQualifier)
                val imageCaptionModelFactory = FactoryInstanceFactory(imageCaptionModelDefinition)
                module.mappings[imageCaptionModelKey] = imageCaptionModelFactory
                Pair(module, imageCaptionModelFactory)

                val liveTranscriptionModelDefinition = BeanDefinition(rootScopeQualifier, LiveTranscriptionModel::class, null, factoryEleven, Kind.Factory)
                val liveTranscriptionModelKey = indexKey(liveTranscriptionModelDefinition.primaryType, null, rootScopeQualifier)
                val liveTranscriptionModelFactory = FactoryInstanceFactory(liveTranscriptionModelDefinition)
                module.mappings[liveTranscriptionModelKey] = liveTranscriptionModelFactory
                Pair(module, liveTranscriptionModelFactory)

                val offlineAudioModelDefinition = BeanDefinition(rootScopeQualifier, OfflineAudioTranscribeModel::class, null, factoryTwelve, Kind.Factory)
                val offlineAudioModelKey = indexKey(offlineAudioModelDefinition.primaryType, null, rootScopeQualifier)
                val offlineAudioModelFactory = FactoryInstanceFactory(offlineAudioModelDefinition)
                module.mappings[offlineAudioModelKey] = offlineAudioModelFactory
                Pair(module, offlineAudioModelFactory)

                val knowledgeBaseDefinition = BeanDefinition(rootScopeQualifier, PersonalKnowledgeBase::class, null, factoryThirteen, Kind.Factory)
                val knowledgeBaseKey = indexKey(knowledgeBaseDefinition.primaryType, null, rootScopeQualifier)
                val knowledgeBaseFactory = FactoryInstanceFactory(knowledgeBaseDefinition)
                module.mappings[knowledgeBaseKey] = knowledgeBaseFactory
                Pair(module, knowledgeBaseFactory)

                val noteRecordableDefinition = BeanDefinition(rootScopeQualifier, NoteRecordable::class, null, factoryFourteen, Kind.Factory)
                val noteRecordableKey = indexKey(noteRecordableDefinition.primaryType, null, rootScopeQualifier)
                val noteRecordableFactory = FactoryInstanceFactory(noteRecordableDefinition)
                module.mappings[noteRecordableKey] = noteRecordableFactory
                Pair(module, noteRecordableFactory)

                val rendererFactoryDefinition = BeanDefinition(rootScopeQualifier, RendererFactory::class, null, factoryFifteen, Kind.Factory)
                val rendererFactoryKey = indexKey(rendererFactoryDefinition.primaryType, null, rootScopeQualifier)
                val rendererFactoryFactory = FactoryInstanceFactory(rendererFactoryDefinition)
                module.mappings[rendererFactoryKey] = rendererFactoryFactory
                Pair(module, rendererFactoryFactory)

                // Koin keeps no shared NoteStorage or StorageModel: every lookup of either type
                // yields a new object from its definition lambda.
                val noteStorageDefinition = BeanDefinition(rootScopeQualifier, NoteStorage::class, null, factorySixteen, Kind.Factory)
                val noteStorageKey = indexKey(noteStorageDefinition.primaryType, null, rootScopeQualifier)
                val noteStorageFactory = FactoryInstanceFactory(noteStorageDefinition)
                module.mappings[noteStorageKey] = noteStorageFactory
                Pair(module, noteStorageFactory)

                val storageModelDefinition = BeanDefinition(rootScopeQualifier, StorageModel::class, null, factorySeventeen, Kind.Factory)
                val storageModelKey = indexKey(storageModelDefinition.primaryType, null, rootScopeQualifier)
                val storageModelFactory = FactoryInstanceFactory(storageModelDefinition)
                module.mappings[storageModelKey] = storageModelFactory
                Pair(module, storageModelFactory)

                // TextComposerView is registered with Kind.Singleton and a SingleInstanceFactory.
                // Unlike the rest of this branch, it is built once on first lookup and reused by
                // every later root-scope caller.
                val textComposerDefinition = BeanDefinition(rootScopeQualifier, TextComposerView::class, null, commandViewTwenty, Kind.Singleton)
                val textComposerKey = indexKey(textComposerDefinition.primaryType, null, rootScopeQualifier)
                val textComposerFactory = SingleInstanceFactory(textComposerDefinition)
                module.mappings[textComposerKey] = textComposerFactory
                // Same pattern as the kind 0 branch: createdAtStart (false) applies to both singles
                // that follow.
                val eagerInstances = module.eagerInstances
                val createdAtStart = false
                if (createdAtStart) {
                    eagerInstances.add(textComposerFactory)
                }
                Pair(module, textComposerFactory)

                // IntentExtras is the second single. It reuses the eagerInstances list and
                // createdAtStart flag read for TextComposerView above, so it is not created at
                // start either.
                val intentExtrasDefinition = BeanDefinition(rootScopeQualifier, IntentExtras::class, null, factorySeven, Kind.Singleton)
                val intentExtrasKey = indexKey(intentExtrasDefinition.primaryType, null, rootScopeQualifier)
                val intentExtrasFactory = SingleInstanceFactory(intentExtrasDefinition)
                module.mappings[intentExtrasKey] = intentExtrasFactory
                if (createdAtStart) {
                    eagerInstances.add(intentExtrasFactory)
                }
                Pair(module, intentExtrasFactory)
                return
            }
        }
    }

    /**
     * Kinds 0 to 2 expect a Module, and any other kind expects a ScopeDSL. Passing the
     * other receiver type fails the cast with ClassCastException.
     */
    override fun invoke(receiver: Any?) {
        // Kinds 0, 1 and 2 all delegate to buildModule, which branches on kind again. Only kind 3
        // is handled inline, because its receiver is a ScopeDSL rather than a Module.
        when (kind) {
            0 -> {
                buildModule(receiver as Module)
                return
            }
            1 -> {
                buildModule(receiver as Module)
                return
            }
            2 -> {
                buildModule(receiver as Module)
                return
            }
            else -> {
                // module.scope in the kind 1 branch supplies this ScopeDSL, once for each of the
                // five activity types.
                val scopeDsl = receiver as ScopeDSL
                // This is the activity's TypeQualifier. Using it in both the definition and the
                // key ties each entry to that activity's scope, so a lookup from the root scope or
                // from another activity's scope does not find it.
                val scopeQualifier = scopeDsl.scopeQualifier

                // Scoped (Kind.Scoped): there is one instance per open scope of this activity, and it
                // is released with that scope.
                val drawLayerParentDefinition = BeanDefinition(scopeQualifier, DrawLayerParent::class, null, materialComposerTwentyNine, Kind.Scoped)
                // The key and the definition must carry the same scope qualifier. A key built with
                // a different one would store the factory where lookups from this scope never
                // look.
                val drawLayerParentKey = indexKey(drawLayerParentDefinition.primaryType, null, scopeQualifier)
                val drawLayerParentFactory = ScopedInstanceFactory(drawLayerParentDefinition)
                // scopeDsl.module is the Module that called scope. These mappings therefore land
                // in the same module as the kind 1 registrations and are loaded with it.
                val scopeModule = scopeDsl.module
                scopeModule.mappings[drawLayerParentKey] = drawLayerParentFactory
                Pair(scopeModule, drawLayerParentFactory)

                // NoteStickyLayer's definition is ScopeFactory.PAIR_FACTORY. It takes its
                // container and parent from the lookup parameters, not from this scope, so a
                // lookup without those parameters fails inside that lambda.
                val stickyLayerDefinition = BeanDefinition(scopeQualifier, NoteStickyLayer::class, null, ScopeFactory.PAIR_FACTORY, Kind.Scoped)
                val stickyLayerKey = indexKey(stickyLayerDefinition.primaryType, null, scopeQualifier)
                val stickyLayerFactory = ScopedInstanceFactory(stickyLayerDefinition)
                scopeModule.mappings[stickyLayerKey] = stickyLayerFactory
                Pair(scopeModule, stickyLayerFactory)

                // SYNC_FACTORY reads the same two parameters in the same order. Callers of both
                // types must pass the container first and the parent second.
                val syncConfigDefinition = BeanDefinition(scopeQualifier, SyncConfig::class, null, ScopeFactory.SYNC_FACTORY, Kind.Scoped)
                val syncConfigKey = indexKey(syncConfigDefinition.primaryType, null, scopeQualifier)
                val syncConfigFactory = ScopedInstanceFactory(syncConfigDefinition)
                scopeModule.mappings[syncConfigKey] = syncConfigFactory
                Pair(scopeModule, syncConfigFactory)
                return
            }
        }
    }

    /**
     * The four instances hold nothing but kind, so each can be handed to Koin any number of times.
     * The kind 1 branch passes SCOPE_MODULE five times.
     */
    companion object {
        @JvmField
        val AI_MODULE = ModuleDefinitions(0)

        @JvmField
        val ACTIVITY_MODULE = ModuleDefinitions(1)

        @JvmField
        val MODEL_MODULE = ModuleDefinitions(2)

        /**
         * Kind 3 routes invoke to its ScopeDSL branch. Any number other than 0, 1 or 2 would do
         * the same, because that branch is the else.
         */
        @JvmField
        val SCOPE_MODULE = ModuleDefinitions(3)
    }
}
