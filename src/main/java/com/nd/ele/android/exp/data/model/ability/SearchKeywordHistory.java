package com.nd.ele.android.exp.data.model.ability;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A keyword the signed-in user searched ability tests with, kept on the device.
 */
public class SearchKeywordHistory extends BaseModel {

    Long id;
    private String userId;
    private String keyword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
