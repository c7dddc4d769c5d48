package com.nd.hy.android.elearning.mystudy.module;

import com.nd.hy.android.elearning.mystudy.db.DbConstants;
import com.nd.hy.android.elearning.mystudy.db.EleMyStudyDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A keyword the user searched for, and when (the history lists the latest first).
 */
@Table(database = EleMyStudyDatabase.class, name = DbConstants.Table.ELESEARCHKEYWORD)
public class SearchKeywordHistory extends BaseModel {

    @Column(name = "user_id")
    @PrimaryKey
    private String userId;
    @Column
    @PrimaryKey
    private String keyword;
    @Column
    private long time;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
