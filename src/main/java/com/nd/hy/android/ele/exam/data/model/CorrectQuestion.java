package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A subjective answer marked by hand (the body of the exam server's mark request).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CorrectQuestion implements Serializable {
}
