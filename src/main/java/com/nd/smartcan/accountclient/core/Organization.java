/*
 * Holds one organization that Jackson maps from JSON as org_id, org_name and org_exinfo in that
 * order, and keeps any other keys in additionalProperties. The worker-thread methods query DAOs
 * from UCDaoFactory by orgId. Where a node id is needed they pass 0L, which the Javadoc describes
 * as the organization's root level. setLocal and triggerSynchronize set flags on the object
 * UCDaoFactory.getInstance() returns, not on this organization. The synchronized flag is true only
 * when both the node and the user increment caches report this org as synchronized.
 */
package com.nd.smartcan.accountclient.core;

import android.support.annotation.WorkerThread;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.dao.OrgNodeIncrementCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationIncrementCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserIncrementCacheDao;
import com.nd.smartcan.accountclient.utils.UserUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织对象
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"org_id",
	"org_name",
	"org_exinfo"
})
@Deprecated
public final class Organization implements Serializable {

	// Fixed serialization id; changing it breaks reading of previously serialized organizations.
	private static final long serialVersionUID = -3002472587346708442L;
	@JsonProperty("org_name")
	private String mstrOrgName;
	@JsonProperty("org_id")
	private long orgId;
	@JsonProperty("org_exinfo")
	private Map<String, Object> orgExinfo;
	// Collects JSON keys with no named property. The map is written back at the top level through
	// the any-getter.
	@JsonIgnore
	private Map<String, Object> additionalProperties;
	
	// Both maps start empty, so the any-setter can put entries without a null check.
	public Organization(){
		this.orgExinfo = new HashMap<>();
		this.additionalProperties = new HashMap<>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// Returns the live map, so a caller's changes appear when this object is serialized.
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	/**
	 * 获取组织下的所有成员
	 * 此方法会使用orgID来查询用户列表
	 * @param start       分页从0开始
	 * @param count       当前页返回列表条数
	 * @param recursively 是否递归获取下级组织的成员
	 * @return 返回组织下所有记录集合
	 */
	@JsonIgnore
	@WorkerThread
	public List<User> getAllUsers(int start, int count, boolean recursively) throws DaoException{
		// recursively is passed through to the DAO, which decides how deep to list.
		return UCDaoFactory.getInstance().newUserDao().listAll(this.orgId, start, count, recursively);
	}
	
	/**
	 * 获取组织自定义信息
	 * @return 组织的自定义信息Map
	 */
	@JsonProperty("org_exinfo")
	public Map<String, Object> getOrgExinfo() {
		// Returns the live field, which is null if the JSON set org_exinfo to null.
		return orgExinfo;
	}

	/**
	 * 获取组织ID
	 *
	 * @return 组织ID
	 */
	@JsonProperty("org_id")
	public long getOrgId() {
		return orgId;
	}

	/**
	 * @return 组织名称
	 */
	@JsonProperty("org_name")
	public String getOrgName() {
		return this.mstrOrgName;
	}

	/**
	 * 获取当前组织的直接子节点数量
	 * 此方法会使用orgID来查询组织节点
	 * @return 直接子节点数量
	 */
	@JsonIgnore
	@WorkerThread
	public long getSubNodeAmount() throws DaoException {
		return UCDaoFactory.getInstance().newOrganizationDao().getSubNodeAmount(this.orgId);
	}

	/**
	 * 获取当前组织的直接子节点列表
	 * 此方法会使用orgID来查询组织节点列表
	 * @param start  分页从0开始
	 * @param count  每页记录数量
	 * @return 直接子节点列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<OrgNode> getSubOrgNodes(int start, int count) throws DaoException {
		// Node id 0L asks for the organization's top-level nodes. OrgNode.getSubOrgNodes uses the
		// same DAO call with its own nodeId.
		return UCDaoFactory.getInstance().newOrgNodeDao().list(this.orgId, 0L, start, count);
	}

	/**
	 * 获取用户数量
	 * 此方法会使用orgID来查询用户数量
	 * @return 用户数量
	 */
	@JsonIgnore
	@WorkerThread
	public long getUserAmount() throws DaoException {
		// Asks the organization DAO, not the user DAO.
		return UCDaoFactory.getInstance().newOrganizationDao().getUserAmount(this.orgId);
	}

	/**
	 * 获取组织根节点下的人员
	 * 此方法会使用orgID来查询用户列表
	 * @param start  分页从0开始
	 * @param count  每页记录数量
	 * @return 人员列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<User> getUsers(int start, int count) throws DaoException {
		// Passing 0L limits the list to users at the root level, unlike getAllUsers.
		return UCDaoFactory.getInstance().newUserDao().list(this.orgId, 0L, start, count);
	}

	/**
	 * 组织节点与用户是否都已同步
	 * @return true 已同步；false 未同步
	 */
	@JsonIgnore
	@WorkerThread
	public boolean hadSynchronize() {
		// The filter key "org_id" is what both increment caches are queried with.
		Map<String,Object> filters = new HashMap<>();
		filters.put("org_id", this.orgId);
		// Because && short-circuits, the user cache is not checked when the node cache already
		// reports false.
		return new OrgNodeIncrementCacheDao().hadSynchronize(filters) && new UserIncrementCacheDao().hadSynchronize(filters);
	}

	/**
	 * 依据关键字搜索当前组织的组织节点
	 * 此方法会使用orgID来查询组织列表
	 * @param key 搜索关键字
	 * @param start  分页从0开始
	 * @param count  每页记录数量
	 * @return 组织节点列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<OrgNode> searchOrgNodes(String key, int start, int count) throws DaoException {
		return UCDaoFactory.getInstance().newOrgNodeDao().search(key, this.orgId, 0L, start, count);
	}

	/**
	 * 依据关键字搜索当前组织中的人员
	 * 此方法会使用orgID来查询用户列表
	 * @param key 搜索关键字
	 * @param start  分页从0开始
	 * @param count  每页记录数量
	 * @return 当前组织下的人员列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<User> searchUsers(String key, int start, int count) throws DaoException {
		// Passing null filters makes the overload search with an empty filter string.
		return this.searchUsers(key, null, start, count);
	}
	
	/**
	 * 依据关键字与筛选条件组合搜索当前组织中的人员，结果按搜索权重排序
	 * 此方法会使用orgID来查询用户列表
	 * @param key 搜索关键字
	 * @param filters  筛选条件，可以为空
	 * @param start  分页从0开始
	 * @param count  每页记录数量
	 * @return 当前组织下的人员列表
	 */
	@JsonIgnore
	@WorkerThread
	public List<User> searchUsers(String key, ATTFilter[] filters, int start, int count) throws DaoException {
		// Defaults to "" so the DAO and sort receive an empty string, never null, when no filters
		// are given.
		String strFilters = "";
		if(null != filters && filters.length > 0){
			//筛选条件以“|”连接
			StringBuilder filtersExp= new StringBuilder(filters.length * 7);
			// For filter values "a", "b" and "c" this builds "a|b|c"; a single filter yields its
			// value with no separator.
			filtersExp.append(filters[0].getValue());
			for(int i = 1; i < filters.length; i++){
				filtersExp.append("|").append(filters[i].getValue());
			}
			strFilters = filtersExp.toString();
		}
		// Searches from root node 0L of this organization with the combined filter string.
		List<User> users = UCDaoFactory.getInstance().newUserDao().search(key, strFilters, this.orgId, 0L, start, count);
		// Sorts using the same key and filter string the search used.
		UserUtil.sort(users, key, strFilters, UCManager.getInstance().getSearchUserSortWeight());
		return users;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		// A repeated key overwrites its earlier value.
		this.additionalProperties.put(name, value);
	}

	/**
	 * 是否优先使用本地缓存数据
	 * @param local 是否使用本地缓存
	 */
	@JsonIgnore
	public void setLocal(boolean local) {
		// Sets local mode first, then refreshes the synchronized flag only when local is true.
		// Turning local off leaves that flag as it was.
		UCDaoFactory.getInstance().withLocal(local);
		if(local){
			//设置同步化标志
			UCDaoFactory.getInstance().withSynchronized(hadSynchronize());
		}
	}

	@JsonProperty("org_id")
	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	@JsonProperty("org_name")
	public void setOrgName(String strOrgName) {
		this.mstrOrgName = strOrgName;
	}

	/**
	 * 使用本地缓存时，触发组织的增量同步，并更新同步化标志
	 * 必须在非主线程中执行
	 * @throws DaoException 增量更新抛出的异常
	 */
	@JsonIgnore
	@WorkerThread
	public void triggerSynchronize() throws DaoException{
		// Does nothing unless local mode is on.
		if(UCDaoFactory.getInstance().isLocal()){
			// Synchronizes before the flag is recomputed, so the flag reflects the state after
			// this attempt. If this throws, the flag is left unchanged.
			new OrganizationIncrementCacheDao().triggerSynchronize(orgId);
			//设置同步化标志
			UCDaoFactory.getInstance().withSynchronized(hadSynchronize());
		}
	}
}
