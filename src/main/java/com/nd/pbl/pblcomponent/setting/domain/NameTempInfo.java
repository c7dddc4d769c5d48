package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The template of a name in a language (c/name/{name_type}/{language_code}), posted back with
 * the fields filled to add the name (c/name).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NameTempInfo {
    @JsonProperty("name_type")
    private int nameType;
    @JsonProperty("language_code")
    private String languageCode;
    @JsonProperty("fields")
    private NameField[] fields;

    public int getNameType() {
        return nameType;
    }

    public void setNameType(int nameType) {
        this.nameType = nameType;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public NameField[] getFields() {
        return fields;
    }

    public void setFields(NameField[] fields) {
        this.fields = fields;
    }
}
