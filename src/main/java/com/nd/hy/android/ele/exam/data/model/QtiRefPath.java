package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The resource gateway's base path of a paper's QTI resources.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QtiRefPath implements Serializable {
}
