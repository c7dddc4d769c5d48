/*
 * Pairs a payload with an int type tag, such as the chapter or section constant, so one list can
 * hold mixed entries.
 */
package com.nd.ele.exercise.base;

public class DataWrapper<T> {

    public static final int EXERCISE_CHAPTER = 0;

    public static final int EXERCISE_SECTION = 1;

    private int mType;

    private T mData;

    public DataWrapper(int type, T data) {
        this.mType = type;
        this.mData = data;
    }

    public int getType() {
        return mType;
    }

    public T getData() {
        return mData;
    }
}
