/*
 * Turns Google Drive sync on or off, and signs the user in first when no account is stored.
 * onCreate either flips the stored sync flag for an account that is already signed in, or launches
 * Google Sign-In with the Drive app-data scope. The result callback then saves the account and
 * sets the flag. Each path shows a toast and finishes the activity.
 */
package com.motorola.journal.drive

import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts

import com.bumptech.glide.d_2
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.motorola.journal.R
import com.motorola.journal.sync.NoteSyncManager
import com.motorola.journal.sync.SyncStateManager

import androidx.appcompat.app.AppCompatActivity

import app.journal.util.JournalLog

class SignInActivity : AppCompatActivity() {
    /**
     * Both the toggle in onCreate and the sign-in callback read and write this flag.
     */
    val legacySignIn: SyncStateManager = d_2.K().get<SyncStateManager>()

    /**
     * It is created as a property because the launcher must be registered before the activity
     * starts.
     */
    private val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        JournalLog.logDebugWithTag("SignInActivity", "Legacy SignIn $result")
        val signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        if (signInAccountTask.isSuccessful) {
            // getResult runs only after isSuccessful, so it returns the account here. The account
            // goes to the sync manager before sync is marked on.
            val account = signInAccountTask.getResult(ApiException::class.java)
            d_2.K().get<NoteSyncManager>().setDriveAccount(account)
            JournalLog.logDebugWithTag("SignInActivity", "Signed in successfully")
            legacySignIn.isSyncOn = true
            Toast.makeText(this, getString(R.string.google_drive_enabled), Toast.LENGTH_SHORT).show()
        } else {
            JournalLog.logDebugWithTag("SignInActivity", "Sign in failed")
            legacySignIn.isSyncOn = false
            Toast.makeText(this, getString(R.string.google_drive_disabled), Toast.LENGTH_LONG).show()
        }
        // The activity closes after either outcome, so it is never left on screen.
        finish()
        JournalLog.logDebugWithTag("SignInActivity", "Exit Legacy Sign")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JournalLog.logDebugWithTag("SignInActivity", "onCreate Enter of Legacy sign in")

        val account = d_2.K().get<NoteSyncManager>().remoteStore.getLoggedInId()
        // A null or empty id counts as not signed in, so the code goes on to the sign-in request.
        val signedInAlready = account?.isNotEmpty() ?: false
        if (signedInAlready) {
            // already signed in: toggle drive sync instead of signing in again
            if (legacySignIn.isSyncOn) {
                legacySignIn.isSyncOn = false
                Toast.makeText(this, getString(R.string.google_drive_disabled), Toast.LENGTH_SHORT).show()
            } else {
                legacySignIn.isSyncOn = true
                Toast.makeText(this, getString(R.string.google_drive_enabled), Toast.LENGTH_SHORT).show()
            }
            finish()
            return
        }
        JournalLog.logDebugWithTag("SignInActivity", "Requesting legacy SignIn")
        // The drive.appdata scope limits access to the app's own hidden Drive folder.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestProfile()
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
            .build()
        signInLauncher.launch(GoogleSignIn.getClient(applicationContext, signInOptions).signInIntent, null)
    }

    companion object {
        const val UNSET = 0
    }
}
