package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * A page of the user's friends.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetFriends {
    @JsonProperty("items")
    private List<Friend> list;
    @JsonProperty("count")
    private int count;

    public ResultGetFriends() {
    }

    public ResultGetFriends(List<Friend> list) {
        this.list = list;
        this.count = list.size();
    }

    public List<Friend> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
