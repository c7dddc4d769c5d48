package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The languages a name may be given in (c/languages).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LanguageInfo {
    @JsonProperty("items")
    private LanguageItemInfo[] itemInfo;

    public LanguageItemInfo[] getItemInfo() {
        return itemInfo;
    }
}
