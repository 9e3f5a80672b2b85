package session

import account.util.AccountTokenUtil
import android.content.Context
import app.boot.AppPrefs
import app.di.note.AccountSession
import app.journal.util.SharedPreferenceProperty
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlin.reflect.KProperty

/**
 * The state the AI features read before they run: the transcription switch (unset until the
 * user answers the switch dialog), the transcription language (unset until chosen), the PKB
 * setting, and the account state (Google sign-in for backup, the Lenovo ID service ticket the AI
 * services take).
 */
object AccountSessionProvider {
    /** The transcription switch, 1 on and 0 off; -1 while the user has not answered. */
    @JvmField
    val prefs = SharedPreferenceProperty(AppPrefs.prefs, "transcription_switch", -1, false, null)

    private var transcriptionSwitch: Int
        get() = prefs.getValue(::transcriptionSwitch) as Int
        set(value) = prefs.setValue(value, ::transcriptionSwitch)

    @JvmField
    val properties: Array<KProperty<*>> = arrayOf(::transcriptionSwitch)

    /** The switch as a boolean, null while unanswered. */
    fun readValue(): Boolean? = transcriptionSwitch.takeIf { it >= 0 }?.let { it == 1 }

    fun getSession(): Boolean? = readValue()

    fun session(): Boolean? = readValue()

    var language: AccountSession?
        get() = AccountSession.fromCode(AppPrefs.getString("transcription_language"))
        set(value) = AppPrefs.putString("transcription_language", value?.code)

    fun language(): AccountSession? = language

    fun getAccountSession(): AccountSession? = language

    fun getAccount(): AccountSession? = language

    fun token(): AccountSession? = language

    fun isPkbEnabled(): Boolean? = AppPrefs.getBoolean("pkb_enabled", true)

    /** Signed in to Google for the Drive backup. */
    fun isUserLoggedIn(): Boolean = GoogleSignIn.getLastSignedInAccount(AppPrefs.application) != null

    /** The Lenovo ID service ticket the AI services take, null when there is none. */
    fun aiInitLambda(context: Context): String? = AccountTokenUtil.getStToken(context)

    class Session(@JvmField val token: String?)

    /** The signed-in Lenovo ID session, null when no service ticket can be had. */
    fun currentSession(): Session? = aiInitLambda(AppPrefs.application)?.let { Session(it) }

    /* The transcription setup steps as the text note checks them. */

    fun currentLanguage(): Boolean? = session()

    fun currentModel(): AccountSession? = token()
}
