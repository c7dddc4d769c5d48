package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The revisions of the user's friend data on the server, one for each kind of data; the client
 * synchronizes each kind whose stored revision is behind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendSynRevison {
    @JsonProperty("tag_rev")
    public long tagRev;
    @JsonProperty("friend_rev")
    public long friendRev;
    @JsonProperty("request_rev")
    public long requestRev;
    @JsonProperty("blacklist_rev")
    public long blackListRev;
    @JsonProperty("concern_rev")
    public long concernRev;
}
