package com.nd.ele.android.barrier.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One module setting of a level result; the pages read none of its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModuleSetting implements Serializable {
}
