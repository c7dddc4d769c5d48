package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A question's analysis of a session (the exam server's single_qa and analysis answers).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnalyseDetail implements Serializable {
}
