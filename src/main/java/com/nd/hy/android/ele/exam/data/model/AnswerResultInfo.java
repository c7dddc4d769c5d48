package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The marking of a session's answer (the exam server's mark answer).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerResultInfo implements Serializable {
}
