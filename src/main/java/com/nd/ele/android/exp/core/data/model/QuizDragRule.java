/*
 * Records the position a quiz held before a drag, along with a dispense flag, and is Serializable
 * so it can travel with other serialized data. The one-argument constructor leaves the flag false,
 * and both values can be changed later through setters.
 */
package com.nd.ele.android.exp.core.data.model;

import java.io.Serializable;

public class QuizDragRule implements Serializable {
    private int mPreviousPosition;
    private boolean mIsDispense;

    public QuizDragRule(int mPreviousPosition) {
        this.mPreviousPosition = mPreviousPosition;
    }

    public QuizDragRule(int mPreviousPosition, boolean mIsDispense) {
        this.mPreviousPosition = mPreviousPosition;
        this.mIsDispense = mIsDispense;
    }

    public int getPreviousPosition() {
        return mPreviousPosition;
    }

    public void setPreviousPosition(int mPreviousPosition) {
        this.mPreviousPosition = mPreviousPosition;
    }

    public boolean isDispense() {
        return mIsDispense;
    }

    public void setDispense(boolean isDispense) {
        mIsDispense = isDispense;
    }
}
