/*
 * Maps the reply of the list query and increment requests in NoDisturbCom: a total count, the
 * server's update_time, and the items as NoDisturbSimple entries. Other JSON keys are ignored.
 */
package nd.sdp.android.im.core.noDisturb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * 查询免打扰返回结果的Json映射
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoDisturbSimpleList {

	@JsonProperty("total")
	@JsonDeserialize(contentAs = java.lang.Integer.class)
	public int total;

	@JsonProperty("update_time")
	@JsonDeserialize(contentAs = java.lang.Long.class)
	public long updateTime;

	/**
	 * If the reply has no items key this list stays null, so readers must check it before
	 * iterating.
	 */
	@JsonProperty("items")
	@JsonDeserialize(contentAs = NoDisturbSimple.class)
	public List<NoDisturbSimple> entities;
}
