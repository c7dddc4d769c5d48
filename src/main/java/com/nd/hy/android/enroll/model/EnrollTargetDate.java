package com.nd.hy.android.enroll.model;

/**
 * The button an event is meant for: the unit, the hash code of the page that holds it and the
 * enrolment type.
 */
public class EnrollTargetDate {

    private final String unitId;
    private final int targetHashCode;
    private final int type;

    public EnrollTargetDate(String unitId, int targetHashCode, int type) {
        this.unitId = unitId;
        this.targetHashCode = targetHashCode;
        this.type = type;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getTargetHashCode() {
        return targetHashCode;
    }

    public int getType() {
        return type;
    }
}
