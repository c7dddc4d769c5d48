/*
 * Maps a session JSON object with public fields. When serialized, NON_NULL drops a null session or
 * path. expireAt is a primitive long, so it is always written, as 0 when unset.
 */
package com.nd.module_birthdaywishes.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Session
{
    @JsonProperty("session")
    public String strSession;

    @JsonProperty("path")
    public String path;

    @JsonProperty("expire_at")
    public long expireAt;

}
