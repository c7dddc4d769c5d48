package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The e-learning project the exam belongs to, as the exam server gives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProjectInfo implements Serializable {
}
