/*
 * Holds one app action's description in private fields with value semantics: equals, hashCode and
 * toString all read the same thirteen fields, and only the tag and the parameter list have
 * getters. equals goes field by field and returns false at the first difference, comparing the
 * eleven reference fields through AccountUtils.areEqual and the two int fields with !=.
 */
package com.motorola.journal.appactions;

import androidx.lifecycle.E_2;

import app.di.util.AccountUtils;

import java.util.List;

public final class InvokeActionRequest {
    private String category;
    private String description;
    private String example;
    private String heroLevel;
    private String id;
    private String metadata;
    private String name;
    private String packageName;
    /**
     * Element-wise equality of this list depends on Parameter.equals, which compares name and then
     * value.
     */
    private List<Parameter> parameters;
    private String tag;
    private int type;
    private int useCount;
    private String version;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvokeActionRequest)) {
            return false;
        }
        InvokeActionRequest invokeActionRequest = (InvokeActionRequest) obj;
        if (!AccountUtils.areEqual(this.version, invokeActionRequest.version)) {
            return false;
        } if (!AccountUtils.areEqual(this.category, invokeActionRequest.category)) {
            return false;
        } if (!AccountUtils.areEqual(this.description, invokeActionRequest.description)) {
            return false;
        } if (!AccountUtils.areEqual(this.example, invokeActionRequest.example)) {
            return false;
        } if (!AccountUtils.areEqual(this.heroLevel, invokeActionRequest.heroLevel)) {
            return false;
        } if (!AccountUtils.areEqual(this.id, invokeActionRequest.id)) {
            return false;
        } if (!AccountUtils.areEqual(this.metadata, invokeActionRequest.metadata)) {
            return false;
        } if (!AccountUtils.areEqual(this.name, invokeActionRequest.name)) {
            return false;
        } if (!AccountUtils.areEqual(this.packageName, invokeActionRequest.packageName)) {
            return false;
        } if (!AccountUtils.areEqual(this.parameters, invokeActionRequest.parameters)) {
            return false;
        } if (!AccountUtils.areEqual(this.tag, invokeActionRequest.tag)) {
            return false;
        } if (this.type != invokeActionRequest.type) {
            return false;
        }
        if (this.useCount != invokeActionRequest.useCount) {
            return false;
        }
        return true;
    }

    public final String getTag() {
        return this.tag;
    }

    public final List<Parameter> getParameters() {
        return this.parameters;
    }

    @Override
    public int hashCode() {
        // The version hash seeds the chain: it is multiplied by 31 and passed with category into
        // the innermost E_2.h call, and each enclosing call takes the next field, out to tag and
        // type.
        int hashCode = this.version.hashCode();
        // useCount is added last through Integer.hashCode, which returns the int itself, so two
        // requests that differ only by useCount 1 versus 2 get hashes exactly 1 apart.
        return Integer.hashCode(this.useCount) + E_2.f(this.type, E_2.h(this.tag, (this.parameters.hashCode() + E_2.h(this.packageName, E_2.h(this.name, E_2.h(this.metadata, E_2.h(this.id, E_2.h(this.heroLevel, E_2.h(this.example, E_2.h(this.description, E_2.h(this.category, hashCode * 31, 31), 31), 31), 31), 31), 31), 31), 31)) * 31, 31), 31);
    }

    @Override
    public String toString() {
        // Lists the fields in the same order that equals compares them; parameters prints through
        // the list's own toString, which shows each element as Parameter(name=..., value=...).
        return "InvokeActionRequest(version=" + this.version + ", category=" + this.category + ", description=" + this.description + ", example=" + this.example + ", heroLevel=" + this.heroLevel + ", id=" + this.id + ", metadata=" + this.metadata + ", name=" + this.name + ", packageName=" + this.packageName + ", parameters=" + this.parameters + ", tag=" + this.tag + ", type=" + this.type + ", useCount=" + this.useCount + ")";
    }
}
