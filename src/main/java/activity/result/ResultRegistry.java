/*
 * Holds the maps that route activity results: keys to request codes and back, keys to
 * callback-and-contract pairs, keys to lifecycle bindings, the keys launched and awaiting an
 * answer, and results held for keys without a callback. dispatchResult finds a request code's key
 * and hands the parsed result to its callback, or stores the raw ActivityResult in a bundle.
 * clearKey undoes a key's registration. onSaveInstanceState and onRestoreInstanceState carry
 * codes, launched keys and stored results across recreation.
 */
package activity.result;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.di.note.BaseNoteActivity;

import androidx.lifecycle.E_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public final class ResultRegistry {
    public final ResultDispatchActivity activity;
    public final HashMap keyToCallbacks;
    public final HashMap keyToRequestCode;
    /**
     * Not final, because onRestoreInstanceState replaces it with the saved list.
     */
    public ArrayList launchedKeys;
    public final transient HashMap keyToLaunchers;
    public final HashMap pendingResults;
    public final Bundle pendingResultsBundle;
    public Random random;
    public final HashMap requestCodeToKey;

    public ResultRegistry(BaseNoteActivity baseNoteActivity) {
        this.activity = baseNoteActivity;
        this.random = new Random();
        this.requestCodeToKey = new HashMap();
        this.keyToRequestCode = new HashMap();
        this.keyToCallbacks = new HashMap();
        this.launchedKeys = new ArrayList();
        this.keyToLaunchers = new HashMap();
        this.pendingResults = new HashMap();
        this.pendingResultsBundle = new Bundle();
    }

    public final void clearKey(String str) {
        Integer num;
        boolean contains = this.launchedKeys.contains(str);
        HashMap requestCodes = this.requestCodeToKey;
        // A key that is still launched keeps its request code in both maps, so a later result
        // still finds the key and is stored for it. Otherwise both directions of the mapping are
        // dropped.
        if (!contains && (num = (Integer) this.keyToRequestCode.remove(str)) != null) {
            requestCodes.remove(num);
        }
        this.keyToLaunchers.remove(str);
        HashMap results = this.pendingResults;
        // Any result held for the key in either store is discarded with a warning.
        if (results.containsKey(str)) {
            Log.w("ActivityResultRegistry", E_2.concat("Dropping pending result for " +
                    "request ", str, ": ").append(results.get(str)).toString());
            results.remove(str);
        }
        Bundle bundle = this.pendingResultsBundle;
        if (bundle.containsKey(str)) {
            Log.w("ActivityResultRegistry", E_2.concat("Dropping pending result for " +
                    "request ", str, ": ").append((Object) bundle.getParcelable(str)).toString());
            bundle.remove(str);
        }
        HashMap bindings = this.keyToCallbacks;
        LifecycleBinding lifecycleBinding = (LifecycleBinding) bindings.get(str);
        // Each observer the key added is removed from its lifecycle before the binding itself is
        // dropped, so none stays attached to that lifecycle.
        if (lifecycleBinding != null) {
            ArrayList arrayList = lifecycleBinding.observers;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                lifecycleBinding.lifecycle.removeObserver((LifecycleObserver) it.next());
            }
            arrayList.clear();
            bindings.remove(str);
        }
    }

    public final void dispatchResult(int requestCode, int resultCode, Intent intent) {
        // An unknown request code is ignored entirely.
        String str = (String) this.requestCodeToKey.get(Integer.valueOf(requestCode));
        if (str != null) {
            // An answered key is no longer counted as launched.
            this.launchedKeys.remove(str);
            LauncherContractPair launcherContractPair = (LauncherContractPair) this.keyToLaunchers.get(str);
            if (launcherContractPair != null) {
                ActivityResultCallback callback = launcherContractPair.launcher;
                if (callback != null) {
                    // With a callback, the pair's contract parses the code and Intent into the
                    // value the callback receives, and nothing is stored.
                    callback.onActivityResult(launcherContractPair.contract.parseResult(resultCode, intent));
                    return;
                }
            }
            // Without a callback, the result is stored in pendingResultsBundle under the key,
            // after any entry for that key in pendingResults is removed.
            this.pendingResults.remove(str);
            this.pendingResultsBundle.putParcelable(str, new ActivityResult(resultCode, intent));
        }
    }
    /**
     * Saves the request codes of the registered keys, the keys launched and not yet answered and
     * the results not yet delivered, so a recreated activity routes a late result as before.
     */
    public final void onSaveInstanceState(Bundle outState) {
        // Codes and keys come from the same unmodified HashMap, whose values and keySet iterate in
        // the same order, so index i of one list pairs with index i of the other.
        outState.putIntegerArrayList("registered_rcs", new ArrayList(this.keyToRequestCode.values()));
        outState.putStringArrayList("registered_keys", new ArrayList(this.keyToRequestCode.keySet()));
        outState.putStringArrayList("launched_keys", new ArrayList(this.launchedKeys));
        outState.putBundle("pending_results", (Bundle) this.pendingResultsBundle.clone());
    }

    /** Takes back what onSaveInstanceState saved; a key's saved request code replaces its current one. */
    public final void onRestoreInstanceState(Bundle savedState) {
        ArrayList rcs = savedState.getIntegerArrayList("registered_rcs");
        ArrayList keys = savedState.getStringArrayList("registered_keys");
        // Without both lists nothing is restored, not even the launched keys or the stored
        // results.
        if (rcs == null || keys == null) {
            return;
        }
        ArrayList launched = savedState.getStringArrayList("launched_keys");
        if (launched != null) {
            this.launchedKeys = launched;
        }
        Bundle pending = savedState.getBundle("pending_results");
        if (pending != null) {
            this.pendingResultsBundle.putAll(pending);
        }
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            Integer old = (Integer) this.keyToRequestCode.remove(key);
            // A key's previous code leaves the reverse map only when no result is stored for the
            // key. The saved code is then mapped in both directions.
            if (old != null && !this.pendingResultsBundle.containsKey(key)) {
                this.requestCodeToKey.remove(old);
            }
            this.requestCodeToKey.put(rcs.get(i), key);
            this.keyToRequestCode.put(key, rcs.get(i));
        }
    }
}
