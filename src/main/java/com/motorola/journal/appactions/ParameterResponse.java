/*
 * Wraps a list of Parameter objects and takes its equality, hash and text form straight from that
 * list, so two responses match when their lists compare equal through AccountUtils.areEqual.
 */
package com.motorola.journal.appactions;

import app.di.util.AccountUtils;

import java.util.List;

public final class ParameterResponse {
    private List<Parameter> parameters;

    public ParameterResponse(List<Parameter> parameters) {
        this.parameters = parameters;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParameterResponse)) {
            return false;
        }
        return AccountUtils.areEqual(this.parameters, ((ParameterResponse) obj).parameters);
    }

    @Override
    public int hashCode() {
        // For a standard List the hash depends on element order, so the same parameters in another
        // order usually hash differently.
        return this.parameters.hashCode();
    }

    @Override
    public String toString() {
        return "ParameterResponse(parameters=" + this.parameters + ")";
    }
}
