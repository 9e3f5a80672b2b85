package activity.result;

import app.ai.AiModelManager;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import compat.ActivityStarter;
import compat.PermissionCodes;

import contract.ResultContract;

import dispatch.RegistryTask;

import launch.ResultLauncher;
import launch.SenderRequest;

import outcome.ImmediateResult;

import java.util.ArrayList;

import app.di.util.AccountUtils;

/**
 * Launcher for one registry key. It sends the contract's intent to a permission request, an intent
 * sender or a plain activity start.
 */
public final class RegisteredLauncher extends ResultLauncher {
    public final ResultContract contract;
    public final ResultRegistry registry;
    public final int requestCode;
    public final String key;

    public RegisteredLauncher(ResultRegistry registry, String key, int requestCode, ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.requestCode = requestCode;
        this.contract = contract;
    }

    @Override
    public final void launch(Object input, AiModelManager options) {
        int intValue;
        ResultRegistry resultRegistry = this.registry;
        // The key is marked launched first so clearKey keeps its request-code mapping while the
        // launch is in flight.
        ArrayList arrayList = resultRegistry.launchedKeys;
        String str = this.key;
        arrayList.add(str);
        // A request code already stored for the key takes precedence over the one given at
        // construction.
        Integer num = (Integer) resultRegistry.keyToRequestCode.get(str);
        if (num != null) {
            intValue = num.intValue();
        } else {
            intValue = this.requestCode;
        }
        ResultContract resultContract = this.contract;
        AccountUtils.requireParam(resultContract, "contract");
        ResultDispatchActivity resultDispatchActivity = resultRegistry.activity;
        ImmediateResult immediateResult = resultContract.getSynchronousResult(resultDispatchActivity, input);
        // A synchronous result is posted to the main looper so it is delivered after launch
        // returns, never from inside it.
        if (immediateResult != null) {
            new Handler(Looper.getMainLooper()).post(new RegistryTask(resultRegistry, intValue, immediateResult, 2));
            return;
        }
        Intent intent = resultContract.createIntent(resultDispatchActivity, input);
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            AccountUtils.requireNonNull(extras);
            // Extras without a class loader get the activity's, so app parcelables in them can be
            // read.
            if (extras.getClassLoader() == null) {
                intent.setExtrasClassLoader(resultDispatchActivity.getClassLoader());
            }
        }
        Bundle bundle = null;
        // An options bundle inside the intent wins over the caller's options. It is removed so it
        // never reaches the started activity.
        if (intent.hasExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE")) {
            bundle = intent.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
            intent.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
        } else if (options != null) {
            bundle = options.getSavedState();
        }
        if (AccountUtils.areEqual("androidx.activity.result.contract.action.REQUEST_PERMISSIONS",
                intent.getAction())) {
            String[] stringArrayExtra = intent.getStringArrayExtra("androidx" +
                    ".activity.result.contract.extra.PERMISSIONS");
            // A missing permissions extra is treated as an empty request.
            if (stringArrayExtra == null) {
                stringArrayExtra = new String[0];
            }
            PermissionCodes.requestPermissions(resultDispatchActivity, stringArrayExtra, intValue);
        } else if (AccountUtils.areEqual("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST",
                intent.getAction())) {
            SenderRequest senderRequest = (SenderRequest)
                    intent.getParcelableExtra("androidx.activity.result.contract" +
                    ".extra.INTENT_SENDER_REQUEST");
            AccountUtils.requireNonNull(senderRequest);
            try {
                IntentSender intentSender = senderRequest.intentSender;
                Intent fillInIntent = senderRequest.fillInIntent;
                int flagsMask = senderRequest.flagsMask;
                int flagsValues = senderRequest.flagsValues;
                int marker = PermissionCodes.marker;
                ActivityStarter.startIntentSenderForResult(resultDispatchActivity, intentSender, intValue, fillInIntent, flagsMask, flagsValues, 0, bundle);
            } catch (IntentSender.SendIntentException e) {
                new Handler(Looper.getMainLooper()).post(new RegistryTask(resultRegistry, intValue,
                        e, 3));
            }
        } else {
            int marker = PermissionCodes.marker;
            ActivityStarter.startActivityForResult(resultDispatchActivity, intent, intValue, bundle);
        }
    }

    @Override
    public final void unregister() {
        this.registry.clearKey(this.key);
    }
}
