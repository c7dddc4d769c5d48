package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * Who may see an exam.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VisibleConfig implements Serializable {


}
