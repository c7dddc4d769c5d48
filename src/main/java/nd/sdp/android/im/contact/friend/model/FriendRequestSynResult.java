package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page of changes of the user's friend requests since a revision.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendRequestSynResult {
    @JsonProperty("items")
    private List<FriendRequestSynItem> items;

    public FriendRequestSynResult() {
    }

    public List<FriendRequestSynItem> getItems() {
        return items;
    }

    /** One change: a request added or changed (action 1, 2) or removed (3), and its revision. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FriendRequestSynItem {
        @JsonProperty("action")
        public int action;
        @JsonProperty("info")
        public FriendRequest info;
        @JsonProperty("rev")
        public long rev;
    }
}
