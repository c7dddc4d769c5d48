package com.nd.component.crashreport.library.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.TreeMap;

/**
 * The crash-report label table of raw/bugly_label_config: {"labels": {"page url": label id}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LabelConfigData {

    @JsonProperty("labels")
    private TreeMap<String, Integer> labelMap;

    public TreeMap<String, Integer> getLabelMap() {
        return labelMap;
    }
}
