/*
 * Holds one organization node that Jackson maps from JSON with snake_case keys. Any key that has
 * no matching property lands in additionalProperties and is written back out at the top level. The
 * worker-thread methods send orgId with nodeId or parentId to DAOs from UCDaoFactory, so those ids
 * must be set before any query. getNodeExInfo fills the custom-attribute map from the
 * "org."-prefixed extra keys the first time it finds that map empty. NON_NULL leaves null fields
 * out of the output.
 */
package com.nd.smartcan.accountclient.core;

import android.support.annotation.WorkerThread;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.utils.MapUtil;
import com.nd.smartcan.accountclient.utils.UserUtil;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织节点
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Deprecated
public final class OrgNode implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading of previously serialized nodes.
	 */
	private static final long serialVersionUID = 1815022662918060353L;

	@JsonProperty("node_full_name")
	private String nodeFullName;

	@JsonProperty("node_id")
	private long nodeId;

	@JsonProperty("node_name")
	private String nodeName;

	@JsonProperty("org_id")
	private long orgId;

	@JsonProperty("parent_id")
	private long parentId;

	@JsonProperty("user_amount")
	private long userAmount;

	/**
	 * Kept out as a named property; the any-getter and any-setter handle its entries instead.
	 */
	@JsonIgnore
	private Map<String, Object> additionalProperties;

	/**
	 * Bound directly on the field, so JSON can assign it, including setting it to null.
	 */
	@JsonProperty("node_exinfo")
	private Map<String, Object> nodeExInfo;

	/**
	 * Both maps are created here, so setAdditionalProperty can put entries before anything else
	 * runs.
	 */
	public OrgNode(){
		this.nodeExInfo = new HashMap<>();
		this.additionalProperties = new HashMap<>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Each entry is written as a top-level JSON field beside the named ones. The live map is
	 * returned, so a caller's changes show up in later serialization.
	 */
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * 获取从跟组织开始到当前节点的所有父节点的ID列表
	 * 此方法会使用orgId与nodeId来查询
	 * @return 组织节点ID列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<Long> getAllParentNodes() throws ResourceException {
		// Both ids are passed straight through, so a node still holding the default 0 ids queries
		// for those values.
		return UCDaoFactory.getInstance().newOrgNodeDao().getAllParentNodes(this.orgId, this.nodeId);
	}

	/**
	 * 获取节点自定义属性
	 * @return 节点自定义属性。为空时取附加属性中以“org.”开头的项，并去掉该前缀
	 */
	@JsonIgnore
	public synchronized Map<String, Object> getNodeExInfo() {
		// Guards against a null field, which JSON can produce because the field itself is bound.
		if (null == this.nodeExInfo) {
			this.nodeExInfo = new HashMap<>();
		}
		// Fills the map only while it is empty. Once it holds any entry, extra properties added
		// later are not merged in. The method is synchronized so two threads cannot both fill the
		// map. Clearing the returned map causes a refill on the next call.
		if (this.nodeExInfo.isEmpty()) {
			this.nodeExInfo.putAll(MapUtil.mapsReplaceFirstKeys(MapUtil.mapFilterStartWithKeys(this.additionalProperties, "org."), "org.", ""));
		}
		return this.nodeExInfo;
	}

	/**
	 * 获取节点全名,其父节点全名称+节点名称
	 * @return 节点全名
	 */
	@JsonProperty("node_full_name")
	public String getNodeFullName() {
		return this.nodeFullName;
	}

	/**
	 * 获取节点ID
	 * @return 组织节点ID
	 */
	@JsonProperty("node_id")
	public long getNodeId() {
		return this.nodeId;
	}

	/**
	 * 获取节点名称
	 * @return 组织节点名称
	 */
	@JsonProperty("node_name")
	public String getNodeName() {
		return this.nodeName;
	}

	/**
	 * 获取组织自定义属性
	 * @return 组织自定义属性
	 */
	@JsonIgnore
	@Deprecated
	public Map<String, Object> getOrgExinfo(){
		return getNodeExInfo();
	}

	/**
	 * 获取组织ID
	 * @return 所属组织ID。
	 */
	@JsonProperty("org_id")
	public long getOrgId() {
		return this.orgId;
	}

	/**
	 * 获取当前组织节点所属组织对象
	 * 此方法会使用orgId来查询
	 * @return 组织对象
	 */
	@JsonIgnore
	@WorkerThread
	public Organization getOrgnization() throws DaoException {
		// Builds a new OrganizationCacheDao on each call instead of going through UCDaoFactory.
		return new OrganizationCacheDao().get(this.orgId);
	}

	/**
	 * 获取当前组织节点的上级组织节点ID
	 * @return 上级组织节点ID。
	 */
	@JsonProperty("parent_id")
	public long getParentId() {
		return this.parentId;
	}

	/**
	 * 获取当前组织节点所属上级组织节点对象
	 * 此方法会使用orgID与parentId来查询
	 * @return 上级组织节点对象
	 */
	@JsonIgnore
	@WorkerThread
	public OrgNode getParentNode() throws DaoException {
		// Uses parentId rather than nodeId as the key, with the same orgId.
		return UCDaoFactory.getInstance().newOrgNodeDao().get(this.orgId, this.parentId);
	}

	/**
	 * 获取当前组织节点的直接子节点数量
	 * 此方法会使用orgId与nodeId来查询
	 * @return 直接子节点数量
	 */
	@JsonIgnore
	@WorkerThread
	public long getSubNodeAmount() throws DaoException {
		return UCDaoFactory.getInstance().newOrgNodeDao().getSubNodeAmount(this.orgId, this.nodeId);
	}

	/**
	 * 获取当前组织节点的直接子节点列表
	 * 此方法会使用orgId与nodeId来查询
	 * @param start 分页从0开始
	 * @param count 每页记录数量
	 * @return 直接子节点列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<OrgNode> getSubOrgNodes(int start, int count) throws DaoException {
		return UCDaoFactory.getInstance().newOrgNodeDao().list(this.orgId, this.nodeId, start, count);
	}

	/**
	 * 获取当前组织节点中的人员数量
	 * @return 人员数量
	 */
	@JsonProperty("user_amount")
	public long getUserAmount() {
		return this.userAmount;
	}

	/**
	 * 获取当前组织节点中的人员数量
	 * 此方法会使用orgID与nodeId来查询用户数量
	 * @return 人员数量
	 */
	@JsonIgnore
	@WorkerThread
	public long getUserAmountForDao() throws DaoException {
		// Unlike getUserAmount, which returns the deserialized user_amount field, this asks the
		// DAO each time.
		return UCDaoFactory.getInstance().newOrgNodeDao().getUserAmount(this.orgId, this.nodeId);
	}

	/**
	 * 获取当前组织节点中的人员
	 * 此方法会使用orgID与nodeId来查询用户列表
	 * @param start 分页从0开始
	 * @param count 每页记录数量
	 * @return 人员列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<User> getUsers(int start, int count) throws DaoException {
		// The page is selected by start and count, and both are passed to the DAO unchanged.
		return UCDaoFactory.getInstance().newUserDao().list(this.orgId, this.nodeId, start, count);
	}

	/**
	 * 依据关键字搜索当前组织节点下的组织节点
	 * 此方法会使用orgID与nodeId来查询
	 * @param key 搜索关键字
	 * @param start 分页从0开始
	 * @param count 每页记录数量
	 * @return 组织节点列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<OrgNode> searchOrgNodes(String key, int start, int count) throws DaoException {
		return UCDaoFactory.getInstance().newOrgNodeDao().search(key, this.orgId, this.nodeId, start, count);
	}

	/**
	 * 依据关键字搜索当前组织节点中的人员，结果按搜索权重排序
	 * 此方法会使用orgID与nodeId来查询用户列表
	 * @param key 搜索关键字
	 * @param start 分页从0开始
	 * @param count 每页记录数量
	 * @return 当前组织节点下的人员列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<User> searchUsers(String key, int start, int count) throws DaoException {
		// The search runs first, and the result is then ordered by the following call.
		List<User> users = UCDaoFactory.getInstance().newUserDao().search(key, this.orgId, this.nodeId, start, count);
		// The filter string is null because node-level search takes none. The list returned is the
		// same object handed to sort, so any reordering comes from that call.
		UserUtil.sort(users, key, null, UCManager.getInstance().getSearchUserSortWeight());
		return users;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		// Called for each JSON key with no named property. Because this is a HashMap put, a
		// repeated key keeps only its last value.
		this.additionalProperties.put(name, value);
	}

	@JsonProperty("node_full_name")
	public void setNodeFullName(String nodeFullName) {
		this.nodeFullName = nodeFullName;
	}

	@JsonProperty("node_id")
	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	@JsonProperty("node_name")
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	@JsonProperty("org_id")
	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	@JsonProperty("parent_id")
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	@JsonProperty("user_amount")
	public void setUserAmount(long userAmount) {
		this.userAmount = userAmount;
	}
}
