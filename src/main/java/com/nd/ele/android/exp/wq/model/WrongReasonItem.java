package com.nd.ele.android.exp.wq.model;

import com.nd.ele.android.exp.data.model.wq.UserTag;
import java.io.Serializable;

/**
 * A wrong reason in the selection list.
 */
public class WrongReasonItem implements Serializable {

    private boolean selected;
    private UserTag userTag;

    public WrongReasonItem(boolean selected, UserTag userTag) {
        this.selected = selected;
        this.userTag = userTag;
    }

    public boolean isSelected() {
        return selected;
    }

    public UserTag getUserTag() {
        return userTag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserTag(UserTag userTag) {
        this.userTag = userTag;
    }
}
