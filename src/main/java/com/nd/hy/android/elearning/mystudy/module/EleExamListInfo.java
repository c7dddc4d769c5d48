package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.mystudy.db.DbConstants;
import com.nd.hy.android.elearning.mystudy.db.EleMyStudyDatabase;
import com.nd.hy.android.elearning.mystudy.store.converter.ConvertUtils;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * The user's exam list (items and their count) for an exam status, cached per user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Table(database = EleMyStudyDatabase.class, name = DbConstants.Table.EXAMLIST)
public class EleExamListInfo extends BaseModel {

    @Column(name = "user_id")
    @PrimaryKey
    private String userId;
    @Column
    private int status;
    @Column
    @JsonProperty("count")
    private int count;
    @Column
    @JsonProperty("items")
    private List<EleStudyListItem> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<EleStudyListItem> getItems() {
        return items;
    }

    public void setItems(List<EleStudyListItem> items) {
        this.items = items;
    }

    /** Stores the items as one text column. */
    public static class ItemListConverter extends TypeConverter<String, List<EleStudyListItem>> {

        @Override
        public String getDBValue(List<EleStudyListItem> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<EleStudyListItem> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, EleStudyListItem.class);
        }
    }
}
