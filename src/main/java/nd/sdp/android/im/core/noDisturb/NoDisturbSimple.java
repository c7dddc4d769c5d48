/*
 * The JSON body {"convid":...,"no_disturb":...} sent to set a conversation's flag, also read as
 * each item of the query and increment replies; unknown keys are ignored.
 */
package nd.sdp.android.im.core.noDisturb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 设置免打扰简版（JSON for SETTING no disturb for conversations.）
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoDisturbSimple {
	
	@JsonProperty("convid")
	public String convid;

	@JsonProperty("no_disturb")
	public int no_disturb;

	@Override
	public boolean equals(Object o){
		// Equal when both the conversation ID and the flag match; with a null convid an object
		// equals only itself. hashCode uses convid alone, so equal objects share a hash.
		return this == o || o != null && convid != null && (o instanceof NoDisturbSimple) && no_disturb == ((NoDisturbSimple) o).no_disturb && convid.equals(((NoDisturbSimple)o).convid);
	}

	@Override
	public int hashCode() {
		return convid != null ? convid.hashCode():super.hashCode();
	}
}
