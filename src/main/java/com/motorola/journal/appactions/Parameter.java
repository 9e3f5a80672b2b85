/*
 * A name/value pair whose equals compares name and then value through AccountUtils.areEqual, and
 * whose hashCode combines both strings with the usual multiply-by-31 step.
 */
package com.motorola.journal.appactions;

import app.di.util.AccountUtils;

public final class Parameter {
    private String name;
    private String value;

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Parameter)) {
            return false;
        }
        Parameter parameter = (Parameter) obj;
        if (!AccountUtils.areEqual(this.name, parameter.name)) {
            return false;
        }
        return AccountUtils.areEqual(this.value, parameter.value);
    }

    @Override
    public int hashCode() {
        // Example: name "a" (hash 97) and value "b" (hash 98) give 98 + 97 * 31 = 3105, while
        // swapping them gives 97 + 98 * 31 = 3135, so the order of the two matters.
        return this.value.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "Parameter(name=" + this.name + ", value=" + this.value + ")";
    }
}
