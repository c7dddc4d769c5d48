package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * How an exam picks its paper.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaperStrategy implements Serializable {


}
