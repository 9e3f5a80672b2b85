/*
 * Implements RemoteDataStore on the Google Drive REST client and keeps note files in the app-data
 * space of the signed-in account. Each transfer method gets a Drive service through the Koin
 * context and makes a single list, get, create, update or delete call. It then records the result
 * on the given RemoteFile as a SyncStatus instead of throwing. handleAuthFailure sets the
 * account_signed_out preference, and the next getLoggedInId call, made by isLoggedIn and init,
 * sees it and signs out. Downloads go through resolveInFolder and writeReplacing.
 */
package com.motorola.journal.sync

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.FileContent
import com.google.api.client.http.HttpResponseException
import com.motorola.journal.R
import com.motorola.journal.drive.SignInActivity
import com.motorola.journal.note.getNotesDir
import app.drive.DriveServiceFactory
import gdrive.SignInViewModelHolder
import app.journal.util.JournalLog
import org.koin.core.context.GlobalContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.ArrayList
import java.util.Collections

class GDriveCloudStore : RemoteDataStore() {

    suspend fun refreshToken(): Int {
        return 1
    }

    /** Signed in while an account e-mail is known (a pending sign-out is applied first). */
    override suspend fun isLoggedIn(): Boolean = getLoggedInId().isNotEmpty()

    /** Applies a pending sign-out; fails while no account is signed in. */
    override suspend fun init(): Int = if (isLoggedIn()) INIT_SUCCESS else INIT_FAIL

    override suspend fun searchFile(remoteFile: RemoteFile) {
        // The service is looked up on every call and is not null-checked. driveService!! sits
        // inside the try, so a null service becomes a NullPointerException that the last handler
        // records as EXCEPTIONS.
        val driveService = DriveServiceFactory.getDriveService(GlobalContext.get().get<Context>())

        try {
            // Escape the name so it stays a single literal in the Drive query.
            val escapedName = remoteFile.fileName.replace("\\", "\\\\").replace("'", "\\'")
            // contains is not an exact-name test, so several files can match. Only the first file
            // of the first result page is used, and nextPageToken is never followed.
            val result = driveService!!.files().list().setSpaces("appDataFolder")
                .setFields("nextPageToken, files(id, name)")
                .setQ("name contains '" + escapedName + "'").setPageToken(null).execute()
            // A match and no match both end in OK. Only a match overwrites remoteFileId, so when
            // nothing matches the id keeps whatever value it had.
            if (!result!!.isEmpty() && result.files.isNotEmpty()) {
                JournalLog.logDebugWithTag("DriveStorage", "size: " + result.files.size)
                val file = result.files[0]
                JournalLog.logDebugWithTag(
                    "DriveStorage",
                    "File name: " + file.name + " File ID: " + file.id
                )
                remoteFile.remoteFileId = file.id
                remoteFile.syncStatus = SyncStatus.OK
            } else {
                remoteFile.syncStatus = SyncStatus.OK
            }
        } catch (e: UserRecoverableAuthIOException) {
            // The handlers go from specific to general. GoogleJsonResponseException is a subclass
            // of HttpResponseException, so it must stay above it. The final Exception handler
            // catches everything else, including plain IOException and NullPointerException.
            Log.w(
                "DriveStorage", "Search file UserRecoverableAuthIOException, cause: " + e.intent, null
            )
            remoteFile.syncStatus = SyncStatus.INVALID_CREDENTIAL;
        } catch (e: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Search file JsonResp exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: HttpResponseException) {
            Log.w("DriveStorage", "Search file http exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: Exception) {
            Log.w(
                "DriveStorage",
                "Search file exception: " + e.localizedMessage + " Cause: " + e.cause,
                null
            )
            remoteFile.syncStatus = SyncStatus.EXCEPTIONS;
        }
    }

    /**
     * Lists every app-data file whose name does not contain note_category.txt and returns one
     * RemoteFile per kept file, each with status OK. Failures are not thrown. Instead, one entry
     * with empty id and name that carries the failure status is appended after the files that
     * earlier pages already added.
     */
    override suspend fun searchFileList(): ArrayList<RemoteFile> {
        JournalLog.logDebugWithTag(TAG, "searchFileList ")
        val driveService = DriveServiceFactory.getDriveService(GlobalContext.get().get<Context>())
        var pageToken: String? = null
        val remoteFileArrayList = ArrayList<RemoteFile>()
        try {
            // The do-while sends the first request with a null page token, which asks for the
            // first page.
            do {
                val result = driveService!!.files().list().setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name)")
                    .setQ("not name contains 'note_category.txt'")
                    .setPageToken(pageToken).execute()
                for (file in result.files) {
                    JournalLog.logDebugWithTag(
                        "DriveStorage",
                        "File name: " + file.name + " File ID: " + file.id
                    )
                    // Skip files named with "mntu" or "mntm" unless the resource flag is set.
                    if (true != GlobalContext.get().get<Context>().getResources()
                            .getBoolean(R.bool.notes_only_mentions_sync_flag)
                    ) {
                        if (file.getName().contains("mntu"))
                            continue;
                        if (file.getName().contains("mntm"))
                            continue;
                    }
                    // A null id or name throws here and ends the whole listing in the generic
                    // handler. The files already in the list stay, and the failure entry is added
                    // after them.
                    val remoteFile = RemoteFile(file.id!!, file.getName()!!)
                    remoteFile.syncStatus = SyncStatus.OK
                    remoteFileArrayList.add(remoteFile)
                }
                // A null token ends the loop, and any other value requests the next page with it.
                // For example, three pages take three requests, and the third returns no token.
                pageToken = result.nextPageToken
                JournalLog.logDebugWithTag(
                    "DriveStorage",
                    "Listing the files on Google drive, pageToken =  $pageToken"
                )
            } while (pageToken != null)
        } catch (e: UserRecoverableAuthIOException) {
            Log.w(
                "DriveStorage",
                "Search file UserRecoverableAuthIOException, cause: " + e.intent,
                null
            )
            // Placeholder with empty id and name whose only meaningful field is the failure
            // status.
            val remoteFile = RemoteFile("", "")
            remoteFile.syncStatus = SyncStatus.INVALID_CREDENTIAL;
            remoteFileArrayList.add(remoteFile)
        } catch (e: GoogleJsonResponseException) {
            Log.w(
                "DriveStorage",
                "Search file JsonResp exception: " + e.localizedMessage,
                null
            )
            val remoteFile = RemoteFile("", "")
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
            remoteFileArrayList.add(remoteFile)
        } catch (e: HttpResponseException) {
            Log.w("DriveStorage", "Search file http exception: " + e.localizedMessage, null)
            val remoteFile = RemoteFile("", "")
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
            remoteFileArrayList.add(remoteFile)
        } catch (e: Exception) {
            Log.w(
                "DriveStorage",
                "Search file exception: " + e.localizedMessage + " Cause: " + e.cause,
                null
            )
            val remoteFile = RemoteFile("", "")
            remoteFile.syncStatus = SyncStatus.EXCEPTIONS;
            remoteFileArrayList.add(remoteFile)
        }
        return remoteFileArrayList
    }

    /**
     * Writes into the notes folder under the remote file name, replacing any local file with that
     * name once the whole file has arrived.
     */
    override suspend fun downloadFile(remoteFile: RemoteFile) {
        JournalLog.logDebugWithTag(TAG, "downloadFile: " + remoteFile.fileName)
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServiceFactory.getDriveService(context)
        try {
            val destinationFolder = getNotesDir(context)
            // A name that resolves outside the notes folder throws IOException before anything is
            // written. That exception is not an HttpResponseException, so it lands in the generic
            // handler as EXCEPTIONS.
            val destinationFile = resolveInFolder(destinationFolder, remoteFile.fileName)
            // Media streams straight into the side file. If the download throws, writeReplacing
            // removes the side file and rethrows, so the status reflects the error and any
            // existing local note is left untouched.
            writeReplacing(destinationFile) { outputStream ->
                driveService!!.files().get(remoteFile.remoteFileId).executeMediaAndDownloadTo(
                    outputStream
                )
            }
            remoteFile.syncStatus = SyncStatus.OK
            JournalLog.logDebugWithTag("DriveStorage", "Downloaded file: $destinationFile")
        } catch (e: UserRecoverableAuthIOException) {
            Log.w(
                "DriveStorage",
                "Download file UserRecoverableAuthIOException, cause: " + e.intent,
                null
            )
            remoteFile.syncStatus = SyncStatus.INVALID_CREDENTIAL;
        } catch (e: GoogleJsonResponseException) {
            Log.w(
                "DriveStorage",
                "Download file JsonResp exception: " + e.localizedMessage,
                null
            )
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: HttpResponseException) {
            Log.w("DriveStorage", "Download file http exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: Exception) {
            Log.w(
                "DriveStorage",
                "Download file exception: " + e.localizedMessage + " Cause: " + e.cause,
                null
            )
            remoteFile.syncStatus = SyncStatus.EXCEPTIONS;
        }
    }

    /**
     * Works like the notes-folder download but writes into a caller-chosen folder. The name is
     * still checked against that folder by resolveInFolder and replaced atomically by
     * writeReplacing.
     */
    override suspend fun downloadFile(remoteFile: RemoteFile, destinationFolder: File) {
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServiceFactory.getDriveService(context)
        try {
            val destinationFile = resolveInFolder(destinationFolder, remoteFile.fileName)
            writeReplacing(destinationFile) { outputStream ->
                driveService!!.files().get(remoteFile.remoteFileId).executeMediaAndDownloadTo(
                    outputStream
                )
            }
            remoteFile.syncStatus = SyncStatus.OK
            JournalLog.logDebugWithTag("DriveStorage", "Downloaded file: $destinationFile")
        } catch (e: UserRecoverableAuthIOException) {
            Log.w(
                "DriveStorage",
                "Download file UserRecoverableAuthIOException, cause: " + e.intent,
                null
            )
            remoteFile.syncStatus = SyncStatus.INVALID_CREDENTIAL;
        } catch (e: GoogleJsonResponseException) {
            Log.w(
                "DriveStorage",
                "Download file JsonResp exception: " + e.localizedMessage,
                null
            )
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: HttpResponseException) {
            Log.w("DriveStorage", "Download file http exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: Exception) {
            Log.w(
                "DriveStorage",
                "Download file exception: " + e.localizedMessage + " Cause: " + e.cause,
                null
            )
            remoteFile.syncStatus = SyncStatus.EXCEPTIONS;
        }
    }

    /**
     * Overwrites the Drive file named by remoteFileId with the notes-folder copy, sending a new
     * name and the file content. update never creates a file, so remoteFileId must already refer
     * to one. An empty or unknown id fails in one of the handlers below.
     */
    override suspend fun updateRemoteFile(remoteFile: RemoteFile) {
        val fileName = remoteFile.fileName
        JournalLog.logDebugWithTag(TAG, "updateRemoteFile: $fileName")
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServiceFactory.getDriveService(context)
        try {
            val fileMetadata = com.google.api.services.drive.model.File()
            fileMetadata.name = fileName
            val fileDir = getNotesDir(context)
            val filePath = File(fileDir, fileName)
            // A missing local file counts as nothing to push. The status becomes OK and no request
            // is sent.
            if (false == filePath.exists()) {
                remoteFile.syncStatus = SyncStatus.OK;
                return
            }
            val mediaContent = FileContent(null, filePath)
            JournalLog.logDebugWithTag(
                "DriveStorage",
                " Updating the file: " + filePath + " Existing file id: " + remoteFile.remoteFileId
            )
            // setFields("id") limits the response to the id, which is then copied back onto
            // remoteFileId.
            val file =
                driveService!!.files().update(remoteFile.remoteFileId, fileMetadata, mediaContent)
                    .setFields(
                        "id"
                    ).execute()
            JournalLog.logDebugWithTag("DriveStorage", "File update success for ID : " + file.id)
            remoteFile.remoteFileId = file.id
            remoteFile.syncStatus = SyncStatus.OK
        } catch (e: UserRecoverableAuthIOException) {
            Log.w(
                "DriveStorage",
                "Update file UserRecoverableAuthIOException, cause: " + e.intent,
                null
            )
            remoteFile.syncStatus = SyncStatus.INVALID_CREDENTIAL;
        } catch (e: GoogleJsonResponseException) {
            Log.w(
                "DriveStorage",
                "Update file JsonResp exception: " + e.localizedMessage,
                null
            )
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: HttpResponseException) {
            Log.w("DriveStorage", "Update file http exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: Exception) {
            Log.w(
                "DriveStorage",
                "Update file exception: " + e.localizedMessage + " Cause: " + e.cause,
                null
            )
            remoteFile.syncStatus = SyncStatus.EXCEPTIONS;
        }
    }

    /**
     * Works like updateRemoteFile but reads content from the given path and does not check that
     * the file exists. A missing file fails in the handlers instead of returning OK. Success is
     * reported as CREATED, not OK.
     */
    override suspend fun updateFile(remoteFile: RemoteFile, filePath: String) {
        JournalLog.logDebugWithTag(TAG, "updateFile: " + remoteFile.toString())
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServiceFactory.getDriveService(context)
        try {
            val fileMetadata = com.google.api.services.drive.model.File()
            fileMetadata.name = remoteFile.fileName
            val filePathObj = File(filePath)
            val mediaContent = FileContent(null, filePathObj)
            JournalLog.logDebugWithTag("DriveStorage", "Create a file for upload: " + filePathObj)
            val file =
                driveService!!.files().update(remoteFile.remoteFileId, fileMetadata, mediaContent)
                    .setFields("id").execute()
            JournalLog.logDebugWithTag("DriveStorage", "File update  success with file ID : " + file.id)
            remoteFile.remoteFileId = file.id
            remoteFile.syncStatus = SyncStatus.CREATED;
        } catch (e: UserRecoverableAuthIOException) {
            Log.w(
                "DriveStorage",
                "update file UserRecoverableAuthIOException, cause: " + e.intent,
                null
            )
            remoteFile.syncStatus = SyncStatus.INVALID_CREDENTIAL;
        } catch (e: GoogleJsonResponseException) {
            Log.w("DriveStorage", "update file JsonResp exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: HttpResponseException) {
            Log.w("DriveStorage", "update file http exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: Exception) {
            Log.w(
                "DriveStorage",
                "update file exception: " + e.localizedMessage + " Cause: " + e.cause,
                null
            )
            remoteFile.syncStatus = SyncStatus.EXCEPTIONS;
        }
    }

    /**
     * Creates a new Drive file from the notes-folder copy. create never reuses an existing file,
     * so two calls for one name leave two Drive files with that name, and searchFile then takes
     * whichever comes first.
     */
    override suspend fun uploadFile(remoteFile: RemoteFile) {
        val fileName = remoteFile.fileName
        JournalLog.logDebugWithTag(TAG, "uploadFile: " + fileName)
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServiceFactory.getDriveService(context)
        try {
            val fileMetadata = com.google.api.services.drive.model.File()
            fileMetadata.name = fileName
            // The appDataFolder parent puts the file in the app-data space that searchFile and
            // searchFileList query with setSpaces. Without it the file would be created in the
            // user's visible Drive and not listed by them.
            fileMetadata.setParents(Collections.singletonList("appDataFolder"))
            val fileDir = getNotesDir(context)
            val filePath = File(fileDir, fileName)
            // A missing local file counts as nothing to upload. The status becomes OK and
            // remoteFileId is left unchanged.
            if (false == filePath.exists()) {
                remoteFile.syncStatus = SyncStatus.OK;
                return
            }
            val mediaContent = FileContent(null, filePath)
            JournalLog.logDebugWithTag("DriveStorage", "Create a file for upload: " + filePath)
            val execute =
                driveService!!.files().create(fileMetadata, mediaContent).setFields("id").execute()
            JournalLog.logDebugWithTag("DriveStorage", "File upload success with file ID : " + execute.id)
            remoteFile.remoteFileId = execute.id
            // CREATED, together with the new id, is what this method reports on success.
            remoteFile.syncStatus = SyncStatus.CREATED;
        } catch (e: UserRecoverableAuthIOException) {
            Log.w(
                "DriveStorage",
                "Upload file UserRecoverableAuthIOException, cause: " + e.intent,
                null
            )
            remoteFile.syncStatus = SyncStatus.INVALID_CREDENTIAL;
        } catch (e: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Upload file JsonResp exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: HttpResponseException) {
            Log.w("DriveStorage", "Upload file http exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: Exception) {
            Log.w(
                "DriveStorage",
                "Upload file exception: " + e.localizedMessage + " Cause: " + e.cause,
                null
            )
            remoteFile.syncStatus = SyncStatus.EXCEPTIONS;
            e.printStackTrace()
        }
    }

    /**
     * Same create call as the notes-folder upload, but it reads the content from the given path.
     * There is no existence check, so a missing file ends in the handlers rather than returning
     * OK.
     */
    override suspend fun uploadFile(remoteFile: RemoteFile, filePath: String) {
        JournalLog.logDebugWithTag(TAG, "uploadFile: " + remoteFile.toString())
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServiceFactory.getDriveService(context)
        try {
            val fileMetadata = com.google.api.services.drive.model.File()
            fileMetadata.name = remoteFile.fileName
            val filePathObj = File(filePath)
            val mediaContent = FileContent(null, filePathObj)
            JournalLog.logDebugWithTag("DriveStorage", "Create a file for upload: " + filePathObj)
            fileMetadata.setParents(Collections.singletonList("appDataFolder"))
            val execute =
                driveService!!.files().create(fileMetadata, mediaContent).setFields("id").execute()
            JournalLog.logDebugWithTag("DriveStorage", "File upload success with file ID : " + execute.id)
            remoteFile.remoteFileId = execute.id
            remoteFile.syncStatus = SyncStatus.CREATED;
        } catch (e: UserRecoverableAuthIOException) {
            Log.w(
                "DriveStorage",
                "Upload file UserRecoverableAuthIOException, cause: " + e.intent,
                null
            )
            remoteFile.syncStatus = SyncStatus.INVALID_CREDENTIAL;
        } catch (e: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Upload file JsonResp exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: HttpResponseException) {
            Log.w("DriveStorage", "Upload file http exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: Exception) {
            Log.w(
                "DriveStorage",
                "Upload file exception: " + e.localizedMessage + " Cause: " + e.cause,
                null
            )
            remoteFile.syncStatus = SyncStatus.EXCEPTIONS;
        }
    }

    /**
     * Deletes by remoteFileId alone, without checking the name, and marks the file DELETED on
     * success. The Drive files.delete call removes the file permanently instead of moving it to
     * trash.
     */
    override suspend fun deleteRemoteFile(remoteFile: RemoteFile) {
        JournalLog.logDebugWithTag(TAG, "deleteRemoteFile: " + remoteFile.fileName)
        val context = GlobalContext.get().get<Context>()
        val driveService = DriveServiceFactory.getDriveService(context)
        try {
            driveService!!.files().delete(remoteFile.remoteFileId).execute()
            remoteFile.syncStatus = SyncStatus.DELETED;
            JournalLog.logDebugWithTag("DriveStorage", "Deleted file: " + remoteFile.fileName)
        } catch (e: UserRecoverableAuthIOException) {
            Log.w(
                "DriveStorage",
                "Delete file UserRecoverableAuthIOException, cause: " + e.intent,
                null
            )
            remoteFile.syncStatus = SyncStatus.INVALID_CREDENTIAL;
        } catch (e: GoogleJsonResponseException) {
            Log.w("DriveStorage", "Delete file JsonResp exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: HttpResponseException) {
            Log.w("DriveStorage", "Delete file http exception: " + e.localizedMessage, null)
            remoteFile.syncStatus = DriveServiceFactory.mapHttpError(e)
        } catch (e: Exception) {
            Log.w(
                "DriveStorage",
                "Delete file exception: " + e.localizedMessage + " Cause: " + e.cause,
                null
            )
            remoteFile.syncStatus = SyncStatus.EXCEPTIONS;
        }
    }

    /**
     * Writes through a side file that replaces [destination] only once [write] completes, so a
     * failed download leaves a local file of that name as it was. use closes the stream even when
     * the download throws, and the side file is gone in every case.
     */
    private inline fun writeReplacing(destination: File, write: (FileOutputStream) -> Unit) {
        // The side file sits next to the destination, for example notes/a.txt.part for
        // notes/a.txt, so the move stays inside one directory. Any existing file with that .part
        // name is overwritten.
        val partFile = File(destination.path + ".part")
        try {
            FileOutputStream(partFile).use(write)
            // REPLACE_EXISTING lets an earlier local copy be overwritten. Without it the move
            // would throw FileAlreadyExistsException whenever the note already exists locally.
            Files.move(partFile.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING)
        } finally {
            // After a successful move the side file no longer exists and this delete does nothing.
            // After a failure it removes the partial data.
            partFile.delete()
        }
    }

    /**
     * Returns folder/name but throws IOException when that file's canonical path is not inside
     * folder. Canonical paths resolve .. and symbolic links. With folder /data/notes, the name
     * ../a resolves to /data/a and is rejected, while sub/a resolves to /data/notes/sub/a and
     * passes.
     */
    private fun resolveInFolder(folder: File, name: String): File {
        val file = File(folder, name)
        val basePath = folder.canonicalPath
        // The trailing separator stops a sibling such as /data/notes2/x from matching the prefix
        // /data/notes. A root folder already ends with one. An empty name resolves to the folder
        // itself, which lacks the trailing separator, so it is rejected.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (!file.canonicalPath.startsWith(prefix)) {
            throw IOException("File name resolves outside destination folder: $name")
        }
        return file
    }

    /**
     * Builds a sign-in client with the same e-mail and drive.appdata scope requests used for
     * signing in. It then signs out, revokes the app's access and clears the account held in
     * SignInViewModelHolder. signOut and revokeAccess return Tasks that are not awaited, so both
     * may still be running when this returns.
     */
    private fun removeAccount() {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            .build()
        val signInClient =
            GoogleSignIn.getClient(GlobalContext.get().get<Context>(), signInOptions)
        signInClient.signOut()
        signInClient.revokeAccess()
        // postValue may be called from any thread, and observers receive the null later on the
        // main thread.
        SignInViewModelHolder.signedInAccount.postValue(null)
        JournalLog.logDebugWithTag(TAG, "Account signed out successfully")
    }

    /**
     * Returns the account e-mail, or an empty string when none is known. When account_signed_out
     * is set, it signs out, clears the flag and returns empty for this call. Otherwise the e-mail
     * comes from the last signed-in Google account, and falls back to the view-model account when
     * that account is missing or has no e-mail.
     */
    override fun getLoggedInId(): String {
        val isSignedOut = GlobalContext.get().get<SyncStateManager>().preferences
            .getBoolean("account_signed_out", false)
        var emailId: String = ""
        if (isSignedOut) {
            JournalLog.logDebugWithTag(TAG, "Account has been signed out")
            removeAccount()
            // Clearing the flag means one requested sign-out runs only once. apply writes the
            // change asynchronously.
            GlobalContext.get().get<SyncStateManager>().preferences.edit()
                .putBoolean("account_signed_out", false).apply()
        } else {
            val account =
                GoogleSignIn.getLastSignedInAccount(GlobalContext.get().get<Context>())
            emailId = if (account != null) account.email ?: "" else ""
            if (TextUtils.isEmpty(emailId)) {
                val viewModelEmailId = SignInViewModelHolder.signedInAccount.value?.email
                if (viewModelEmailId.isNullOrEmpty().not()) {
                    JournalLog.logDebugWithTag(TAG, "Set the emailId from view model");
                    emailId = viewModelEmailId ?: "";
                }
            }
        }
        return emailId
    }

    companion object {
        protected const val TAG: String = "GDriveCloudStore"
    }

    /**
     * Marks the account for sign-out and posts a notification whose tap opens SignInActivity. It
     * always returns FAILURE, whatever happens to the notification.
     */
    override suspend fun handleAuthFailure(): SyncOutcome {
        SyncNotifications.hideNotificationIfRequired()
        // The next getLoggedInId call sees this flag, so isLoggedIn and init then sign out and
        // revoke access, and report no login until the user signs in again.
        GlobalContext.get().get<SyncStateManager>().preferences.edit()
            .putBoolean("account_signed_out", true).apply()
        val context = GlobalContext.get().get<Context>()
        JournalLog.logDebugWithTag("Bkup-SyncNotificationUtils", "showing auth notification")
        // Channels are created before building because on Android 8 and later a notification
        // posted to a channel that does not exist is not shown.
        SyncNotifications.createChannels(context)
        val intent = Intent(context, SignInActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK works
        // only together with it and starts sign-in in a fresh task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, SyncNotifications.channel.id)
        builder.setContentText(context.getString(2131886155))
        builder.setContentTitle(context.getString(2131886150))
        builder.setSmallIcon(2131231379)
        builder.setAutoCancel(true)
        builder.setContentIntent(pendingIntent)
        // Posting again with id 145 replaces an earlier notification with that id instead of
        // adding another. setAutoCancel removes it once the user taps it.
        NotificationManagerCompat.from(context).notify(145, builder.build())
        return SyncOutcome.FAILURE
    }

}
