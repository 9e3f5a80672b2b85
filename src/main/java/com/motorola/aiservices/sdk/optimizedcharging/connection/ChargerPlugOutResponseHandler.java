/*
 * Receives the outcome of a charger plug-out request through the two ModelHandler callbacks. Its
 * only reaction is logging, and nothing is returned, stored or forwarded. Both callbacks do
 * nothing at all unless Logger.INSTANCE reports debug on.
 */
package com.motorola.aiservices.sdk.optimizedcharging.connection;

import androidx.lifecycle.E_2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.motorola.aiservices.sdk.core.log.Logger;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.handler.ModelHandler;

public final class ChargerPlugOutResponseHandler extends ModelHandler {
    public ChargerPlugOutResponseHandler(Context context) {
        super(context);
    }

    @Override // com.motorola.aiservices.sdk.handler.ModelHandler
    public void onErrorReceived(ErrorInfo errorInfo) {
        Logger logger = Logger.INSTANCE;
        String tag = logger.getTag();
        if (logger.getDEBUG()) {
            // A null ErrorInfo is tolerated: the message becomes null and is still handed to
            // E_2.logError along with the prefix and the logger's tag.
            String msg = errorInfo != null ? errorInfo.getMessage() : null;
            E_2.logError("Error on charger plug out request - ", msg, tag);
        }
    }

    @Override // com.motorola.aiservices.sdk.handler.ModelHandler
    public void onMessageSuccess(Bundle bundle) {
        Logger logger = Logger.INSTANCE;
        String tag = logger.getTag();
        if (logger.getDEBUG()) {
            // The Bundle contents are ignored; only the arrival of a response is recorded.
            Log.d(tag, "Charger plug out response received!");
        }
    }
}
