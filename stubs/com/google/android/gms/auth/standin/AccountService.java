package com.google.android.gms.auth.standin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stands in for the Google sign-in service of Google Play services, which a device provides and
 * this host has not: the account picker behind the sign-in intent and the OAuth token service.
 * signIn() does what the sign-in screen does when the user picks an account: it stores the account
 * where GoogleSignIn.getLastSignedInAccount reads it and returns the screen's result data, which
 * GoogleSignIn.getSignedInAccountFromIntent reads. token() gives that account a token until
 * expireToken(); then, as the device service does, it asks the user to sign in again. The signed-in
 * account carries that token as its server auth code too; accountOf() is Google's answer to a
 * server that asks whose token or code it holds.
 */
public final class AccountService {
    private static String email;
    private static String token;

    private AccountService() {
    }

    /** The user picks the account with this e-mail; returns the sign-in screen's result data. */
    public static synchronized Intent signIn(Context context, String accountEmail) throws JSONException {
        email = accountEmail;
        token = UUID.randomUUID().toString();
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject().put("email", accountEmail)
                .put("serverAuthCode", token).put("obfuscatedIdentifier", accountEmail)
                .put("expirationTime", String.valueOf(Long.MAX_VALUE / 1000)).put("grantedScopes", new JSONArray()).toString());
        zbn.zbc(context).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return new Intent()
                .putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The token lapses and the grant with it: the next token request needs the user. */
    public static synchronized void expireToken() {
        token = null;
    }

    /** The e-mail of the account that holds this token or server auth code, or null. */
    public static synchronized String accountOf(String tokenOrCode) {
        return token != null && token.equals(tokenOrCode) ? email : null;
    }

    static synchronized String token(String accountName) throws GoogleAuthException {
        if (token == null || accountName == null || !accountName.equals(email)) {
            throw new UserRecoverableAuthException("NeedPermission", new Intent());
        }
        return token;
    }
}
