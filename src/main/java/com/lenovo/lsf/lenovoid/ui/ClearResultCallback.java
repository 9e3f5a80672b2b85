/*
 * Receives the outcome of the Google sign-out started before a binding intent is launched, reading
 * it as a Status.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class ClearResultCallback implements ResultCallback {
    @Override
    public final void onResult(Result result) {
        Status status = (Status) result;
    }
}
