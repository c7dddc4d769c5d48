package com.nd.hy.android.elearning.specialtycourse.module;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * A choice of a list filter (a term, required or optional, a credit range): its id, its name, whether it is chosen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonSearchType implements Serializable {

    @JsonProperty("type_id")
    private String typeId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("selected")
    private boolean selected;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
