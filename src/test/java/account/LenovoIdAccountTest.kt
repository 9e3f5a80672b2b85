/*
 * Runs the account SDK's screens end to end under Robolectric against a local LenovoIdServer:
 * e-mail registration with captcha and code, password sign-in and sign-out, Google sign-in,
 * two-step verification, password reset, a ticket the server has dropped, and profile pictures.
 * Each test gets a freshly emptied server from setUp and steers activities by finding their views
 * and clicking them. next() carries each started intent on to the following screen. Background
 * work is awaited with waitFor, which idles the main looper between polls, and tasksEnded drains
 * the serial AsyncTask executor after every test so that no task outlives it.
 */
package account

import account.auth.SingleUserAuthHelper
import account.util.AccountTokenUtil
import android.accounts.AccountManager
import android.app.Activity
import app.drawable.AccountTypeUtils
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.Signature
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lenovo.lsf.lenovoid.LOGIN_STATUS
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.lenovo.lsf.lenovoid.STInfo
import com.lenovo.lsf.lenovoid.server.LenovoIdServer
import com.lenovo.lsf.lenovoid.ui.FindPasswordFirstStepActivity
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity
import com.lenovo.lsf.lenovoid.ui.PsLoginFirstGmailActivity
import com.google.android.gms.auth.standin.AccountService
import com.lenovo.lsf.lenovoid.ui.RegisterAccountByEmail
import com.motorola.journal.JournalTestRunner
import com.motorola.journal.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The stand-in ID server, emptied, for a device online with the app installed (signed). */
fun lenovoIdServer(): LenovoIdServer {
    val app = RuntimeEnvironment.getApplication()
    // The active network gets the internet capability, so the SDK finds the device online before
    // it talks to the server.
    val cm = app.getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    // an installed app is signed (the ticket request names the app's signature)
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
    // start() returns the server, and reset() empties it, so no account, code or ticket from an
    // earlier test is left.
    return LenovoIdServer.start().apply { reset() }
}

/** The sign-in screen the SDK opens for a ticket when nobody is signed in. */
fun signInScreen(listener: (STInfo) -> Unit): PsLoginActivity {
    // The bare Activity is only the context that asks for a ticket; it shows nothing itself.
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    // With nobody signed in, getStDataInfo starts the sign-in screen instead of answering at once.
    // The listener is held and is called later with the ticket, which the tests watch through
    // their delivered variable.
    LenovoIDApi.getStDataInfo(host, "YOUR_APP_ID", { listener(it) }, true, null)
    val intent = shadowOf(host).nextStartedActivity
    assertEquals(PsLoginActivity::class.java.name, intent.component!!.className)
    // The screen is built from the exact intent the SDK started, so it gets the SDK's extras.
    return Robolectric.buildActivity(PsLoginActivity::class.java, intent).setup().get()
}

/** The stand-in's form: name, password, "Sign in", "Sign in with Google". */
fun PsLoginActivity.form(index: Int): View =
    (findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).getChildAt(index)

/**
 * Fields are found by their position in the form, not by id. Depending on the server's answer the
 * screen then shows an error, starts another step or delivers a ticket.
 */
fun PsLoginActivity.signIn(name: String, password: String) {
    (form(0) as EditText).setText(name)
    (form(1) as EditText).setText(password)
    (form(2) as Button).performClick()
}

@RunWith(JournalTestRunner::class)
class LenovoIdAccountTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Replaced before every test by setUp, so a test can add accounts without affecting the
     * others.
     */
    private lateinit var server: LenovoIdServer

    @Before
    fun setUp() {
        server = lenovoIdServer()
    }

    /** The sign-in tasks hand their ticket on to the metrics (MetricsTask) after the screens get it: they end in this test. */
    @After
    fun tasksEnded() {
        // The runnable queued here runs only after the tasks queued before it on the serial
        // executor. Its countdown therefore means those tasks have ended, and the 30 s bound turns
        // a stuck task into a failure.
        val ended = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { ended.countDown() }
        assertTrue(ended.await(30, TimeUnit.SECONDS))
    }

    /** Runs the main looper until the condition holds (the tasks talk to the server off the main thread). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // At most 500 rounds with a 50 ms sleep each, about 25 s plus looper time. Idling first
        // lets results posted from background threads arrive before the condition is checked.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * setClass points the intent at cls, so an intent taken from nextStartedActivity opens that
     * screen with all of its extras.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /**
     * nextStartedActivity removes the intent it returns, so each call moves one screen further
     * along the chain of started activities.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /**
     * Ids are looked up by name because they come from the SDK's layouts. If a name does not
     * match, getIdentifier returns 0, findViewById finds nothing, and setText throws.
     */
    private fun Activity.type(id: String, text: String) =
        findViewById<EditText>(resources.getIdentifier(id, "id", packageName)).setText(text)

    private fun Activity.click(id: String) = findViewById<View>(resources.getIdentifier(id, "id", packageName)).performClick()

    /**
     * Lists the status extras of the LENOVOUSER_STATUS broadcasts in the order they were sent. The
     * tests expect "2" after a sign-in and "1" after a sign-out.
     */
    private fun statusBroadcasts() = shadowOf(app).broadcastIntents
        .filter { it.action == "com.motorola.account.LENOVOUSER_STATUS" }.map { it.getStringExtra("status") }

    @Test
    fun registerByEmailWithCodeAndCaptcha() {
        // Registration opens directly, with the realm passed as rid, and not through a ticket
        // request.
        val screen = open(RegisterAccountByEmail::class.java, Intent().putExtra("rid", "YOUR_APP_ID"))
        screen.type("et_account", "ann@example.com")
        screen.type("et_password", "Secret12")
        screen.type("et_password_confirm", "Secret12")
        screen.findViewById<android.widget.CheckBox>(R.id.cb_years_old_restriction).isChecked = true
        screen.click("btn_next")
        // The account check runs off the main thread; the next screen being started marks its end.
        waitFor("the account check") { shadowOf(screen).peekNextStartedActivity() != null }

        // the first step asks for the code; the server wants the captcha answered first
        val firstStep = next(screen, com.lenovo.lsf.lenovoid.ui.RegisterAccountByEmailFirstStepActivity::class.java)
        // The captcha image loads asynchronously, so the dialog is answered only once its
        // ImageView has a drawable, using the server's last captcha text.
        waitFor("the captcha") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<android.widget.ImageView>(R.id.iv_imag_virfycode)?.drawable != null }
        val captcha = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        captcha.findViewById<EditText>(R.id.et_image_code).setText(server.lastCaptchaText())
        captcha.findViewById<TextView>(R.id.btn_ok).performClick()
        // The e-mail code exists only after the captcha has been accepted.
        waitFor("the e-mail code") { server.lastCode("ann@example.com") != null }

        // a wrong code: the server refuses it and the code step shows so; no account, no sign-in
        firstStep.type("et_verification_code", "000000")
        firstStep.click("btn_next")
        // A wrong code still opens the second step, whose server check fails and finishes it. Its
        // result is passed back by hand with receiveResult, so the first step can show the error.
        val refused = next(firstStep, com.lenovo.lsf.lenovoid.ui.RegisterAccountByEmailSecondStepActivity::class.java)
        waitFor("the refusal") { refused.isFinishing }
        shadowOf(firstStep).receiveResult(refused.intent, shadowOf(refused).resultCode, shadowOf(refused).resultIntent)
        assertEquals("Wrong code", firstStep.findViewById<TextInputLayout>(R.id.til_verify_code).error?.toString())
        // The refusal leaves no one signed in.
        assertEquals(LOGIN_STATUS.OFFLINE, LenovoIDApi.getStatus(app))

        Thread.sleep(500) // the time it takes to type the code again (the screen drops taps 500 ms apart)
        // This time the code the server really sent is typed in.
        firstStep.type("et_verification_code", server.lastCode("ann@example.com")!!)
        firstStep.click("btn_next")
        val secondStep = next(firstStep, com.lenovo.lsf.lenovoid.ui.RegisterAccountByEmailSecondStepActivity::class.java)
        // its resend countdown runs on a Timer thread for 60 s; stop it so no tick reaches the next test
        com.lenovo.lsf.lenovoid.ui.RegisterAccountByEmailFirstStepActivity.stopCountDown(firstStep)
        // the task ends (its "sign-in finished" local broadcast sent) after the status broadcast:
        // wait for it, or the broadcast reaches the next test's sign-in screen
        waitFor("the sign-in") { statusBroadcasts().isNotEmpty() && secondStep.isFinishing }

        // A successful registration also signs the account in and sends exactly one status
        // broadcast, "2".
        assertEquals(LOGIN_STATUS.ONLINE, LenovoIDApi.getStatus(app))
        assertEquals("ann@example.com", LenovoIDApi.getUserName(app))
        assertEquals(listOf("2"), statusBroadcasts())
    }

    @Test
    fun signInWithPasswordGetTicketAndSignOut() {
        // The last argument of addAccount is false here and true in twoStepVerification, where the
        // correct password leads to a second step instead of a ticket.
        server.addAccount("bob@example.com", "Secret12", false)
        var delivered: STInfo? = null
        val signIn = signInScreen { delivered = it }

        signIn.signIn("bob@example.com", "Wrong1234")
        // A wrong password keeps the same screen open with the error text somewhere in its window.
        waitFor("the error") { signIn.findViewsWithText("Wrong account or password") }
        assertEquals(LOGIN_STATUS.OFFLINE, LenovoIDApi.getStatus(app))

        signIn.signIn("bob@example.com", "Secret12")
        waitFor("the ticket") { delivered != null }
        // accountOfTicket maps st back to the account the server issued it for, which proves the
        // ticket is real.
        assertEquals("bob@example.com", server.accountOfTicket(delivered!!.st))
        assertEquals(LOGIN_STATUS.ONLINE, LenovoIDApi.getStatus(app))

        // the AI features' service ticket
        val st = AccountTokenUtil.getStToken(app)
        // getStToken gets its own ticket for the same account. Signing out clears it, so
        // afterwards it returns null.
        assertEquals("bob@example.com", server.accountOfTicket(st))

        SingleUserAuthHelper.logout(app, "bob@example.com", false)
        assertEquals(LOGIN_STATUS.OFFLINE, LenovoIDApi.getStatus(app))
        assertNull(AccountTokenUtil.getStToken(app))
        // Sign-out adds "1" after the sign-in's "2".
        assertEquals(listOf("2", "1"), statusBroadcasts())
    }

    /** Google SSO: from the sign-in screen, a Google account leads to a signed-in ID with a ticket. */
    @Test
    fun signInWithGoogle() {
        var delivered: STInfo? = null
        val signIn = signInScreen { delivered = it }
        // Index 3 picks the form's Google button, which first asks for a result from an account
        // picker.
        signIn.form(3).performClick()
        // the device's account picker (Google Play services): the user picks a Google account
        shadowOf(signIn).receiveResult(shadowOf(signIn).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "gil@gmail.com"))
        // With an account picked, the sign-in screen starts PsLoginFirstGmailActivity, which
        // itself asks for a result from the Google sign-in screen.
        val google = next(signIn, PsLoginFirstGmailActivity::class.java)
        // Google's sign-in screen (the stand-in) signs the user in to that account
        shadowOf(google).receiveResult(shadowOf(google).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            AccountService.signIn(app, "gil@gmail.com"))
        // The test also waits for the Gmail screen to finish, so its background work is done
        // before the assertions run.
        waitFor("the ticket") { delivered != null && google.isFinishing }

        assertEquals("gil@gmail.com", server.accountOfTicket(delivered!!.st))
        assertEquals(LOGIN_STATUS.ONLINE, LenovoIDApi.getStatus(app))
        // The separately fetched service ticket belongs to the Google account too.
        assertEquals("gil@gmail.com", server.accountOfTicket(AccountTokenUtil.getStToken(app)))
    }

    @Test
    fun twoStepVerification() {
        server.addAccount("cy@example.com", "Secret12", true)
        var delivered: STInfo? = null
        val signIn = signInScreen { delivered = it }
        signIn.signIn("cy@example.com", "Secret12")
        // With two-step verification on, the correct password starts a verification screen and
        // delivers no ticket, so the status stays OFFLINE.
        waitFor("the second step") { shadowOf(signIn).peekNextStartedActivity() != null }
        assertEquals(LOGIN_STATUS.OFFLINE, LenovoIDApi.getStatus(app))

        val twoStep = next(signIn, com.lenovo.lsf.lenovoid.ui.TwoStepVerifyByCodeActivity::class.java)
        // The server issues the code once the verification screen is open, without any tap.
        waitFor("the code") { server.lastCode("cy@example.com") != null }
        twoStep.type("et_verification_code", server.lastCode("cy@example.com")!!)
        twoStep.click("btn_verify")
        // The screen finishes once verification succeeds. Its result intent then carries ret as
        // true and the ticket under st.
        waitFor("the verified sign-in") { twoStep.isFinishing }
        // The verification screen's countdown is stopped only after it has finished, so it ends
        // together with this test.
        com.lenovo.lsf.lenovoid.ui.TwoStepVerifyByCodeActivity.stopCountDown(twoStep)

        assertEquals(LOGIN_STATUS.ONLINE, LenovoIDApi.getStatus(app))
        val result = shadowOf(twoStep).resultIntent
        assertEquals(true, result.getBooleanExtra("ret", false))
        assertEquals("cy@example.com", server.accountOfTicket(result.getStringExtra("st")))
    }

    @Test
    fun resetPassword() {
        server.addAccount("dee@example.com", "OldSecret1", false)
        // The reset flow opens straight on the account and realm, and simply opening it makes the
        // server send a code.
        val firstStep = open(FindPasswordFirstStepActivity::class.java,
            Intent().putExtra("current_account", "dee@example.com").putExtra("realm_id", "YOUR_APP_ID"))
        waitFor("the code") { server.lastCode("dee@example.com") != null }
        firstStep.type("et_verification_code", server.lastCode("dee@example.com")!!)
        firstStep.click("btn_next")

        val secondStep = next(firstStep, com.lenovo.lsf.lenovoid.ui.FindPasswordSecondStepActivity::class.java)
        secondStep.type("et_password", "NewSecret2")
        secondStep.type("et_password_confirm", "NewSecret2")
        secondStep.click("btn_next")
        // Setting the new password also signs the account in, so the test waits for ONLINE as well
        // as for the second step to finish.
        waitFor("the sign-in with the new password") { LenovoIDApi.getStatus(app) == LOGIN_STATUS.ONLINE && secondStep.isFinishing }
        assertNotNull(AccountTokenUtil.getStToken(app))
        // The first step's countdown is ended by calling onCountDownFinished on it directly.
        FindPasswordFirstStepActivity.onCountDownFinished(firstStep)
    }

    @Test
    fun aTicketTheServerNoLongerKnowsSignsOut() {
        server.addAccount("eve@example.com", "Secret12", false)
        var delivered: STInfo? = null
        signInScreen { delivered = it }.signIn("eve@example.com", "Secret12")
        waitFor("the ticket") { delivered != null }

        // After reset() the server no longer knows the ticket or the account the client still
        // holds.
        server.reset()
        // A ticket request for another realm on behalf of the dropped account signs the client out
        // by the time the call returns.
        SingleUserAuthHelper.getStInfo(app, "another-realm", "eve@example.com", null)
        assertEquals(LOGIN_STATUS.OFFLINE, LenovoIDApi.getStatus(app))
    }

    @Test
    fun profilePicture() {
        server.addAccount("fay@example.com", "Secret12", false)
        var delivered: STInfo? = null
        signInScreen { delivered = it }.signIn("fay@example.com", "Secret12")
        waitFor("the ticket") { delivered != null }

        var uploaded: http.PortraitResult? = null
        // The upload needs an AccountInfoActivity as its activity. It reports through the
        // callback, where any error fails the test.
        account.login.UploadAvatarTask().apply {
            activity = Robolectric.buildActivity(com.lenovo.lsf.lenovoid.ui.AccountInfoActivity::class.java).setup().get()
            callback = object : account.login.AvatarUploadCallback {
                override fun onError(error: String) = throw AssertionError(error)
                override fun onUploaded(result: http.PortraitResult) { uploaded = result }
                override fun start() {}
            }
        }.execute(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888))
        waitFor("the upload") { uploaded != null }

        var picture: android.graphics.Bitmap? = null
        // Loads the picture uploaded above for the same account and hands it back as a Bitmap.
        account.login.PortraitLoadTask(app, "fay@example.com", object : account.login.AvatarCallback {
            override fun onBitmapLoaded(bitmap: android.graphics.Bitmap) { picture = bitmap }
            override fun onError(error: String) = throw AssertionError(error)
        }).execute()
        waitFor("the picture") { picture != null }
        // Loading the picture also leaves a file at the account's portrait path.
        assertEquals(true, java.io.File(AccountTypeUtils.getPortraitPath(app, "fay@example.com")).exists())
    }

    /**
     * True when any view in the window's tree holds the given text; used to spot error messages
     * without knowing their views' ids.
     */
    private fun Activity.findViewsWithText(text: String) =
        ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
}
