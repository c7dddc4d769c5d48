package com.nd.android.cmtirt.dao.interaction.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import java.util.List;

/**
 * 对象类型列表, the body of the interaction list requests.
 */
public class CmtIrtInterActionObjectTypes extends CmtIrtBaseType {
    @JsonProperty("object_types")
    private List<String> objectTypes;

    public List<String> getObjectTypes() {
        return objectTypes;
    }

    public void setObjectTypes(List<String> objectTypes) {
        this.objectTypes = objectTypes;
    }
}
