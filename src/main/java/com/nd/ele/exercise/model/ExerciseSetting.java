/*
 * Serializable bean of three ints for exercise type, mode and count; ExerciseSettingCache stores
 * and returns it.
 */
package com.nd.ele.exercise.model;

import java.io.Serializable;

public class ExerciseSetting implements Serializable {

    /**
     * All three ints are 0 until their setters are called.
     */
    private int exerciseType;

    private int exerciseMode;

    private int exerciseCount;

    public int getExerciseType() {
        return exerciseType;
    }


    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }
}
