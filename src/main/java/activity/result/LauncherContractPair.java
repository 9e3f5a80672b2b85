package activity.result;

import contract.ResultContract;

import launch.ResultCallback;

/**
 * Keeps the contract with its callback so a raw result can be parsed before delivery.
 */
public final class LauncherContractPair {
    public final ResultCallback launcher;
    public final ResultContract contract;

    public LauncherContractPair(ResultContract contract, ResultCallback launcher) {
        this.launcher = launcher;
        this.contract = contract;
    }
}
