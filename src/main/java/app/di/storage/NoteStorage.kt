package app.di.storage

/**
 * Note storage the container hands out as a factory (KoinModuleDefinition.factorySixteen); the
 * code reads no member of it.
 */
class NoteStorage
