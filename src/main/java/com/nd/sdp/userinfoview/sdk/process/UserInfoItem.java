package com.nd.sdp.userinfoview.sdk.process;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;

/**
 * One item of a user's info (a name, a label, an icon...), as a processor sees it.
 */
public interface UserInfoItem {
    String getType();

    String getText();

    String getSourceType();

    long getUid();

    /** A copy of an item with another text. */
    final class Builder {
        private final DBUserInfo mItem;
        private String mText;

        public Builder(UserInfoItem item) {
            mItem = (DBUserInfo) item;
            mText = item.getText();
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public UserInfoItem build() {
            DBUserInfo copy = mItem.copy();
            copy.setText(mText);
            return copy;
        }
    }
}
