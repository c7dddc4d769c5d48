/*
 * Row type for the group_join_policy table. Each row keeps a template id and the policy stored as
 * raw JSON text, and getPolicy turns that text back into a GroupJoinPolicy.
 */
package nd.sdp.android.im.sdk.group.verifyStrategy;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import nd.sdp.android.im.contact.group.model.ModelGroupJoinPolicy;

/**
 * A unique index on id backs the primary key, so a second row with the same id is rejected.
 */
@Table(name = "group_join_policy",
		execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS group_join_policy_idx ON group_join_policy(id ASC)")
public class JoinPolicyTempEntity {

	/**
	 * The primary key is set by the caller through setId and is never generated.
	 */
	@Column(column = "id")
	@Id
	@NotNull
	@NoAutoIncrement
	private String entityId;

	@Column(column = "policy")
	private String policyRaw;

	public JoinPolicyTempEntity() {
	}

	public void setId(String id) {
		this.entityId = id;
	}

	public void setPolicyRaw(String policyRaw) {
		this.policyRaw = policyRaw;
	}

	public String getId() {
		return entityId;
	}

	public String getPolicyRaw() {
		return policyRaw;
	}


	/**
	 * Always returns a new object, never null. If parsing policyRaw fails, the error is logged and
	 * the policy is returned as constructed.
	 */
	public GroupJoinPolicy getPolicy() {
		GroupJoinPolicy policy = new GroupJoinPolicy();
		try {
			policy.setfromJoinPolicy(ClientResourceUtils.stringToObj(policyRaw, ModelGroupJoinPolicy.class));
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("JoinPolicyTempEntity", "error in raw:" + policyRaw );
		}
		return policy;
	}

}
