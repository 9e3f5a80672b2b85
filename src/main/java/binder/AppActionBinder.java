/*
 * A Binder that serves two transactions under one interface descriptor. onTransact checks the code
 * and the caller's token, then either returns the service's version string or hands the request
 * string to invoke, and writes the answer as a string reply. invoke parses the JSON with Gson,
 * builds an activity intent and starts it through the service.
 */
package binder;

import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.util.Log;

import com.google.gson.Gson;
import com.motorola.journal.appactions.AppActionServiceExt;
import com.motorola.journal.appactions.InvokeActionRequest;
import com.motorola.journal.appactions.Parameter;
import com.motorola.journal.appactions.ParameterResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The App Actions binder: GET_VERSION answers the service's version JSON; INVOKE_ACTION takes an
 * InvokeActionRequest as JSON, runs the note action its tag names (the intent action of one of the
 * app's entry activities) with its parameters as extras, and answers the parameters it applied as
 * a ParameterResponse JSON.
 */
public final class AppActionBinder extends Binder {
    public static final String DESCRIPTOR = "com.motorola.journal.appactions.IAppActionService";
    public static final int GET_VERSION = FIRST_CALL_TRANSACTION;
    public static final int INVOKE_ACTION = FIRST_CALL_TRANSACTION + 1;
    private final AppActionServiceExt service;

    public AppActionBinder(AppActionServiceExt service) {
        this.service = service;
        // With no owner, in-process callers get no local interface from queryLocalInterface, so
        // they also go through onTransact.
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Returning false tells the caller this code was not handled.
        if (code != GET_VERSION && code != INVOKE_ACTION) {
            return false;
        }
        // Reads the caller's interface token; a mismatch throws before any action starts.
        data.enforceInterface(DESCRIPTOR);
        String answer = code == GET_VERSION ? service.versionJson : invoke(data.readString());
        // reply is null for one-way calls; the action still runs, but no answer is sent.
        if (reply != null) {
            reply.writeNoException();
            reply.writeString(answer);
        }
        return true;
    }

    public String invoke(String requestJson) {
        Gson gson = new Gson();
        InvokeActionRequest request = gson.fromJson(requestJson, InvokeActionRequest.class);
        Log.d("AppActionService", "invoke " + request);
        // setPackage keeps the intent inside the service's own package; NEW_TASK is needed because
        // a Service context starts it.
        Intent intent = new Intent(request.getTag()).setPackage(service.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A request without parameters starts the intent with no extras and answers an empty list.
        List<Parameter> parameters = request.getParameters() == null ? new ArrayList<>() : request.getParameters();
        for (Parameter parameter : parameters) {
            String value = parameter.getValue();
            // Only the exact lowercase strings become boolean extras; "True" or "1" stays a
            // string.
            if ("true".equals(value) || "false".equals(value)) {
                intent.putExtra(parameter.getName(), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(parameter.getName(), value);
            }
        }
        service.startActivity(intent);
        return gson.toJson(new ParameterResponse(parameters));
    }
}
