/*
 * Jackson-mapped reply to a room user operation, holding the room id and the ids that failed;
 * unknown JSON keys are ignored.
 */
package com.nd.android.im.chatroom_sdk.dao.chatUser;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.tools.ArrayUtils;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserOperatorResult {
    @JsonProperty("gid")
    String mRoomId;
    @JsonProperty("un_succ")
    private List<String> mUnSuccessList;

    /**
     * Returns false only when userId is non-null and present in the un_succ list; a null id or an
     * empty list counts as success.
     */
    public boolean isSuccess(String userId) {
        if (userId == null
                || ArrayUtils.isEmpty(mUnSuccessList)
                || !mUnSuccessList.contains(userId)) {
            return true;
        }

        return false;
    }
}
