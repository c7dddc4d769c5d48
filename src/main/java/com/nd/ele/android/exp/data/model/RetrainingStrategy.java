package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Whether an exam may be retaken.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetrainingStrategy implements Serializable {


}
