/*
 * Pairs a result callback with the contract whose parseResult turns a raw result code and Intent
 * into the value that callback receives.
 */
package activity.result;

import androidx.activity.result.contract.ActivityResultContract;

import androidx.activity.result.ActivityResultCallback;

public final class LauncherContractPair {
    public final ActivityResultCallback launcher;
    public final ActivityResultContract contract;

    public LauncherContractPair(ActivityResultContract contract, ActivityResultCallback launcher) {
        this.launcher = launcher;
        this.contract = contract;
    }
}
