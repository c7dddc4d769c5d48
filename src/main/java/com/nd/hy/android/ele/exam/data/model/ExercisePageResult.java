package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A page of the exercises the user may take.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExercisePageResult implements Serializable {
}
