package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * How an exam is answered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnswerStrategy implements Serializable {


}
