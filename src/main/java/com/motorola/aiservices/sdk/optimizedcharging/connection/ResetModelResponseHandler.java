/*
 * Receives the outcome of a reset-model request through the two ModelHandler callbacks. Its only
 * reaction is logging, and nothing is kept or passed on. Both callbacks are silent unless
 * Logger.INSTANCE reports debug on.
 */
package com.motorola.aiservices.sdk.optimizedcharging.connection;

import androidx.lifecycle.E_2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.motorola.aiservices.sdk.core.log.Logger;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.handler.ModelHandler;

public final class ResetModelResponseHandler extends ModelHandler {
    public ResetModelResponseHandler(Context context) {
        super(context);
    }

    @Override // com.motorola.aiservices.sdk.handler.ModelHandler
    public void onErrorReceived(ErrorInfo errorInfo) {
        Logger logger = Logger.INSTANCE;
        String tag = logger.getTag();
        if (logger.getDEBUG()) {
            // A null ErrorInfo still gets through: the message is null and goes to E_2.logError
            // with the prefix and tag.
            String msg = errorInfo != null ? errorInfo.getMessage() : null;
            E_2.logError("Error on Reset model - ", msg, tag);
        }
    }

    @Override // com.motorola.aiservices.sdk.handler.ModelHandler
    public void onMessageSuccess(Bundle bundle) {
        Logger logger = Logger.INSTANCE;
        String tag = logger.getTag();
        if (logger.getDEBUG()) {
            // The Bundle is never read; only the fact that a response arrived is logged.
            Log.d(tag, "Reset model response received!");
        }
    }
}
