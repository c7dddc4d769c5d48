package nd.sdp.elearning.studytasks.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The banners recommended above the study task list, as the recommendation service pages them;
 * cached in the RecommendsBannerVo table, one row a user.
 */
public class RecommendsBannerVo extends BaseModel implements Serializable {

    /** The row's id, given by the database. */
    public int id;
    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("total")
    private int total;
    @JsonProperty("items")
    private List<RecommendsBannerItemV2> items;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RecommendsBannerItemV2> getItems() {
        return items;
    }

    public void setItems(List<RecommendsBannerItemV2> items) {
        this.items = items;
    }
}
