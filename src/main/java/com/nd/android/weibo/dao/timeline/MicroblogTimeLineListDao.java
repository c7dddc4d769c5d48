package com.nd.android.weibo.dao.timeline;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.weibo.MicroblogConfigManager;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTimeScope;
import com.nd.android.weibo.bean.microblog.MicroblogTopicTag;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.util.VirtualOrgHelper;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class MicroblogTimeLineListDao extends RestDao<MicroblogInfo> {

	public MicroblogTimeLineListDao() {
		// Boolean.FALSE unboxes to false, so this body never runs; the only effect is that
		// Hack.class is referenced from this constructor.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// The "${MicroBlogUrl}" placeholder is left unresolved here. Every URL built in this class
		// starts from it.
		return "${MicroBlogUrl}timelines";
	}

	/**
	 * 获取动态列表（广场）
	 * @param scope 动态范围类型
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 */
	public MicroblogDetailList getSquareMicroblogListByScope(String scope,long maxId, int size, boolean isNeedCount) throws DaoException {
		
		// The shorter overloads pass -1 for both org ids. This is the value the org-aware variant
		// receives when no org is given.
		return getSquareMicroblogListByScope(scope, maxId, size, isNeedCount, -1 ,-1);
	}
	
	/**
	 * 获取动态列表 (广场)
	 * @param scope 动态范围类型
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getSquareMicroblogListByScope(String scope,long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder(getResourceUri()).append("/");
		url.append("scope");
		url.append("/").append(scope).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		// Every query ends with $count and no trailing "&". This lets VirtualOrgHelper append its
		// own parameters after it.
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		
		// Org parameters are added last. -1 for orgId and virtualOrgId is the value the shorter
		// overloads pass.
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		
		// The null argument is the same in every GET here. A DaoException from the request
		// propagates, and in that case no timing log is written.
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);		
		// Logs the URL together with the time elapsed since startTime; this is written only after
		// a successful response.
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 获取广场动态列表
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 */
	public MicroblogDetailList getSquareMicroblogListBySquare(long maxId, int size, boolean isNeedCount) throws DaoException {
	
		return getSquareMicroblogListBySquare(maxId, size, isNeedCount, -1 , -1);
	}
	
	/**
	 * 获取广场动态列表
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getSquareMicroblogListBySquare(long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder(getResourceUri()).append("/");
		url.append("square");
		// The square feed uses the fixed path segment "0" where other feeds put an id.
		url.append("/0").append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}	
	
	/**
	 * 获取广场分圈列表
	 * @param circleId 圈的id 
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getSquareMicroblogList(String circleId, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		// Same "square" path as getSquareMicroblogListBySquare, but with the caller's circleId in
		// place of the fixed "0".
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("square").append("/").append(circleId).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	
	
	/**
	 * 获取广场置顶话题列表
	 */
	public MicroblogDetailList getSquareTopicTopMicroblogList() throws DaoException {
		
		// No paging, count or org parameters are added. The whole pinned-topic list comes back in
		// one request.
		StringBuilder url = new StringBuilder(getResourceUri()).append("/");
		url.append("toptopics");
		
		// Not timed or logged, unlike the paged lists.
		return get(url.toString(), null, MicroblogDetailList.class);		
	}
	
	
	/**
	 * 获取个人动态列表
	 * @param uid 用户id
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 */
	public MicroblogDetailList getUserMicroblogList(long uid, long maxId, int size, boolean isNeedCount) throws DaoException {
		
		return getUserMicroblogList(uid, maxId, size, isNeedCount, -1, -1);
	}	
	
	/**
	 * 获取个人动态列表
	 * @param uid 用户id
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getUserMicroblogList(long uid, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("user").append("/").append(uid).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
			
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 获取个人动态列表
	 * @param uid 用户id
	 * @param maxId 最大id
	 * @param minId 最小id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getUserMicroblogList(long uid, long maxId,long minId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("user").append("/").append(uid).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		// min_mid is always sent here, even when it is -1. This differs from the follow-list
		// method.
		url.append("min_mid").append("=").append(minId).append("&");
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
			
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 当前用户的关注动态列表
	 * @param maxId 最大ID
	 * @param minId 最小ID，为-1时不传
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param isFolded 是否折叠
	 */
	public MicroblogDetailList getFollowUserMicroblogList(long maxId,long minId, int size, boolean isNeedCount,boolean isFolded) throws DaoException {
		
		return getFollowUserMicroblogList(maxId, minId, size, isNeedCount, isFolded, -1 ,-1);
	}
	
	/**
	 * 当前用户的关注动态列表
	 * @param maxId 最大ID
	 * @param minId 最小ID，为-1时不传
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param isFolded 是否折叠
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getFollowUserMicroblogList(long maxId,long minId, int size, boolean isNeedCount,boolean isFolded,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		// The feed belongs to the current user, so the uid comes from the global config rather
		// than from a parameter. The path takes whatever value getCurrentUid returns at call time.
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("rss").append("/").append(MicroblogConfigManager.INSTANCE.getCurrentUid()).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		// -1 means "no lower bound", so min_mid is left out entirely rather than sent as -1; any
		// other value, including 0, is sent.
		if(minId != -1){
			url.append("min_mid").append("=").append(minId).append("&");
		}
		// fold is always sent, with the value true or false, unlike min_mid.
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount).
				append("&").append("fold").append("=").append(isFolded);
		
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 通过话题获取动态列表
	 * @param keyword 关键字
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 */
	public MicroblogDetailList getTopicMicroblogList(String keyword, long maxId, int size, boolean isNeedCount) throws DaoException {
		
		return getTopicMicroblogList(keyword, maxId, size, isNeedCount, -1 ,-1);
	}
	
	/**
	 * 通过话题获取动态列表
	 * @param keyword 关键字
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getTopicMicroblogList(String keyword, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		
		// Delegates with a null scope, so no scope parameters are sent.
		return getTopicMicroblogList(null, keyword, maxId, size, isNeedCount, orgId, virtualOrgId);
	}
	
	/**
	 * 根据话题获取动态列表
	 * @param scope 动态范围，可为null
	 * @param keyword 关键字
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 */
	public MicroblogDetailList getTopicMicroblogList(MicroblogScope scope, String keyword, long maxId, int size, boolean isNeedCount) throws DaoException {
		
		return getTopicMicroblogList(scope, keyword, maxId, size, isNeedCount, -1 ,-1);
	}
	
	/**
	 * 根据话题获取动态列表
	 * @param scope 动态范围，可为null
	 * @param keyword 关键字
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getTopicMicroblogList(MicroblogScope scope, String keyword, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		// The keyword goes into the path, so it is percent-encoded to keep characters like "/",
		// "#" or "?" from changing the route or the query.
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("tags").append("/").append(Uri.encode(keyword, "utf-8")).append("?");
		
		url.append("max_mid").append("=").append(maxId).append("&");
		// When scope is null, no scope parameters are added, and the server applies its default
		// range. When scope is present, both scope_type and scope_id are sent, even if either
		// field is empty.
		if(scope != null){
			url.append("scope_type").append("=").append(scope.scopeType).append("&").
						append("scope_id").append("=").append(scope.scopeId).append("&");
		}
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);		
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 根据话题获取动态列表(POST方式)
	 * @param scope 动态范围，可为null
	 * @param keyword 关键字
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getTopicMicroblogListWithPost(MicroblogScope scope, String keyword, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		// Unlike the GET variant, the tag name is not in the path. It travels in the POST body
		// instead, so the URL stays free of it.
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("tags").append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		// Stricter than the GET variant: an empty scopeType sends no scope at all, and scope_id is
		// sent only alongside a non-empty scope_type.
		if(scope != null && !TextUtils.isEmpty(scope.scopeType)){
			url.append("scope_type").append("=").append(scope.scopeType).append("&");
			if(!TextUtils.isEmpty(scope.scopeId)){
				url.append("scope_id").append("=").append(scope.scopeId).append("&");
			}
		}
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		
		// 话题名放在请求体中
		MicroblogTopicTag data = new MicroblogTopicTag();
		data.setmTagName(keyword);
		// A POST is used only to carry the tag name; the result is read like any other timeline
		// page.
		MicroblogDetailList param = post(_url, data, null, MicroblogDetailList.class);	
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 根据城市获取动态列表
	 * @param city 城市
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 */
	public MicroblogDetailList getSameCityMicroblogList(String city, long maxId, int size, boolean isNeedCount) throws DaoException {
		
		return getSameCityMicroblogList(city, maxId, size, isNeedCount, -1 ,-1);
	}
	
	/**
	 * 根据城市获取动态列表
	 * @param city 城市
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getSameCityMicroblogList(String city, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		// The city name is percent-encoded for the same reason as the topic keyword: it becomes a
		// path segment.
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("city").append("/").append(Uri.encode(city, "utf-8")).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 根据圈id获取动态列表
	 * @param scopeId 圈id
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 */
	public MicroblogDetailList getCircleMicroblogList(String scopeId, long maxId, int size, boolean isNeedCount) throws DaoException {
		
		return getCircleMicroblogList(scopeId, maxId, size, isNeedCount, -1 ,-1);
	}
	
	/**
	 * 根据圈id获取动态列表
	 * @param scopeId 圈id
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getCircleMicroblogList(String scopeId, long maxId, int size, boolean isNeedCount,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("community").append("/").append(scopeId).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);	
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 获取精选动态列表
	 * @param offset 偏移量
	 * @param limit 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param scopeType 范围类型，为空时不传
	 * @param scopeId 范围id，仅在有范围类型时传
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getHandpickMicroblogList(int offset, int limit, boolean isNeedCount,String scopeType,String scopeId,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("handpicked").append("?");
		// This list pages by offset rather than by max_mid.
		url.append("$offset").append("=").append(offset).append("&");
		url.append("$limit").append("=").append(limit).append("&").append("$count").append("=").append(isNeedCount);
		// scope_id depends on scope_type. A scopeId given without a scopeType is dropped.
		if(!TextUtils.isEmpty(scopeType)){
			url.append("&").append("scope_type").append("=").append(scopeType);
			if(!TextUtils.isEmpty(scopeId)){
				url.append("&").append("scope_id").append("=").append(scopeId);
			}
		
		}
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 根据群获取动态列表
	 * @param id 群id
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 */
	public MicroblogDetailList getGroupMicroblogList(String id ,long maxId, int size, boolean isNeedCount) throws DaoException {
		
		return getGroupMicroblogList(id, maxId, size, isNeedCount, -1, -1);
	}
	
	/**
	 * 根据群获取动态列表
	 * @param id 群id
	 * @param maxId 最大id
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getGroupMicroblogList(String id ,long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("group").append("/").append(id).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);		
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 获取时间范围对应的动态id范围
	 * @param startTime 开始时间，不大于0时不传
	 * @param endTime 结束时间，不大于0时不传
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogTimeScope getMidScopeWithTimeScope(long startTime, long endTime,long orgId,long virtualOrgId) throws DaoException {
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("get_mid");
		// Tracks whether "?" has been written, so the second parameter gets "&" instead. For
		// example, startTime 0 and endTime 5 gives "get_mid?end_time=5", and both positive gives
		// "get_mid?start_time=..&end_time=..".
		boolean hasQueMark = false;
		// Values of zero or below mean "unbounded" and are left out. With both left out, the URL
		// has no query string at all.
		if(startTime > 0){
			hasQueMark = true;
			url.append("?").append("start_time").append("=").append(startTime);
		}
		if(endTime > 0){
			if(!hasQueMark){
				url.append("?");
			}else{
				url.append("&");
			}
			url.append("end_time").append("=").append(endTime);
		}
	
		// This is the only request here whose URL may reach VirtualOrgHelper without a "?".
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId, virtualOrgId);
		return get(_url, null, MicroblogTimeScope.class);		
	}
	/**
	 * 获取自定义群的动态，参照个人关注列表
	 * @param groupId 群id
	 * @param maxId 最大ID
	 * @param minId 最小ID，为-1时不传
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param isFolded 是否折叠
	 */
	public MicroblogDetailList getCustomGroupMicroblogList(String groupId,long maxId,long minId, int size, boolean isNeedCount,boolean isFolded) throws DaoException {
		
		return getCustomGroupMicroblogList(groupId, maxId, minId, size, isNeedCount, isFolded, -1 ,-1);
	}
	
	/**
	 * 获取自定义群的动态，参照个人关注列表
	 * @param groupId 群id
	 * @param maxId 最大ID
	 * @param minId 最小ID，为-1时不传
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param isFolded 是否折叠
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getCustomGroupMicroblogList(String groupId,long maxId,long minId, int size, boolean isNeedCount,boolean isFolded,long orgId,long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder(getResourceUri()).append("/").append("rss_group").append("/").append(groupId).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		// Same rule as the follow list: min_mid is sent only when minId is not -1.
		if(minId != -1){
			url.append("min_mid").append("=").append(minId).append("&");
		}
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount).
				append("&").append("fold").append("=").append(isFolded);
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 部门动态列表
	 * @param scope 微博范围
	 * @param maxId 最大ID
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 */
	public MicroblogDetailList getSquareUnitMicroblogList(MicroblogScope scope, long maxId, int size, boolean isNeedCount) throws DaoException {
		return getSquareUnitMicroblogList(scope, maxId, size, isNeedCount, -1, -1);
	}
	/**
	 * 部门动态列表
	 * @param scope 微博范围
	 * @param maxId 最大ID
	 * @param size 获取条数
	 * @param isNeedCount 是否需要返回计数
	 * @param orgId 组织ID
	 * @param virtualOrgId 虚拟组织ID
	 */
	public MicroblogDetailList getSquareUnitMicroblogList(MicroblogScope scope, long maxId, int size, boolean isNeedCount, long orgId, long virtualOrgId) throws DaoException {
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder(getResourceUri()).append("/");
		url.append("unit");
		// scope must be non-null here. Unlike the topic methods, a null scope throws
		// NullPointerException before any request is made.
		url.append("/").append(scope.scopeId).append("?");
		url.append("max_mid").append("=").append(maxId).append("&");
		url.append("$limit").append("=").append(size).append("&").append("$count").append("=").append(isNeedCount);
		
		String _url = VirtualOrgHelper.addVirtualOrg(url, orgId,virtualOrgId);
		
		MicroblogDetailList param = get(_url, null, MicroblogDetailList.class);		
		WeiboSdkLog.writeLog(_url,startTime);
		return param;
	}
	
	/**
	 * 按过滤条件和排序获取动态列表
	 * @param queryString 过滤条件
	 * @param appendQueryString 排序条件
	 * @param offset 偏移量
	 * @param limit 获取条数
	 * @param needTotal 是否需要返回计数
	 */
	public MicroblogDetailList getMicroblogList(String queryString, String appendQueryString, int offset, int limit, boolean needTotal) throws DaoException {
	
		long startTime = System.currentTimeMillis();
		// Built from the "microblogs" resource, not from getResourceUri, so these lists bypass the
		// timelines path. No org parameters are added either.
		StringBuilder url = new StringBuilder("${MicroBlogUrl}microblogs");
		// Filter and order-by expressions are encoded because they usually hold spaces, quotes and
		// operators.
		url.append("?").append("$filter").append("=").append(Uri.encode(queryString));	
		url.append("&").append("$orderby").append("=").append(Uri.encode(appendQueryString));
		url.append("&").append("$offset").append("=").append(offset);
		url.append("&").append("$limit").append("=").append(limit).append("&").append("$count").append("=").append(needTotal);
		
		MicroblogDetailList param = get(url.toString(), null, MicroblogDetailList.class);	
		WeiboSdkLog.writeLog(url.toString(),startTime);
		return param;
	}
	
	/**
	 * 按过滤条件、排序和时间获取动态列表
	 * @param queryString 过滤条件
	 * @param appendQueryString 排序条件
	 * @param createdAt 创建时间
	 * @param maxDate 最大日期
	 * @param limit 获取条数
	 * @param needTotal 是否需要返回计数
	 * @param timeParam 可选的 week_best / month_best 参数，可为null
	 */
	public MicroblogDetailList getMicroblogList(String queryString, String appendQueryString, String createdAt, String maxDate, int limit, boolean needTotal, Map<String, String> timeParam) throws DaoException {
	
		long startTime = System.currentTimeMillis();
		StringBuilder url = new StringBuilder("${MicroBlogUrl}microblogs");
		// Filter and order-by are encoded as in the offset-based variant. createdAt and maxDate
		// are appended as given.
		url.append("?").append("$filter").append("=").append(Uri.encode(queryString));	
		url.append("&").append("$orderby").append("=").append(Uri.encode(appendQueryString));
		url.append("&").append("created_at").append("=").append(createdAt);
		url.append("&").append("max_date").append("=").append(maxDate);
		url.append("&").append("$limit").append("=").append(limit).append("&").append("$count").append("=").append(needTotal);
		// timeParam may be null or may hold neither key. Only week_best and month_best are
		// forwarded, and any other entries are ignored.
		if(timeParam != null){
			if(timeParam.containsKey("week_best")){
				url.append("&").append("week_best").append("=").append(timeParam.get("week_best"));
			}
			if(timeParam.containsKey("month_best")){
				url.append("&").append("month_best").append("=").append(timeParam.get("month_best"));
			}
		}
		
		// No VirtualOrgHelper step, so any org scoping must be expressed in the filter.
		MicroblogDetailList param = get(url.toString(), null, MicroblogDetailList.class);	
		WeiboSdkLog.writeLog(url.toString(),startTime);
		return param;
	}
}
