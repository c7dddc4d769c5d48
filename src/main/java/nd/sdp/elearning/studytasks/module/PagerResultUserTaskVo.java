/*
 * Holds one page of user tasks, both as read from JSON (the total and items keys) and as a DBFlow
 * row of pager_result_user_task_vo. The generated PagerResultUserTaskVo_Adapter moves each field
 * to and from its column, and did is the key that tells stored pages apart.
 */
package nd.sdp.elearning.studytasks.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

import nd.sdp.elearning.studytasks.db.DbConstants;
import nd.sdp.elearning.studytasks.db.EleTaskDatabase;

/**
 * 分页列表，包含总数
 *
 */
@Table(database = EleTaskDatabase.class, name = DbConstants.Table.PAGER_RESULT_USER_TASK_VO)
public class PagerResultUserTaskVo extends BaseModel implements Serializable {
    private static final long serialVersionUID = 7355048390427768735L;
    @Column
    private String userId;
    /**
     * did is the only primary key: the adapter's exists check and condition clause match rows on
     * did alone, so userId and userTaskStatus play no part in row identity.
     */
    @Column
    @PrimaryKey
    private String did;//做个标识用于分区获取数据保存
    @Column
    private String userTaskStatus;
    @Column
    @JsonProperty("total")
    private int totalCount;
    /**
     * The whole list is stored in one TEXT column, converted both ways by
     * UserTaskVo.UserTaskVoConverter inside the adapter.
     */
    @Column
    @JsonProperty("items")
    private List<UserTaskVo> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserTaskStatus() {
        return userTaskStatus;
    }

    public void setUserTaskStatus(String userTaskStatus) {
        this.userTaskStatus = userTaskStatus;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<UserTaskVo> getItems() {
        return items;
    }

    public void setItems(List<UserTaskVo> items) {
        this.items = items;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
