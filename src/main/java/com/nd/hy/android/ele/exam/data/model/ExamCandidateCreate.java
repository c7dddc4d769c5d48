package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The body of an enrolment in an exam.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamCandidateCreate implements Serializable {
}
