package com.nd.android.im.remind.sdk.basicService.data.strategy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * When a remind fires; the JSON names the kind of strategy in "type".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = RemindStrategyTime.class)
@JsonSubTypes({@JsonSubTypes.Type(value = RemindStrategyTime.class, name = RemindStrategyTime.TYPE)})
public abstract class BaseRemindStrategy implements Serializable {

    @JsonProperty("type")
    protected String mType;

    public String getType() {
        return mType;
    }

    public void setType(String pType) {
        mType = pType;
    }
}
