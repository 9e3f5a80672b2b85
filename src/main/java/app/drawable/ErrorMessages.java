/*
 * Maps server error codes to localized message strings and remembers the last code and message on
 * one shared instance. getInstance creates that instance lazily. getErrorMessage looks up the
 * string by resource name through BitmapUtils.getResourceId and then records both values on the
 * instance.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;

import app.ai.BitmapUtils;

public final class ErrorMessages {
    public static ErrorMessages instance = null;
    public String errorCode;
    public String errorMessage;

    /**
     * The instance is created while the class lock is held, so concurrent first callers all
     * receive the same object.
     */
    public static synchronized ErrorMessages getInstance() {
        ErrorMessages errorMessages;
        synchronized (ErrorMessages.class) {
            if (instance == null) {
                instance = new ErrorMessages();
            }
            errorMessages = instance;
        }
        return errorMessages;
    }

    /**
     * Compares the code case-insensitively against a fixed list, and several codes share one
     * string. For example, 100, 103 and 135 give the same message, and -1 and 200 both give the
     * network-exception text. A null code throws NullPointerException at the first comparison.
     */
    public final synchronized String getErrorMessage(Context context, String errorCode2) {
        String errorMessageTmp;
        Resources resource = context.getResources();
        if (errorCode2.equalsIgnoreCase("-1")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_error_net_exception"));
        } else if (errorCode2.equalsIgnoreCase("101")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_psauthen_error4"));
        } else if (errorCode2.equalsIgnoreCase("100") || errorCode2.equalsIgnoreCase("103") || errorCode2.equalsIgnoreCase("135")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_error_uss_0103"));
        } else if (errorCode2.equalsIgnoreCase("105")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_psauthen_error5"));
        } else if (errorCode2.equalsIgnoreCase("111")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_error_uss_0111"));
        } else if (errorCode2.equalsIgnoreCase("151")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_error_uss_0151"));
        } else if (errorCode2.equalsIgnoreCase("200")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_error_net_exception"));
        } else if (errorCode2.equalsIgnoreCase("202")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_psauthen_error2"));
        } else if (errorCode2.equalsIgnoreCase("204")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_psauthen_error10"));
        } else if (errorCode2.equalsIgnoreCase("999")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_psauthen_text20"));
        } else if (errorCode2.equalsIgnoreCase("120")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_tgt_error"));
        } else if (errorCode2.equalsIgnoreCase("121")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_lenovouser_login_error13"));
        } else if (errorCode2.equalsIgnoreCase("195")) {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_psauthen_error9"));
        } else {
            errorMessageTmp = resource.getString(BitmapUtils.getResourceId(context, "string", "motoid_lsf_error_net_exception"));
        }
        // The method holds the instance lock, so errorMessage and errorCode from different calls
        // cannot mix. After a call, both fields hold that call's values.
        this.errorMessage = errorMessageTmp;
        this.errorCode = errorCode2;
        return errorMessageTmp;
    }
}
