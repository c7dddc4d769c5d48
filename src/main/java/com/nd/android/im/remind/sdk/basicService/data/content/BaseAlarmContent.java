package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * One piece of a remind's content; its mime type tells the kind, and the JSON carries it as
 * "mime" so that a list of contents reads back into the right classes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "mime",
        visible = true, defaultImpl = AlarmContentText.class)
@JsonSubTypes({@JsonSubTypes.Type(value = AlarmContentText.class, name = AlarmContentText.MIME)})
public abstract class BaseAlarmContent implements Serializable {

    @JsonProperty("mime")
    protected String mMime;

    public String getMime() {
        return mMime;
    }

    public void setMime(String pMime) {
        mMime = pMime;
    }
}
