/*
 * Jackson binding for a style.json file. It reads the "Performance-Style" name and the
 * "Resource-Name" list, and unknown keys are ignored so extra fields in the file do not fail
 * parsing.
 */
package com.nd.android.sdp.im.plugin.chat_animation.cache.loader;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StyleConfig {
    @JsonProperty("Performance-Style")
    private String performanceStyle;
    @JsonProperty("Resource-Name")
    @JsonDeserialize(contentAs = String.class)
    private List<String> resourceNames;

    public String getPerformanceStyle() {
        return performanceStyle;
    }

    public List<String> getResourceNames() {
        return resourceNames;
    }
}
