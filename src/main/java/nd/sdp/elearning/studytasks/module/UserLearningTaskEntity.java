/*
 * Groups one user's list of learning tasks under that user's id; extending BaseModel lets DBFlow
 * save and load it through UserLearningTaskEntity_Adapter, which keys the row on userId.
 */
package nd.sdp.elearning.studytasks.module;

import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

public class UserLearningTaskEntity extends BaseModel implements Serializable {

    public static final String NAME = "UserLearningTaskEntity";

    private String userId;

    /**
     * Stored as one text value in the table's items column, not as separate rows.
     */
    private List<UserLearningTaskVo> items;

    public UserLearningTaskEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<UserLearningTaskVo> getItems() {
        return items;
    }

    public void setItems(List<UserLearningTaskVo> items) {
        this.items = items;
    }
}
