package app.journal.util

/** Its class loader is the one SyncNoticeHelper asks for the sync module's classes. */
class SyncModuleProbe
