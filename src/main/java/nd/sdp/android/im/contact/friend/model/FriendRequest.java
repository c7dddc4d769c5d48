/*
 * Holds one friend request in the friend_requests table and in JSON, ignoring unknown JSON
 * properties. The JSON key approval fills state, whose STATE_ constants match FriendDaoManager's
 * approval values. The key operator fills operator, with the OPT_ constants as its values.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 好友申请
 */
@Table(name = "friend_requests")
@JsonIgnoreProperties(ignoreUnknown = true)
public class FriendRequest {

	public static final int OPT_ADD = 1;

	public static final int OPT_UPDATE = 2;

	public static final int OPT_DELETE = 4;

	/**
	 * -1 marks a request nobody has answered yet; 0 and 1 equal FriendDaoManager.APPROVAL_FRIEND
	 * and REJECT_FRIEND.
	 */
	public static final int STATE_REQUEST = -1;//未处理

	public static final int STATE_ACCPETED = 0;//接受

	public static final int STATE_REFUSED = 1;//拒绝


	/**
	 * uri
	 */
	@Id(column = "_uri")
	@NoAutoIncrement
	@JsonProperty(value = "uri")
	public String uri;

	/* 分组id */
	@JsonProperty(value = "tag_id")
	@Id(column = "_tag_id")
	public long friendGroupId;

    /**
     * The request's text travels under the JSON key "message" but is held in the field note.
     */
    @JsonProperty(value = "message")
    @Id(column = "_message")
    public String note;


	/* 操作结果 */
	@Id(column = "_state")
	@JsonProperty(value = "approval")
	public int state;

	/* 操作类型（添加  删除  更新） */
	@Id(column = "_operator")
	@JsonProperty(value = "operator")
	public int operator;

	public FriendRequest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
