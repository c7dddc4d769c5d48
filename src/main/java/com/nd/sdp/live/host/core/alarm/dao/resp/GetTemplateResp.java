/*
 * The response entity for the template request, holding the template list under "items".
 * GetTemplateDao also builds it from cached JSON, and it skips caching when items is null.
 */
package com.nd.sdp.live.host.core.alarm.dao.resp;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.live.host.core.alarm.bean.AlarmLanguageTemplate;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class GetTemplateResp extends MarsNetEntity {

    @JsonProperty("items")
    private List<AlarmLanguageTemplate> items;

    public List<AlarmLanguageTemplate> getItems() {
        return items;
    }

    public void setItems(List<AlarmLanguageTemplate> items) {
        this.items = items;
    }
}
