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
import definition.BeanDefinition
import dsl.ScopeDSL
import instance.FactoryDefinition
import instance.ScopedDefinition
import instance.SingleDefinition
import keys.DefinitionKeys
import kotlin.jvm.internal.Lambda
import module.ModuleBuilder
import qualifier.TypeQualifier
import registry.ScopeRegistry

/**
 * Module builders. [AI_MODULE], [ACTIVITY_MODULE] and [MODEL_MODULE] fill a [ModuleBuilder];
 * [SCOPE_MODULE] fills the scope of one activity through a [ScopeDSL].
 *
 * The last argument of [BeanDefinition] is the kind: 1 = single, 2 = factory, 3 = scoped.
 */
class ModuleDefinitions(@JvmField val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {

    /**
     * Called once per module with the receiver from invoke. kind 0 and 1 have their own branches,
     * and every other kind falls to the last one. Each registration follows the same steps:
     * BeanDefinition, index key, instance holder, saveMapping, and for singles an optional eager
     * entry.
     */
    fun buildModule(module: ModuleBuilder) {
        // Every definition in this method lives in the root scope. Only the activity scopes filled
        // through SCOPE_MODULE use another qualifier.
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        when (kind) {
            0 -> {
                // Kind 1 makes these singles, so each is built at most once per root scope and
                // then shared by every caller.
                val stylusManagerDefinition = BeanDefinition(rootScopeQualifier, StylusManager::class, KoinModuleDefinition.SINGLETON_STYLUS_MANAGER, 1)
                // The key is made from the type and the scope qualifier only, because no named
                // qualifier is passed. A second definition of StylusManager in the root scope
                // would get this same key.
                val stylusManagerKey = DefinitionKeys.indexKey(stylusManagerDefinition.primaryType, null, rootScopeQualifier)
                val stylusManagerFactory = SingleDefinition(stylusManagerDefinition)
                module.saveMapping(stylusManagerKey, stylusManagerFactory, false)
                // createdAtStart is read once here and reused for every single in this branch. A
                // change to it during this branch would not be seen by the later singles.
                val eagerInstances = module.eagerInstances
                val createdAtStart = module.createdAtStart
                // Only singles go to eagerInstances. Factories are never queued because they make
                // a new instance on each lookup.
                if (createdAtStart) {
                    eagerInstances.add(stylusManagerFactory)
                }
                // The Pair is built and dropped, so nothing here depends on its value.
                Pair(module, stylusManagerFactory)

                val noteCallbackDefinition = BeanDefinition(rootScopeQualifier, NoteCallback::class, KoinModuleDefinition.SINGLETON_NOTE_CALLBACK, 1)
                val noteCallbackKey = DefinitionKeys.indexKey(noteCallbackDefinition.primaryType, null, rootScopeQualifier)
                val noteCallbackFactory = SingleDefinition(noteCallbackDefinition)
                module.saveMapping(noteCallbackKey, noteCallbackFactory, false)
                if (createdAtStart) {
                    eagerInstances.add(noteCallbackFactory)
                }
                Pair(module, noteCallbackFactory)

                val noteViewModelDefinition = BeanDefinition(rootScopeQualifier, NoteViewModel::class, KoinModuleDefinition.SINGLETON_NOTE_VIEW_MODEL, 1)
                val noteViewModelKey = DefinitionKeys.indexKey(noteViewModelDefinition.primaryType, null, rootScopeQualifier)
                val noteViewModelFactory = SingleDefinition(noteViewModelDefinition)
                module.saveMapping(noteViewModelKey, noteViewModelFactory, false)
                if (createdAtStart) {
                    eagerInstances.add(noteViewModelFactory)
                }
                Pair(module, noteViewModelFactory)

                val metaDataRepositoryDefinition = BeanDefinition(rootScopeQualifier, NoteMetaDataRepository::class, KoinModuleDefinition.SINGLETON_NOTE_METADATA_REPOSITORY, 1)
                val metaDataRepositoryKey = DefinitionKeys.indexKey(metaDataRepositoryDefinition.primaryType, null, rootScopeQualifier)
                val metaDataRepositoryFactory = SingleDefinition(metaDataRepositoryDefinition)
                module.saveMapping(metaDataRepositoryKey, metaDataRepositoryFactory, false)
                if (createdAtStart) {
                    eagerInstances.add(metaDataRepositoryFactory)
                }
                Pair(module, metaDataRepositoryFactory)

                val metaDataManagerDefinition = BeanDefinition(rootScopeQualifier, NoteMetaDataManager::class, KoinModuleDefinition.SINGLETON_NOTE_METADATA_MANAGER, 1)
                val metaDataManagerKey = DefinitionKeys.indexKey(metaDataManagerDefinition.primaryType, null, rootScopeQualifier)
                val metaDataManagerFactory = SingleDefinition(metaDataManagerDefinition)
                module.saveMapping(metaDataManagerKey, metaDataManagerFactory, false)
                if (createdAtStart) {
                    eagerInstances.add(metaDataManagerFactory)
                }
                Pair(module, metaDataManagerFactory)

                val noteSyncManagerDefinition = BeanDefinition(rootScopeQualifier, NoteSyncManager::class, KoinModuleDefinition.SINGLETON_NOTE_SYNC_MANAGER, 1)
                val noteSyncManagerKey = DefinitionKeys.indexKey(noteSyncManagerDefinition.primaryType, null, rootScopeQualifier)
                val noteSyncManagerFactory = SingleDefinition(noteSyncManagerDefinition)
                module.saveMapping(noteSyncManagerKey, noteSyncManagerFactory, false)
                if (createdAtStart) {
                    eagerInstances.add(noteSyncManagerFactory)
                }
                Pair(module, noteSyncManagerFactory)

                val syncStateManagerDefinition = BeanDefinition(rootScopeQualifier, SyncStateManager::class, KoinModuleDefinition.SINGLETON_SYNC_STATE_MANAGER, 1)
                val syncStateManagerKey = DefinitionKeys.indexKey(syncStateManagerDefinition.primaryType, null, rootScopeQualifier)
                val syncStateManagerFactory = SingleDefinition(syncStateManagerDefinition)
                module.saveMapping(syncStateManagerKey, syncStateManagerFactory, false)
                if (createdAtStart) {
                    eagerInstances.add(syncStateManagerFactory)
                }
                Pair(module, syncStateManagerFactory)

                // This is the one factory in this branch: kind 2, a FactoryDefinition and no eager
                // check. Every lookup gets a fresh ModelDownloadService.
                val downloadServiceDefinition = BeanDefinition(rootScopeQualifier, ModelDownloadService::class, KoinModuleDefinition.FACTORY_MODEL_DOWNLOAD_SERVICE, 2)
                val downloadServiceKey = DefinitionKeys.indexKey(downloadServiceDefinition.primaryType, null, rootScopeQualifier)
                val downloadServiceFactory = FactoryDefinition(downloadServiceDefinition)
                module.saveMapping(downloadServiceKey, downloadServiceFactory, false)
                Pair(module, downloadServiceFactory)
                return
            }
            1 -> {
                // Value unused; the read only loads AppModules.
                AppModules.appModule
                // The same SCOPE_MODULE instance fills all five activity scopes. Each call gets
                // its own qualifier, so the three scoped definitions are registered once per
                // activity and their keys do not collide.
                val scopeDefinitions = SCOPE_MODULE
                val drawNoteQualifier = TypeQualifier(DrawNoteActivity::class)
                // The DSL carries this module, so the scoped definitions go into the module being
                // built here and not into a separate one.
                scopeDefinitions.invoke(ScopeDSL(drawNoteQualifier, module))
                val scopes = module.scopes
                // The qualifier is recorded in module.scopes after its definitions are saved. An
                // activity missing from this list has no scope definitions of its own.
                scopes.add(drawNoteQualifier)
                // The lock-screen activities get scopes apart from their normal counterparts, so
                // they do not share scoped instances with them.
                val lockScreenDrawNoteQualifier = TypeQualifier(LockScreenDrawNoteActivity::class)
                scopeDefinitions.invoke(ScopeDSL(lockScreenDrawNoteQualifier, module))
                scopes.add(lockScreenDrawNoteQualifier)
                val unlimitedCanvasQualifier = TypeQualifier(UnlimitedCanvasActivity::class)
                scopeDefinitions.invoke(ScopeDSL(unlimitedCanvasQualifier, module))
                scopes.add(unlimitedCanvasQualifier)
                val mergedNotesQualifier = TypeQualifier(MergedNotesActivity::class)
                scopeDefinitions.invoke(ScopeDSL(mergedNotesQualifier, module))
                scopes.add(mergedNotesQualifier)
                val lockScreenMergedNotesQualifier = TypeQualifier(LockScreenMergedNotesActivity::class)
                scopeDefinitions.invoke(ScopeDSL(lockScreenMergedNotesQualifier, module))
                scopes.add(lockScreenMergedNotesQualifier)
                return
            }
            else -> {
                // Almost everything in this branch is a factory (kind 2), and each lookup builds a
                // new object. Only TextComposerView and IntentExtras, at the end, are singles.
                val captionViewModelDefinition = BeanDefinition(rootScopeQualifier, ImageCaptionViewModel::class, KoinModuleDefinition.FACTORY_IMAGE_CAPTION_VIEW_MODEL, 2)
                val captionViewModelKey = DefinitionKeys.indexKey(captionViewModelDefinition.primaryType, null, rootScopeQualifier)
                val captionViewModelFactory = FactoryDefinition(captionViewModelDefinition)
                module.saveMapping(captionViewModelKey, captionViewModelFactory, false)
                Pair(module, captionViewModelFactory)

                val captionerDefinition = BeanDefinition(rootScopeQualifier, ImageCaptioner::class, KoinModuleDefinition.FACTORY_IMAGE_CAPTION, 2)
                val captionerKey = DefinitionKeys.indexKey(captionerDefinition.primaryType, null, rootScopeQualifier)
                val captionerFactory = FactoryDefinition(captionerDefinition)
                module.saveMapping(captionerKey, captionerFactory, false)
                Pair(module, captionerFactory)

                val transcriberDefinition = BeanDefinition(rootScopeQualifier, LiveTranscriber::class, KoinModuleDefinition.FACTORY_LIVE_TRANSCRIBE, 2)
                val transcriberKey = DefinitionKeys.indexKey(transcriberDefinition.primaryType, null, rootScopeQualifier)
                val transcriberFactory = FactoryDefinition(transcriberDefinition)
                module.saveMapping(transcriberKey, transcriberFactory, false)
                Pair(module, transcriberFactory)

                val transcriptionViewModelDefinition = BeanDefinition(rootScopeQualifier, LiveTranscriptionViewModel::class, KoinModuleDefinition.FACTORY_LIVE_TRANSCRIPTION_VIEW_MODEL, 2)
                val transcriptionViewModelKey = DefinitionKeys.indexKey(transcriptionViewModelDefinition.primaryType, null, rootScopeQualifier)
                val transcriptionViewModelFactory = FactoryDefinition(transcriptionViewModelDefinition)
                module.saveMapping(transcriptionViewModelKey, transcriptionViewModelFactory, false)
                Pair(module, transcriptionViewModelFactory)

                val offlineTranscribeDefinition = BeanDefinition(rootScopeQualifier, OfflineTranscribeViewModel::class, KoinModuleDefinition.FACTORY_OFFLINE_TRANSCRIBE_VIEW_MODEL, 2)
                val offlineTranscribeKey = DefinitionKeys.indexKey(offlineTranscribeDefinition.primaryType, null, rootScopeQualifier)
                val offlineTranscribeFactory = FactoryDefinition(offlineTranscribeDefinition)
                module.saveMapping(offlineTranscribeKey, offlineTranscribeFactory, false)
                Pair(module, offlineTranscribeFactory)

                val pkbViewModelDefinition = BeanDefinition(rootScopeQualifier, PkbViewModel::class, KoinModuleDefinition.FACTORY_PKB_VIEWMODEL, 2)
                val pkbViewModelKey = DefinitionKeys.indexKey(pkbViewModelDefinition.primaryType, null, rootScopeQualifier)
                val pkbViewModelFactory = FactoryDefinition(pkbViewModelDefinition)
                module.saveMapping(pkbViewModelKey, pkbViewModelFactory, false)
                Pair(module, pkbViewModelFactory)

                val summarizationViewModelDefinition = BeanDefinition(rootScopeQualifier, SummarizationViewModel::class, KoinModuleDefinition.FACTORY_SUMMARIZE, 2)
                val summarizationViewModelKey = DefinitionKeys.indexKey(summarizationViewModelDefinition.primaryType, null, rootScopeQualifier)
                val summarizationViewModelFactory = FactoryDefinition(summarizationViewModelDefinition)
                module.saveMapping(summarizationViewModelKey, summarizationViewModelFactory, false)
                Pair(module, summarizationViewModelFactory)

                // The SDK model and provider types are registered the same way as the app's own
                // classes. They are resolved by type in the root scope, so one definition per type
                // is all this module allows.
                val downloadProviderDefinition = BeanDefinition(rootScopeQualifier, AiDownloadProvider::class, KoinModuleDefinition.FACTORY_AI_DOWNLOAD_PROVIDER, 2)
                val downloadProviderKey = DefinitionKeys.indexKey(downloadProviderDefinition.primaryType, null, rootScopeQualifier)
                val downloadProviderFactory = FactoryDefinition(downloadProviderDefinition)
                module.saveMapping(downloadProviderKey, downloadProviderFactory, false)
                Pair(module, downloadProviderFactory)

                val textRecognitionDefinition = BeanDefinition(rootScopeQualifier, TextRecognitionModel::class, KoinModuleDefinition.FACTORY_TEXT_RECOGNITION, 2)
                val textRecognitionKey = DefinitionKeys.indexKey(textRecognitionDefinition.primaryType, null, rootScopeQualifier)
                val textRecognitionFactory = FactoryDefinition(textRecognitionDefinition)
                module.saveMapping(textRecognitionKey, textRecognitionFactory, false)
                Pair(module, textRecognitionFactory)

                val shapeRecognitionDefinition = BeanDefinition(rootScopeQualifier, ShapeRecognitionModel::class, KoinModuleDefinition.FACTORY_SHAPE_RECOGNITION, 2)
                val shapeRecognitionKey = DefinitionKeys.indexKey(shapeRecognitionDefinition.primaryType, null, rootScopeQualifier)
                val shapeRecognitionFactory = FactoryDefinition(shapeRecognitionDefinition)
                module.saveMapping(shapeRecognitionKey, shapeRecognitionFactory, false)
                Pair(module, shapeRecognitionFactory)

                val summarizationModelDefinition = BeanDefinition(rootScopeQualifier, SummarizationModel::class, KoinModuleDefinition.FACTORY_SUMMARIZATION_MODEL, 2)
                val summarizationModelKey = DefinitionKeys.indexKey(summarizationModelDefinition.primaryType, null, rootScopeQualifier)
                val summarizationModelFactory = FactoryDefinition(summarizationModelDefinition)
                module.saveMapping(summarizationModelKey, summarizationModelFactory, false)
                Pair(module, summarizationModelFactory)

                val imageCaptionModelDefinition = BeanDefinition(rootScopeQualifier, ImageCaptionModel::class, KoinModuleDefinition.FACTORY_IMAGE_CAPTION_MODEL, 2)
                val imageCaptionModelKey = DefinitionKeys.indexKey(imageCaptionModelDefinition.primaryType, null, rootScopeQualifier)
                val imageCaptionModelFactory = FactoryDefinition(imageCaptionModelDefinition)
                module.saveMapping(imageCaptionModelKey, imageCaptionModelFactory, false)
                Pair(module, imageCaptionModelFactory)

                val liveTranscriptionModelDefinition = BeanDefinition(rootScopeQualifier, LiveTranscriptionModel::class, KoinModuleDefinition.FACTORY_LIVE_TRANSCRIPTION_MODEL, 2)
                val liveTranscriptionModelKey = DefinitionKeys.indexKey(liveTranscriptionModelDefinition.primaryType, null, rootScopeQualifier)
                val liveTranscriptionModelFactory = FactoryDefinition(liveTranscriptionModelDefinition)
                module.saveMapping(liveTranscriptionModelKey, liveTranscriptionModelFactory, false)
                Pair(module, liveTranscriptionModelFactory)

                val offlineAudioModelDefinition = BeanDefinition(rootScopeQualifier, OfflineAudioTranscribeModel::class, KoinModuleDefinition.FACTORY_OFFLINE_AUDIO_MODEL, 2)
                val offlineAudioModelKey = DefinitionKeys.indexKey(offlineAudioModelDefinition.primaryType, null, rootScopeQualifier)
                val offlineAudioModelFactory = FactoryDefinition(offlineAudioModelDefinition)
                module.saveMapping(offlineAudioModelKey, offlineAudioModelFactory, false)
                Pair(module, offlineAudioModelFactory)

                val knowledgeBaseDefinition = BeanDefinition(rootScopeQualifier, PersonalKnowledgeBase::class, KoinModuleDefinition.FACTORY_PERSONAL_KNOWLEDGE_BASE, 2)
                val knowledgeBaseKey = DefinitionKeys.indexKey(knowledgeBaseDefinition.primaryType, null, rootScopeQualifier)
                val knowledgeBaseFactory = FactoryDefinition(knowledgeBaseDefinition)
                module.saveMapping(knowledgeBaseKey, knowledgeBaseFactory, false)
                Pair(module, knowledgeBaseFactory)

                val noteRecordableDefinition = BeanDefinition(rootScopeQualifier, NoteRecordable::class, KoinModuleDefinition.FACTORY_NOTE_RECORDABLE, 2)
                val noteRecordableKey = DefinitionKeys.indexKey(noteRecordableDefinition.primaryType, null, rootScopeQualifier)
                val noteRecordableFactory = FactoryDefinition(noteRecordableDefinition)
                module.saveMapping(noteRecordableKey, noteRecordableFactory, false)
                Pair(module, noteRecordableFactory)

                val rendererFactoryDefinition = BeanDefinition(rootScopeQualifier, RendererFactory::class, KoinModuleDefinition.FACTORY_RENDERER_FACTORY, 2)
                val rendererFactoryKey = DefinitionKeys.indexKey(rendererFactoryDefinition.primaryType, null, rootScopeQualifier)
                val rendererFactoryFactory = FactoryDefinition(rendererFactoryDefinition)
                module.saveMapping(rendererFactoryKey, rendererFactoryFactory, false)
                Pair(module, rendererFactoryFactory)

                val noteStorageDefinition = BeanDefinition(rootScopeQualifier, NoteStorage::class, KoinModuleDefinition.FACTORY_NOTE_STORAGE, 2)
                val noteStorageKey = DefinitionKeys.indexKey(noteStorageDefinition.primaryType, null, rootScopeQualifier)
                val noteStorageFactory = FactoryDefinition(noteStorageDefinition)
                module.saveMapping(noteStorageKey, noteStorageFactory, false)
                Pair(module, noteStorageFactory)

                val storageModelDefinition = BeanDefinition(rootScopeQualifier, StorageModel::class, KoinModuleDefinition.FACTORY_STORAGE_MODEL, 2)
                val storageModelKey = DefinitionKeys.indexKey(storageModelDefinition.primaryType, null, rootScopeQualifier)
                val storageModelFactory = FactoryDefinition(storageModelDefinition)
                module.saveMapping(storageModelKey, storageModelFactory, false)
                Pair(module, storageModelFactory)

                // This is a single among factories. One TextComposerView is shared by every caller
                // in the root scope, unlike the factories above.
                val textComposerDefinition = BeanDefinition(rootScopeQualifier, TextComposerView::class, KoinModuleDefinition.SINGLETON_TEXT_COMPOSER, 1)
                val textComposerKey = DefinitionKeys.indexKey(textComposerDefinition.primaryType, null, rootScopeQualifier)
                val textComposerFactory = SingleDefinition(textComposerDefinition)
                module.saveMapping(textComposerKey, textComposerFactory, false)
                // Same pattern as the kind 0 branch: createdAtStart is read once and applied to
                // both singles that follow.
                val eagerInstances = module.eagerInstances
                val createdAtStart = module.createdAtStart
                if (createdAtStart) {
                    eagerInstances.add(textComposerFactory)
                }
                Pair(module, textComposerFactory)

                val intentExtrasDefinition = BeanDefinition(rootScopeQualifier, IntentExtras::class, KoinModuleDefinition.SINGLETON_INTENT_EXTRAS, 1)
                val intentExtrasKey = DefinitionKeys.indexKey(intentExtrasDefinition.primaryType, null, rootScopeQualifier)
                val intentExtrasFactory = SingleDefinition(intentExtrasDefinition)
                module.saveMapping(intentExtrasKey, intentExtrasFactory, false)
                if (createdAtStart) {
                    eagerInstances.add(intentExtrasFactory)
                }
                Pair(module, intentExtrasFactory)
                return
            }
        }
    }

    /**
     * Kinds 0 to 2 expect a ModuleBuilder, and any other kind expects a ScopeDSL. Passing the
     * other receiver type fails the cast with ClassCastException.
     */
    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                buildModule(receiver as ModuleBuilder)
                return
            }
            1 -> {
                buildModule(receiver as ModuleBuilder)
                return
            }
            2 -> {
                buildModule(receiver as ModuleBuilder)
                return
            }
            else -> {
                // The scope qualifier comes from the DSL, so the same code registers into
                // whichever activity scope ACTIVITY_MODULE passed in.
                val scopeDsl = receiver as ScopeDSL
                val scopeQualifier = scopeDsl.scopeQualifier

                // Scoped (kind 3): there is one instance per open scope of this activity, and it
                // is released with that scope.
                val drawLayerParentDefinition = BeanDefinition(scopeQualifier, DrawLayerParent::class, KoinModuleDefinition.SCOPED_DRAW_GLASS_LAYER, 3)
                val drawLayerParentKey = DefinitionKeys.indexKey(drawLayerParentDefinition.primaryType, null, scopeQualifier)
                val drawLayerParentFactory = ScopedDefinition(drawLayerParentDefinition)
                val scopeModule = scopeDsl.module
                scopeModule.saveMapping(drawLayerParentKey, drawLayerParentFactory, false)
                Pair(scopeModule, drawLayerParentFactory)

                // NoteStickyLayer and SyncConfig are built by ScopeFactory from parameters given
                // at lookup. The caller must pass a NoteContainer and a DrawLayerParent in that
                // order.
                val stickyLayerDefinition = BeanDefinition(scopeQualifier, NoteStickyLayer::class, ScopeFactory.PAIR_FACTORY, 3)
                val stickyLayerKey = DefinitionKeys.indexKey(stickyLayerDefinition.primaryType, null, scopeQualifier)
                val stickyLayerFactory = ScopedDefinition(stickyLayerDefinition)
                scopeModule.saveMapping(stickyLayerKey, stickyLayerFactory, false)
                Pair(scopeModule, stickyLayerFactory)

                // SyncConfig takes the same two parameters as NoteStickyLayer, which is why both
                // use ScopeFactory.
                val syncConfigDefinition = BeanDefinition(scopeQualifier, SyncConfig::class, ScopeFactory.SYNC_FACTORY, 3)
                val syncConfigKey = DefinitionKeys.indexKey(syncConfigDefinition.primaryType, null, scopeQualifier)
                val syncConfigFactory = ScopedDefinition(syncConfigDefinition)
                scopeModule.saveMapping(syncConfigKey, syncConfigFactory, false)
                Pair(scopeModule, syncConfigFactory)
                return
            }
        }
    }

    /**
     * These four shared instances are the only entry points. The kind number alone picks the
     * behaviour in buildModule and invoke, so the numbers must stay in step with the branches
     * there.
     */
    companion object {
        @JvmField
        val AI_MODULE = ModuleDefinitions(0)

        @JvmField
        val ACTIVITY_MODULE = ModuleDefinitions(1)

        @JvmField
        val MODEL_MODULE = ModuleDefinitions(2)

        @JvmField
        val SCOPE_MODULE = ModuleDefinitions(3)
    }
}
