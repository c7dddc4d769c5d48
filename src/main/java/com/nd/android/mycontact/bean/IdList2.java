/*
 * Jackson bean whose JSON "ids" array is read as a list of Long, ignoring other fields. toString
 * ends with a trailing comma, e.g. [3, 7] gives "3,7,".
 */
package com.nd.android.mycontact.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IdList2 {

    @JsonProperty("ids")       @JsonDeserialize(contentAs = Long.class)
    public List<Long> ids;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for(Long id : ids){
            sb.append(id).append(",");
        }
        return sb.toString();
    }
}
