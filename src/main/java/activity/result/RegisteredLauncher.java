/*
 * Launcher handed out for a registered key. launch marks the key as launched and resolves its
 * request code from the registry. It then either posts the contract's synchronous result back
 * through the registry or starts the request that the contract's Intent describes. The Intent's
 * action tells permission requests, IntentSender requests and plain activity starts apart.
 * unregister passes the key to ResultRegistry.clearKey.
 */
package activity.result;


import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;




import dispatch.RegistryTask;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

import app.di.util.AccountUtils;

public final class RegisteredLauncher extends ActivityResultLauncher {
    public final ActivityResultContract contract;
    public final ResultRegistry registry;
    /**
     * Fallback request code, used only when the registry has no code mapped for key.
     */
    public final int requestCode;
    public final String key;

    public RegisteredLauncher(ResultRegistry registry, String key, int requestCode, ActivityResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.requestCode = requestCode;
        this.contract = contract;
    }

    @Override
    public final void launch(Object input, androidx.core.app.ActivityOptionsCompat options) {
        int intValue;
        ResultRegistry resultRegistry = this.registry;
        ArrayList arrayList = resultRegistry.launchedKeys;
        String str = this.key;
        // The key is marked launched before anything starts, so clearKey keeps its request code
        // mapping while the request is outstanding.
        arrayList.add(str);
        // The registry's mapping wins over the stored code, so a code restored by
        // onRestoreInstanceState is used after recreation.
        Integer num = (Integer) resultRegistry.keyToRequestCode.get(str);
        if (num != null) {
            intValue = num.intValue();
        } else {
            intValue = this.requestCode;
        }
        ActivityResultContract resultContract = this.contract;
        AccountUtils.requireParam(resultContract, "contract");
        ResultDispatchActivity resultDispatchActivity = resultRegistry.activity;
        // A non-null synchronous result means no Activity is started. The result is posted to the
        // main looper rather than delivered inline, so the callback runs after launch returns.
        ActivityResultContract.SynchronousResult immediateResult = resultContract.getSynchronousResult(resultDispatchActivity, input);
        if (immediateResult != null) {
            new Handler(Looper.getMainLooper()).post(new RegistryTask(resultRegistry, intValue, immediateResult, 2));
            return;
        }
        Intent intent = resultContract.createIntent(resultDispatchActivity, input);
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            AccountUtils.requireNonNull(extras);
            // Extras that have no class loader get the activity's loader, so parcelables of the
            // app's own classes in them can be unmarshalled.
            if (extras.getClassLoader() == null) {
                intent.setExtrasClassLoader(resultDispatchActivity.getClassLoader());
            }
        }
        Bundle bundle = null;
        // An options bundle that the contract placed in the Intent takes precedence over the
        // options argument. It is removed so it is not sent on as an ordinary extra.
        if (intent.hasExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE")) {
            bundle = intent.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
            intent.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
        } else if (options != null) {
            bundle = options.toBundle();
        }
        if (AccountUtils.areEqual("androidx.activity.result.contract.action.REQUEST_PERMISSIONS",
                intent.getAction())) {
            String[] stringArrayExtra = intent.getStringArrayExtra("androidx" +
                    ".activity.result.contract.extra.PERMISSIONS");
            // A missing permissions extra becomes an empty array rather than null.
            if (stringArrayExtra == null) {
                stringArrayExtra = new String[0];
            }
            ActivityCompat.requestPermissions(resultDispatchActivity, stringArrayExtra, intValue);
        } else if (AccountUtils.areEqual("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST",
                intent.getAction())) {
            IntentSenderRequest senderRequest = (IntentSenderRequest)
                    intent.getParcelableExtra("androidx.activity.result.contract" +
                    ".extra.INTENT_SENDER_REQUEST");
            AccountUtils.requireNonNull(senderRequest);
            try {
                IntentSender intentSender = senderRequest.getIntentSender();
                Intent fillInIntent = senderRequest.getFillInIntent();
                int flagsMask = senderRequest.getFlagsMask();
                int flagsValues = senderRequest.getFlagsValues();
                ActivityCompat.startIntentSenderForResult(resultDispatchActivity, intentSender, intValue, fillInIntent, flagsMask, flagsValues, 0, bundle);
            } catch (IntentSender.SendIntentException e) {
                // A failed send is not thrown; it is posted as a task to the registry under the
                // same request code.
                new Handler(Looper.getMainLooper()).post(new RegistryTask(resultRegistry, intValue,
                        e, 3));
            }
        } else {
            try {
                ActivityCompat.startActivityForResult(resultDispatchActivity, intent, intValue, bundle);
            } catch (RuntimeException e) {
                // On a failed start the key stops being marked launched, undoing the add above,
                // and the exception is rethrown to the caller.
                arrayList.remove(str);
                throw e;
            }
        }
    }

    @Override
    public final ActivityResultContract getContract() {
        return this.contract;
    }

    @Override
    public final void unregister() {
        this.registry.clearKey(this.key);
    }
}
