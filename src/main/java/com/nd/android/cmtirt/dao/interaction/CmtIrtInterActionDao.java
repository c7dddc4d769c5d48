/*
 * Builds request URLs for the interaction resource and sends them through the RestDao get, post
 * and delete helpers, returning the deserialized response bean. Each method starts from
 * getResourceUri, appends fixed path words, caller-supplied path segments and query parameters,
 * and, except in getCmtIrtConfig, passes the result with the stored orgId and virtualOrgId through
 * VirtualOrgHelper.addVirtualOrg. Every method other than the two create methods and
 * getCmtIrtConfig takes a start time before building the URL and hands it with the final URL to
 * CmtIrtSdkLog.writeLog once the request returns. The org ids are fixed at construction and shared
 * by all calls, and a DaoException from a request propagates, so no log line is written for a
 * failed call.
 */
package com.nd.android.cmtirt.dao.interaction;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.cmtirt.bean.config.CmtIrtConfig;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterCurUserObjectList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUidList;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtInterActionObjectTypes;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmtIrtInterActionDao extends RestDao<CmtIrtInterAction>{
	/**
	 * Organization id handed to VirtualOrgHelper on every decorated URL; it is set only by the
	 * constructor.
	 */
	private long orgId;
	/**
	 * Virtual organization id, passed alongside orgId to VirtualOrgHelper for every decorated URL.
	 */
	private long virtualOrgId;
	/**
	 * Delegates with -1L for both org ids; VirtualOrgHelper receives those values as given.
	 */
	public CmtIrtInterActionDao(){
		this(-1L,-1L);
	}
	public CmtIrtInterActionDao(long orgId,long virtualOrgId){
		super();
		this.orgId = orgId;
		this.virtualOrgId = virtualOrgId;
	}
	/**
	 * Base path that every method here extends; changing it moves all endpoints at once.
	 */
	@Override
	protected String getResourceUri() {
		return CmtIrtRequireUrl.INTERACTION;
	}
	
	/**
	 * Posts the action bean as the request body to the bare resource path; unlike the list
	 * methods, no timing log is written.
	 */
	public CmtIrtInterAction createInterAction(CmtIrtPostInterAction interArction) throws DaoException{
		return this.post(VirtualOrgHelper.addVirtualOrg(this.getResourceUri(),orgId,virtualOrgId),interArction,null,CmtIrtInterAction.class);
	}
	
	/**
	 * Same body and response type as createInterAction, but sent to the resource path plus
	 * "/privilege".
	 */
	public CmtIrtInterAction createPrivilegeInterAction(CmtIrtPostInterAction interArction) throws DaoException{
		StringBuilder uri = new StringBuilder(this.getResourceUri());
		uri.append("/").append("privilege");
		return this.post(VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId),interArction,null,CmtIrtInterAction.class);
	}
	
	/**
	 * Path segments are appended as given in the order irtType, bizType, objectType, objectId, so
	 * for a, b, c, d the path ends "/a/b/c/d"; nothing here encodes them.
	 */
	public CmtIrtInterAction deleteInterAction(String irtType,String bizType,String objectType,String objectId) throws DaoException{
		// Taken before the URL is built so the logged time spans building and the request.
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri());
		uri.append("/").append(irtType).append("/")
															  .append(bizType).append("/")
															  .append(objectType).append("/")
															  .append(objectId);
		String url = VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId);
		CmtIrtInterAction action = this.delete(url,null,CmtIrtInterAction.class);
		// Reached only when delete returns; an exception skips the log.
		CmtIrtSdkLog.writeLog(url, times);
		return action;
	}
	
	/**
	 * Cursor form: max_irt_id marks where the page starts and $limit caps the count. Here select
	 * is appended raw, and only when non-empty, so a null or empty select is left out.
	 */
	public CmtIrtInterActionList getObjectInterActionList(String irtType,String bizType,String objectType,String objectId,long irtId,int num,boolean isNeedCount,String select) throws DaoException{
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri()).append("/").append("object_irt_list");
		uri.append("/").append(irtType).append("/")
				.append(bizType).append("/")
				.append(objectType).append("/")
				.append(objectId).append("?")
				.append("max_irt_id").append("=").append(irtId).append("&")
				.append("$limit").append("=").append(num).append("&")
				.append("$count").append("=").append(isNeedCount);
		if(!TextUtils.isEmpty(select)){
			uri.append("&").append("$select").append("=").append(select);
		}

		String url = VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId);
		CmtIrtInterActionList list = this.get(url,null,CmtIrtInterActionList.class);
		CmtIrtSdkLog.writeLog(url, times);
		return list;
	}
	
	/**
	 * Page form of the overload above: page and size replace max_irt_id and $limit, and select is
	 * passed through Uri.encode, so a value such as "a,b" is sent percent-encoded. For segments a,
	 * b, c, d with page 1, size 20, count true, the query is "?page=1&size=20&$count=true".
	 */
	public CmtIrtInterActionList getObjectInterActionList(String irtType,String bizType,String objectType,String objectId,int page,int size,boolean isNeedCount,String select) throws DaoException{
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri()).append("/").append("object_irt_list");
		uri.append("/").append(irtType).append("/")
				.append(bizType).append("/")
				.append(objectType).append("/")
				.append(objectId).append("?")
				.append("page").append("=").append(page).append("&")
				.append("size").append("=").append(size).append("&")
				.append("$count").append("=").append(isNeedCount);
		// A null or empty select omits the $select parameter entirely.
		if(!TextUtils.isEmpty(select)){
			uri.append("&").append("$select").append("=").append(Uri.encode(select));
		}

		String url = VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId);
		CmtIrtInterActionList list = this.get(url,null,CmtIrtInterActionList.class);
		CmtIrtSdkLog.writeLog(url, times);
		return list;
	}
	
	/**
	 * Lists interactions made by user uid; the path is
	 * ".../user_irt_list/byme/irtType/bizType/uid", and max_irt_id with $limit gives cursor
	 * paging. Although it reads data, it uses POST so the object types can go in the body.
	 */
	public CmtIrtInterActionList getObjectByMeInterActionList(String irtType,long uid,String bizType,CmtIrtInterActionObjectTypes types,long maxIrtId,int num,boolean isNeedCount) throws DaoException{
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri()).append("/").append("user_irt_list").append("/")
				.append("byme");
		uri.append("/").append(irtType).append("/")
									 .append(bizType).append("/")
									 .append(uid).append("?")
									 .append("max_irt_id").append("=").append(maxIrtId).append("&")
									 .append("$limit").append("=").append(num).append("&")
									 .append("$count").append("=").append(isNeedCount);

		String url = VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId);
		// The object types filter travels as the POST body, not in the query string.
		CmtIrtInterActionList list  = this.post(url, types, null, CmtIrtInterActionList.class);
		CmtIrtSdkLog.writeLog(url, times);
		return list;
	}
	
	/**
	 * Mirror of the byme method with "tome" in the path, for interactions aimed at user uid; the
	 * parameters and POST body are the same.
	 */
	public CmtIrtInterActionList getObjectToMeInterActionList(String irtType,long uid,String bizType,CmtIrtInterActionObjectTypes types,long maxIrtId,int num,boolean isNeedCount) throws DaoException{
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri()).append("/").append("user_irt_list").append("/")
				.append("tome");
		uri.append("/").append(irtType).append("/")
									 .append(bizType).append("/")
									 .append(uid).append("?")
									 .append("max_irt_id").append("=").append(maxIrtId).append("&")
									 .append("$limit").append("=").append(num).append("&")
									 .append("$count").append("=").append(isNeedCount);
		
		String url = VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId);
		CmtIrtInterActionList list  = this.post(url, types, null, CmtIrtInterActionList.class);
		CmtIrtSdkLog.writeLog(url, times);
		return list;
	}
	
	/**
	 * Fetches the users most recently targeted by uid under "to_user_list/byme"; num is sent as
	 * the "size" parameter, and no cursor is passed.
	 */
	public CmtIrtUidList getRecentAtUserList(String irtType,String bizType,long uid,int num,boolean isNeedCount) throws DaoException{
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri()).append("/").append("to_user_list").append("/")
				.append("byme");
		uri.append("/").append(irtType).append("/")
									 .append(bizType).append("/")
									 .append(uid).append("?")
									 .append("size").append("=").append(num).append("&")
									 .append("$count").append("=").append(isNeedCount);
		
		String url = VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId);
		CmtIrtUidList list = this.get(url,null,CmtIrtUidList.class);
		CmtIrtSdkLog.writeLog(url, times);
		return list;
	}
	
	/**
	 * Looks up commented info for bizType; the ids list is not sent bare but wrapped in a new
	 * CmtIrtCommentedInfoList that becomes the POST body.
	 */
	public CmtIrtCommentedInfoList getCommentedInfoList(String bizType,List<CmtIrtCommentedInfo> ids) throws DaoException{
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri()).append("/").append("user_owl").append("/")
				.append(bizType);

		String url = VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId);
		// The wrapper is built fresh per call, so the caller's list is only referenced through
		// setObjectInfos.
		CmtIrtCommentedInfoList idList = new CmtIrtCommentedInfoList();
		idList.setObjectInfos(ids);
		CmtIrtCommentedInfoList list = this.post(url,idList,null,CmtIrtCommentedInfoList.class);
		CmtIrtSdkLog.writeLog(url, times);
		return list;
	}

	/**
	 * Reads the configuration for a bizType and objectType pair.
	 */
	public CmtIrtConfig getCmtIrtConfig(String bizType, String objectType, boolean isNeedCount) throws DaoException {
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri()).append("/").append("config").append("/")
				.append(bizType).append("/")
				.append(objectType).append("?")
				.append("&").append("$count").append("=").append(isNeedCount);
		// Unlike the other methods, the URL is sent as built, without VirtualOrgHelper or timing
		// log, so the org ids in this instance do not reach this request.
		return this.get(uri.toString(), null, CmtIrtConfig.class);
	}

	/**
	 * Convenience overload that fixes limit at 20 and isNeedCount at false.
	 */
	public CmtIrtInterCurUserObjectList getCmtIrtInterCurUserObjectList(String bizType,String irtType,CmtIrtInterActionObjectTypes types,long updateTime,int offset) throws DaoException {
		return getCmtIrtInterCurUserObjectList(bizType,irtType,types,updateTime,20,offset,false);
	}

	/**
	 * Offset-paged list of the current user's received objects: the path is
	 * ".../my/tome/bizType/irtType" and $limit with $offset select the window, so limit 20 and
	 * offset 40 ask for items 41 to 60. The types filter goes in the POST body.
	 */
	public CmtIrtInterCurUserObjectList getCmtIrtInterCurUserObjectList(String bizType,String irtType,CmtIrtInterActionObjectTypes types,long updateTime,int limit,int offset,boolean isNeedCount) throws DaoException{
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri()).append("/").append("my").append("/")
																				   .append("tome").append("/")
																				   .append(bizType).append("/")
																				   .append(irtType).append("?")
				.append("$limit").append("=").append(limit).append("&")
				.append("$offset").append("=").append(offset).append("&")
				.append("$count").append("=").append(isNeedCount);

		String url = VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId);
		CmtIrtInterCurUserObjectList list = this.post(url,types,null,CmtIrtInterCurUserObjectList.class);
		CmtIrtSdkLog.writeLog(url, times);
		return list;
	}

	/**
	 * Posts object_ids and asks for an interaction list under ".../list/irtType/bizType", with
	 * sequence, $count, $limit, page and irt_num_enable in the query, and sequence appended as
	 * given.
	 */
	public Map<String, Object> getCmtIrtPraiseInfoList(String bizType, String irtType, CmtIrtObjectIds object_ids,boolean irt_num_enable,String sequence,boolean isNeedCount,int limit,int page) throws DaoException{
		long times = System.currentTimeMillis();
		StringBuilder uri = new StringBuilder(this.getResourceUri()).append("/")
				.append("list").append("/")
				.append(irtType).append("/")
				.append(bizType).append("?")
				.append("sequence").append("=").append(sequence).append("&")
				.append("$count").append("=").append(isNeedCount).append("&")
				.append("$limit").append("=").append(limit).append("&")
				.append("page").append("=").append(page).append("&")
				.append("irt_num_enable").append("=").append(irt_num_enable);

		String url = VirtualOrgHelper.addVirtualOrg(uri,orgId,virtualOrgId);
		// The response is read into a plain HashMap rather than a bean, so callers must pick
		// fields out by key and cast them.
		Map<String,Object> map = this.post(url,object_ids,null, HashMap.class);
		CmtIrtSdkLog.writeLog(url, times);
		return map;
	}
}
