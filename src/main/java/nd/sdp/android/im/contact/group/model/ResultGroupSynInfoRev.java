package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The revision of a group's member list on the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGroupSynInfoRev {
    @JsonProperty("member_rev")
    public long memberRev;
}
