package com.motorola.journal.sync

/** What the remote store reports for one file after a call (RemoteFile.syncStatus). */
enum class SyncStatus {
    NONE, OK, CREATED, UPDATED, DELETED, SKIPPED, SYNCED, CONFLICT, INTERRUPTED,
    INVALID_CREDENTIAL, RETRY_AUTH, UNAUTHORIZED, APP_NOT_AUTHORIZED,
    STORAGE_QUOTA_EXCEEDED, DOMAIN_POLICY_RESTRICTED, ACCOUNT_LIMIT_EXCEEDED, FOLDER_LIMIT_EXCEEDED,
    USER_RATE_LIMIT_EXCEEDED, PROJECT_RATE_LIMIT_EXCEEDED, FORBIDDEN_DAILY_LIMIT, REQUEST_LIMIT_EXCEED,
    TOO_MANY_REQ, FORBIDDEN, BAD_REQUEST, FILE_NOT_FOUND, NOT_FOUND, PRECONDITION_FAILED, LOCKED,
    ATTACHMENT_FAILED, MISSING_FILE_AFTER_UPLOAD, HTTP_ERRORS, EXCEPTIONS, UNKNOWN_ERROR
}

/** The result of one handler run (SyncHandler.runSync). */
enum class SyncOutcome { SUCCESS, FAILURE, RETRY }

/** The backup's stored state ("sync_state" in sync_pref). */
enum class SyncState {
    NONE, INIT, RESTORE_DOWNLOAD_COMPLETE, RESTORE_UPLOAD_COMPLETE, RETRY_AUTH, RETRY_BACKOFF, SYNC_STEADY
}

/** Which worker a handler runs under. */
enum class SyncContext { INIT_SYNC, AUTO_SYNC }

/** The handler a batch of files is run through (CategoryFileHandler, AutoSyncWorker). */
enum class Task {
    TASK_DOWNLOAD, TASK_UPLOAD, TASK_UPDATE, TASK_CATEGORY_DOWNLOAD, TASK_SEARCH_CAT,
    TASK_UPDATE_CATEGORY, TASK_DELETE, TASK_INITIAL
}

/** The handler a list of files is run through by the initial sync (InitialSyncHandler.runTasks). */
enum class BottomMenu {
    TASK_DOWNLOAD, TASK_UPLOAD, TASK_DELETE, TASK_UPDATE, TASK_CATEGORY_ADD, TASK_CATEGORY_DELETE,
    TASK_CATEGORY_UPDATE
}

object SyncConstants {
    const val SYNC_LOG_TAG = "Bkup"
}
