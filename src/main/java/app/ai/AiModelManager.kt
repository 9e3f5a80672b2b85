/*
 * Works out whether each on-device AI use case can run and reacts to that state with a download
 * dialog or a toast. The same class also holds unrelated helpers: account-bound user data with a
 * global fallback, saved-state and Room helpers, an HTTP initializer and interceptor, an
 * SVG-to-bitmap transcoder and a lazily built action database. For models, queryModelStatus or
 * resolveModelStatus first produces a TranscriptionStatus, and handleModelDownload then acts on
 * it. Shared state is the companion's instance field and ActionDatabase.instance. A request only
 * reaches intercept after initialize has registered this object on it.
 */
package app.ai

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import app.drawable.AccountTypeUtils
import ai.recognition.AiAvailabilityChecker
import ai.recognition.ClickHandler
import ai.recognition.ModelDownloadCallback
import ai.recognition.ModelUseCase
import ai.recognition.TranscriptionStatus
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.text.method.KeyListener
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.SavedStateHandle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.room.Room
import com.motorola.aicore.sdk.summarization.SummarizationModel
import com.motorola.aiservices.sdk.download.AiDownloadProvider
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel
import com.motorola.aiservices.sdk.livetranscription.LiveTranscriptionModel
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel
import com.motorola.journal.R
import com.motorola.journal.note.checklist.db.ActionDatabase
import app.di.note.DismissDialogClickListener
import app.di.note.FeatureFlags
import com.google.api.client.http.EmptyContent
import com.google.api.client.http.HttpExecuteInterceptor
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.UrlEncodedContent
import java.util.Arrays
import app.flow2.E1_2
import app.journal.util.JournalLog
import app.journal.util.LogTags
import app.async.NoteMetadataContract
import androidx.room.RoomSQLiteQuery
import provider.CursorQueries
import userdata.UserDataStore

class AiModelManager : ResourceTranscoder<SVG, Bitmap>, HttpExecuteInterceptor, HttpRequestInitializer, E1_2 {
    companion object {
        /* The note screens' names: a use case's model status, its refresh, and the dialog for a
         * model that is missing or downloading. */
        fun getInstance(context: Context, useCase: ModelUseCase): TranscriptionStatus = queryModelStatus(context, useCase)

        fun refreshStatus(context: Context, status: TranscriptionStatus, useCase: ModelUseCase): TranscriptionStatus =
            resolveModelStatus(context, status, useCase)

        fun showUnavailableDialog(context: Context, status: TranscriptionStatus, useCase: ModelUseCase) =
            handleModelDownload(context, status, useCase)

        /**
         * Same as showUnavailableDialog, but exposed as a static method so Java callers need no
         * companion reference.
         */
        @JvmStatic
        fun handleModelStatus(context: Context, status: TranscriptionStatus, useCase: ModelUseCase) =
            handleModelDownload(context, status, useCase)

        /**
         * Public and mutable for Java, so outside code can replace or null it, and the next
         * getInstance call then builds a fresh manager.
         */
        @JvmField
        var instance: AiModelManager? = null
        var fallbackInstance: AiModelManager? = null

        /**
         * The lock on the companion stops two threads from each creating a manager on the first
         * call.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(): AiModelManager {
            if (instance == null) {
                instance = AiModelManager()
            }
            return instance!!
        }

        // Ordinal 1 offers a download dialog; ordinal 2 only shows a toast.
        fun handleModelDownload(
            context: Context,
            aiModelStatus: TranscriptionStatus,
            useCase: ModelUseCase
        ) {
            // Logs the use case and status before branching, so any status ordinal other than 1 or
            // 2 still leaves a trace even though nothing is shown.
            JournalLog.debug(
                "##AIService## DownloadModel",
                " handle download for " + useCase + " , " + aiModelStatus
            )
            when (aiModelStatus.ordinal) {
                1 -> {
                    // The callback gets its download provider before the click handler receives
                    // it, so the yes button can start a download straight away.
                    val modelDownloadCallback = ModelDownloadCallback()
                    modelDownloadCallback.downloadProvider = AiDownloadProvider(context)
                    // Inflated with no parent because the dialog builder becomes the view's owner
                    // through setView.
                    val inflate =
                        LayoutInflater.from(context).inflate(2131492931, null)
                    val alertDialogBuilder =
                        androidx.appcompat.app.AlertDialog.Builder(context, 2131952088)
                    alertDialogBuilder.setView(inflate)
                    alertDialogBuilder.setTitle(2131886132)
                    val buildAlertDialog = alertDialogBuilder.create()
                    // The shared layout has a checkbox that this prompt does not use, so it is
                    // hidden.
                    val checkBox = inflate.findViewById<CheckBox>(R.id.check)
                    checkBox.visibility = View.GONE
                    val textView = inflate.findViewById<TextView>(R.id.msg)
                    // Picks the model name inserted into the message: use case ordinal 1 has its
                    // own string, ordinals 3 and 4 share one, and every other ordinal uses the
                    // default.
                    val string = when (useCase.ordinal) {
                        1 -> context.getString(2131886135)
                        3, 4 -> context.getString(2131886134)
                        else -> context.getString(2131886133)
                    }
                    val resources = context.resources
                    val formatHtml =
                        String.format(resources.getString(2131886131), string).trim()
                    textView.text = formatHtml
                    val button = inflate.findViewById<Button>(R.id.button_yes)
                    button.setText(2131886128)
                    // The handler receives the dialog as well as the callback and use case, so it
                    // can close the dialog when the user accepts.
                    button.setOnClickListener(
                        ClickHandler(
                            modelDownloadCallback,
                            useCase,
                            context,
                            buildAlertDialog,
                            0
                        )
                    )
                    val button2 = inflate.findViewById<Button>(R.id.button_no)
                    button2.setText(2131886127)
                    // The no button only dismisses the dialog and starts nothing.
                    button2.setOnClickListener(DismissDialogClickListener(buildAlertDialog, 1))
                    buildAlertDialog.show()
                }
                2 -> {
                    Toast.makeText(
                        context,
                        context.getString(2131886130),
                        0
                    ).show()
                }
            }
        }

        /**
         * Each use case reads its SDK's status inside runCatching, so a thrown exception becomes
         * Unavailable instead of reaching the caller. The exception is printed separately because
         * Log.e is given a null throwable. Use case ordinal 0 and any unknown ordinal go straight
         * to NOT_SUPPORTED.
         */
        internal fun queryModelStatus(
            context: Context,
            useCase: ModelUseCase
        ): TranscriptionStatus {
            return when (useCase.ordinal) {
                1 -> {
                    val result = runCatching { SummarizationModel(context).status }
                    val exception = result.exceptionOrNull()
                    if (exception != null) {
                        exception.printStackTrace()
                        Log.e(LogTags.callerTag(), "TextSummarization unavailable", null)
                    }
                    // Summarization maps its own statuses here instead of going through
                    // AiAvailabilityChecker. Any value other than Available, Uninstalled or
                    // Downloading, including the Unavailable default after an exception, ends as
                    // NOT_SUPPORTED.
                    val aiStatus2 = result.getOrDefault(com.motorola.aicore.sdk.model.AiStatus.Unavailable)
                    JournalLog.debug(
                        "##AICore##",
                        "AiStatus : $aiStatus2"
                    )
                    if (aiStatus2 == com.motorola.aicore.sdk.model.AiStatus.Available) {
                        TranscriptionStatus.AVAILABLE
                    } else if (aiStatus2 == com.motorola.aicore.sdk.model.AiStatus.Uninstalled) {
                        TranscriptionStatus.UNINSTALLED
                    } else {
                        if (aiStatus2 == com.motorola.aicore.sdk.model.AiStatus.Downloading) {
                            TranscriptionStatus.DOWNLOADING
                        } else {
                            TranscriptionStatus.NOT_SUPPORTED
                        }
                    }
                }
                2 -> {
                    val result = runCatching { ImageCaptionModel(context).status }
                    val exception = result.exceptionOrNull()
                    if (exception != null) {
                        exception.printStackTrace()
                        Log.e(LogTags.callerTag(), "ImageCaption unavailable", null)
                    }
                    AiAvailabilityChecker.toAvailability(result.getOrDefault(AiStatus.Unavailable))
                }
                3 -> {
                    // When the live transcription flag is off, the model is reported AVAILABLE
                    // without querying the SDK.
                    if (!FeatureFlags.isLiveTranscriptionEnabled()) {
                        TranscriptionStatus.AVAILABLE
                    } else {
                        val result = runCatching { LiveTranscriptionModel(context).status }
                        val exception = result.exceptionOrNull()
                        if (exception != null) {
                            exception.printStackTrace()
                            Log.e(LogTags.callerTag(), "LiveAudioTranscription unavailable", null)
                        }
                        AiAvailabilityChecker.toAvailability(result.getOrDefault(AiStatus.Unavailable))
                    }
                }
                4 -> {
                    val result = runCatching { OfflineAudioTranscribeModel(context).status }
                    val exception = result.exceptionOrNull()
                    if (exception != null) {
                        exception.printStackTrace()
                        Log.e(LogTags.callerTag(), "OfflineAudioTranscribe unavailable", null)
                    }
                    AiAvailabilityChecker.toAvailability(result.getOrDefault(AiStatus.Unavailable))
                }
                else -> TranscriptionStatus.NOT_SUPPORTED
            }
        }

        /**
         * Only status ordinals 1 and 2 trigger a fresh query. For example, a stored status with
         * ordinal 2 is re-checked against the SDK, ordinal 0 is passed back unchanged, and every
         * other ordinal collapses to NOT_SUPPORTED.
         */
        @JvmStatic
        fun resolveModelStatus(
            context: Context,
            aiModelStatus: TranscriptionStatus,
            useCase: ModelUseCase
        ): TranscriptionStatus {
            return when (aiModelStatus.ordinal) {
                0 -> aiModelStatus
                1, 2 -> queryModelStatus(context, useCase)
                else -> TranscriptionStatus.NOT_SUPPORTED
            }
        }


        /**
         * The backticks quote the name as an SQL identifier. For example, table "notes" with type
         * "INSERT" gives `room_table_modification_trigger_notes_INSERT`.
         */
        fun buildTriggerName(tableName: String, triggerType: String): String {
            val sb = StringBuilder()
            sb.append('`')
            sb.append("room_table_modification_trigger_$tableName")
            sb.append('_')
            sb.append(triggerType)
            sb.append('`')
            return sb.toString()
        }

        /**
         * The account lookup runs only when the app's package name equals the literal. If that
         * lookup gives null or an empty string, the global setting store answers instead.
         */
        @JvmStatic
        fun getUserDataOrGlobal(context: Context, key: String?, accountName: String?): String? {
            if ("com.motorola.account" == context.getPackageName()) {
                val accountData = readAccountData(context, "LenovoUser", key, com.bumptech.glide.e_2.e(context, accountName))
                if (!TextUtils.isEmpty(accountData)) {
                    return accountData
                }
            }
            return readGlobalString(context, key)
        }

        /**
         * Account types other than the fixed literal go entirely to UserDataStore. With the fixed
         * type, the key is stored in the account as "type#key". A null key throws inside the outer
         * try, which prints the trace and returns null.
         */
        @JvmStatic
        fun readAccountData(context: Context, accountType: String?, key: String?, account: Account?): String? {
            val data = try {
                if ("LenovoUser" != accountType) {
                    return UserDataStore.get(context, accountType, key, account)
                }
                // Keys containing "st" hold '#'-separated values; only the first part is returned.
                if ((key!!.indexOf("st") >= 0)) {
                    var userData: String? = null
                    val tokenKey = "$accountType#$key"
                    try {
                        // With no account passed in, one is obtained from e_2.a using the type
                        // from AccountTypeUtils. Any failure here leaves userData null.
                        val account2 = account ?: com.bumptech.glide.e_2.a(
                            context,
                            AccountTypeUtils.getAccountType(context)
                        )
                        userData = AccountManager.get(context).getUserData(account2, tokenKey)
                    } catch (e: Exception) {
                    }
                    if ((userData != null)) {
                        return userData.split("#")[0]
                    }
                }
                accountType + "#" + key
            } catch (e3: Exception) {
                e3.printStackTrace()
                return null
            }
            // Keys without "st", or "st" keys with nothing stored, end up here and return the
            // stored value unsplit, or null if the account lookup throws.
            var userData: String? = null
            try {
                val account2 = account ?: com.bumptech.glide.e_2.a(
                    context,
                    AccountTypeUtils.getAccountType(context)
                )
                userData = AccountManager.get(context).getUserData(account2, data)
            } catch (e2: Exception) {
            }
            return userData
        }

        /**
         * With the fixed account type, the value is written to the account as "type#key" first.
         * Then a key containing "st" clears its UserDataStore entry, and the key "Userid" is also
         * passed to putUserId. Other account types go only to UserDataStore.put. A null key with
         * the fixed type is caught by the outer catch after the account write.
         */
        @JvmStatic
        fun writeAccountData(
            context: Context,
            accountType: String?,
            key: String?,
            value: String?,
            account: Account?
        ) {
            try {
                if ("LenovoUser" == accountType) {
                    try {
                        AccountManager.get(context).setUserData(account, "${accountType}#${key}", value)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if ((key!!.indexOf("st") >= 0)) {
                        UserDataStore.clear(context, accountType, key)
                        return
                    } else if (("Userid" == key)) {
                        UserDataStore.putUserId(context, accountType, key, value, account)
                        return
                    } else {
                        return
                    }
                }
                UserDataStore.put(context, accountType, key, value, account)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }

        /**
         * Appends the segment as one encoded path element after NoteMetadataContract's content
         * URI.
         */
        fun buildDocumentUri(segment: String?): Uri {
            return NoteMetadataContract.CONTENT_URI.buildUpon().appendPath(segment).build()
        }

        /**
         * Same lookup as getUserDataOrGlobal, kept as a static entry point.
         */
        @JvmStatic
        fun getUserData(context: Context, key: String?, accountName: String?): String? =
            getUserDataOrGlobal(context, key, accountName)

        /** The account's value for the key, or the fallback. */
        fun getAccountData(context: Context, key: String?, accountName: String?, fallback: String?): String? =
            getUserDataOrGlobal(context, key, accountName) ?: fallback

        /** Keeps the value for the key on the named account. */
        fun putAccountData(context: Context, key: String?, accountName: String?, value: String?, account: Account?) =
            writeAccountData(context, "LenovoUser", key, value, account ?: com.bumptech.glide.e_2.e(context, accountName))

        /**
         * An empty result becomes null, so the elvis fallback in getAccountData takes effect for
         * keys that are unset as well as missing.
         */
        @JvmStatic
        fun readGlobalString(context: Context, key: String?): String? {
            val queryString = CursorQueries.getString(context, key)
            return if (queryString == "") null else queryString
        }

        // Reuses a pooled query with at least argCount slots, or creates a new one.
        fun obtainRequest(argCount: Int, query: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(query, argCount)

        /**
         * Without a restored bundle, the fallback's entries are copied into a new handle, or an
         * empty handle is returned. A restored bundle must hold parallel "keys" and "values" lists
         * paired by index. For example, keys [a, b] with values [1, 2] give {a=1, b=2}, and a
         * LinkedHashMap keeps that order.
         */
        fun restoreState(restored: Bundle?, fallback: Bundle?): SavedStateHandle {
            if (restored == null) {
                if (fallback == null) {
                    return SavedStateHandle()
                }
                val hashMap = HashMap<String, Any?>()
                for (str in fallback.keySet()) {
                    hashMap.put(str, fallback.get(str))
                }
                return SavedStateHandle(hashMap)
            }
            // The class loader must be set before the lists are read, or the parcelables inside
            // cannot be unmarshalled.
            restored.setClassLoader(SavedStateHandle::class.java.getClassLoader()!!)
            val parcelableArrayList: ArrayList<*>? = restored.getParcelableArrayList<Parcelable>("keys")
            val parcelableArrayList2: ArrayList<*>? = restored.getParcelableArrayList<Parcelable>("values")
            if (parcelableArrayList == null || parcelableArrayList2 == null || parcelableArrayList.size != parcelableArrayList2.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }
            val linkedHashMap = LinkedHashMap<String, Any?>()
            val size: Int = parcelableArrayList.size
            for (i in 0 until size) {
                // Each key is cast to String, so a non-string key throws ClassCastException.
                linkedHashMap.put(parcelableArrayList.get(i) as String, parcelableArrayList2.get(i))
            }
            return SavedStateHandle(linkedHashMap)
        }
    }

    /**
     * Registering this object as the interceptor makes every request built with this initializer
     * pass through intercept just before it executes.
     */
    override fun initialize(request: HttpRequest) {
        request.setInterceptor(this)
    }

    /**
     * Does nothing.
     */
    fun j() {
    }

    // Sends methods the transport can't handle, and GET requests with long URLs, as POST with an override header.
    override fun intercept(request: HttpRequest) {
        // POST requests are never altered.
        val j: String = request.requestMethod
        if (j != "POST") {
            // A GET whose URL is 2048 characters or shorter, and whose method is in the supported
            // list, is left unchanged.
            if (j != "GET" || request.url.build().length <= 2048) {
                if (request.transport.supportsMethod(j)) {
                    return
                }
            }
            // The original verb is read before setRequestMethod overwrites it, so the override
            // header still carries the real method.
            val j3 = request.requestMethod
            request.setRequestMethod("POST")
            request.headers.set("X-HTTP-Method-Override", j3)
            // For a GET, a clone of the URL's parameters becomes a form-encoded body, and the URL
            // is then cleared so the parameters are sent only in that body.
            if (j3 == "GET") {
                val parameters = request.url.clone()
                val content = UrlEncodedContent(parameters)
                request.setContent(content)
                request.url.clear()
            } else if (request.content == null) {
                request.setContent(EmptyContent())
            }
        }
    }

    /**
     * Allocates a new bitmap of the given size and config. The same body appears in e.
     */
    fun a(i: Int, i2: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(i, i2, config)
    }

    /**
     * The bitmap must not be drawn or read after this call.
     */
    fun b(bitmap: Bitmap) {
        bitmap.recycle()
    }

    // Renders the SVG into a bitmap no larger than 1024 px per side, keeping its aspect ratio.
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<Bitmap> {
        // The three branches are chosen in order. A non-empty viewBox comes first, then positive
        // document width and height, and only then a fixed square canvas.
        val svg = toTranscode.get()
        val b: RectF? = svg.documentViewBox
        val d = svg.documentWidth
        val e = svg.documentHeight
        val d4 = svg.documentAspectRatio
        val iss = IntArray(2)
        val createBitmap: Bitmap
        // With a viewBox, a non-positive aspect ratio falls back to 1.0, and a non-positive box
        // side uses 1024 directly. The SVG is then rendered straight into a bitmap of the fitted
        // size, with each side rounded up.
        if (b != null && !b.isEmpty) {
            ImageSizes.fitToBounds(
                (if (d4 <= 0.0f) 1.0f else d4),
                (if (b.width() <= 0.0f) 1024 else com.bumptech.glide.d_2.s(1024f, b.width()).toInt()),
                (if (b.height() <= 0.0f) 1024 else com.bumptech.glide.d_2.s(1024f, b.height()).toInt()),
                iss
            )
            createBitmap = Bitmap.createBitmap(
                Math.ceil(iss[0].toDouble()).toInt(),
                Math.ceil(iss[1].toDouble()).toInt(),
                Bitmap.Config.ARGB_8888
            )
            com.bumptech.glide.c_2.V0(svg, createBitmap)
        } else if (d > 0.0f && e > 0.0f) {
            val createBitmap2 = Bitmap.createBitmap(
                Math.ceil(d.toDouble()).toInt(),
                Math.ceil(e.toDouble()).toInt(),
                Bitmap.Config.ARGB_8888
            )
            com.bumptech.glide.c_2.V0(svg, createBitmap2)
            val maxSide = 1024f
            ImageSizes.fitToBounds(
                (if (d4 <= 0.0f) d / e else d4),
                com.bumptech.glide.d_2.s(maxSide, d).toInt(),
                com.bumptech.glide.d_2.s(maxSide, e).toInt(),
                iss
            )
            createBitmap = Bitmap.createScaledBitmap(
                createBitmap2,
                Math.ceil(iss[0].toDouble()).toInt(),
                Math.ceil(iss[1].toDouble()).toInt(),
                true
            )
        } else {
            // With no viewBox and no positive size, the SVG is drawn onto a fixed 1024 by 1024
            // canvas.
            createBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888)
            com.bumptech.glide.c_2.V0(svg, createBitmap)
        }
        return SimpleResource(createBitmap)
    }

    fun e(i: Int, i2: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(i, i2, config)
    }

    /**
     * Throws ClassCastException for any preference that is not a ListPreference. When no entry is
     * selected, the entry is null or empty, and a fixed string resource is shown instead.
     */
    fun h(preference: Preference): CharSequence? {
        val listPreference: ListPreference = preference as ListPreference
        return if (TextUtils.isEmpty(listPreference.entry)) listPreference.context.getString(2131886683) else listPreference.entry
    }

    fun l(event: Any?) {
    }

    /**
     * Turns a profile installer result code into its name. Codes not listed, such as 9, give an
     * empty message.
     */
    fun k(i: Int, obj: Any?) {
        val str =
            if (i == 1) {
                "RESULT_INSTALL_SUCCESS"
            } else if (i == 2) {
                "RESULT_ALREADY_INSTALLED"
            } else if (i == 3) {
                "RESULT_UNSUPPORTED_ART_VERSION"
            } else if (i == 4) {
                "RESULT_NOT_WRITABLE"
            } else if (i == 5) {
                "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            } else if (i == 6) {
                "RESULT_BASELINE_PROFILE_NOT_FOUND"
            } else if (i == 7) {
                "RESULT_IO_EXCEPTION"
            } else if (i == 8) {
                "RESULT_PARSE_EXCEPTION"
            } else if (i == 10) {
                "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            } else if (i != 11) {
                ""
            } else {
                "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }
        // Codes 6 to 8 are failures, logged as errors with obj as the throwable. A non-null obj
        // that is not a Throwable makes the cast throw.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, obj as Throwable?)
        } else {
            Log.d("ProfileInstaller", str)
        }
    }

    /**
     * Does nothing when started.
     */
    override fun start() {
    }

    fun g(i: Int) {
    }

    /**
     * Always returns false.
     */
    override fun f(): Boolean {
        return false
    }

    /**
     * Returns the listener unchanged, adding no wrapping.
     */
    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        return keyListener
    }

    /**
     * Returns the given connection unchanged, so the editor info is never modified.
     */
    fun onCreateInputConnection(
        editorInfoInputConnection: InputConnection?,
        editorInfo: EditorInfo?
    ): InputConnection? {
        return editorInfoInputConnection
    }

    /**
     * Saved state is not kept: the flag is ignored, and getSavedState always returns null.
     */
    fun setHasSavedState(z: Boolean) {}
    fun getSavedState(): Bundle? {
        return null
    }


    /**
     * Double-checked locking: the first read skips the lock once the database exists. The second
     * read inside the lock stops two threads that both saw null from each building a database.
     */
    fun getActionDatabase(context: Context): ActionDatabase {
        var actionDatabase: ActionDatabase? = ActionDatabase.instance
        if (actionDatabase == null) {
            synchronized(ActionDatabase::class.java) {
                actionDatabase = ActionDatabase.instance
                if (actionDatabase == null) {
                    // Uses the application context so the database, stored in a static field,
                    // holds no reference to the caller's activity.
                    val applicationContext: Context = context.getApplicationContext()
                    actionDatabase = Room.databaseBuilder(
                        applicationContext,
                        ActionDatabase::class.java,
                        "actions_database"
                    ).build()
                    // Publishing the instance inside the lock lets later callers, here or
                    // elsewhere, reuse the same database named "actions_database".
                    ActionDatabase.instance = actionDatabase
                }
            }
        }
        return actionDatabase!!
    }
}
