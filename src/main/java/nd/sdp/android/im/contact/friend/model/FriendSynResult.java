package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * A page of changes of the user's friends since a revision.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendSynResult {
    @JsonProperty("items")
    private List<FriendSynItem> items;

    public FriendSynResult() {
    }

    public List<FriendSynItem> getItems() {
        return items;
    }

    /** One change: added or changed (action 1, 2) or removed (3), the friend, and its revision. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FriendSynItem {
        @JsonProperty("action")
        public int action;
        @JsonProperty("info")
        public Friend info;
        @JsonProperty("rev")
        public long rev;
    }
}
