package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The user as a candidate of an exam, once enrolled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamCandidate implements Serializable {
}
