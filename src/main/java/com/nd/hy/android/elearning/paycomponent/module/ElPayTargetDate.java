/*
 * An immutable pair of a unit id and a target hash code, set only by the constructor, with no
 * setters.
 */
package com.nd.hy.android.elearning.paycomponent.module;

public class ElPayTargetDate {

    private String unitId;
    private int targetHashCode;

    public ElPayTargetDate(String unitId, int targetHashCode) {
        this.unitId = unitId;
        this.targetHashCode = targetHashCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getTargetHashCode() {
        return targetHashCode;
    }
}
