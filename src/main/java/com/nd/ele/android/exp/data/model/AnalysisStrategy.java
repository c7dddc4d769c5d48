package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * When and how an exam shows its analysis.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnalysisStrategy implements Serializable {


}
