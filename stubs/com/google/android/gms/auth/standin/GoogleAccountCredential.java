package com.google.android.gms.auth.standin;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;

/**
 * Stands in for the token fetch of the Drive credential (google-api-client-android's
 * GoogleAccountCredential asks Google Play services, which this host has not): the same credential,
 * its token from the sign-in stand-in AccountService.
 */
public class GoogleAccountCredential
        extends com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential {

    public GoogleAccountCredential(Context context, String scope) {
        super(context, scope);
    }

    @Override
    public String getToken() throws GoogleAuthException {
        return AccountService.token(getSelectedAccountName());
    }
}
