/*
 * Sends microblog REST requests through the RestDao get, post and delete helpers, each mapped to a
 * typed response bean. The requests cover publishing, detail, deleting, reposts, batch detail,
 * reports, topic lists, glance and read marks, search and best marking. Most operations have a
 * short overload that passes -1 for orgId and virtualOrgId into a full overload. The full overload
 * builds a URL from MicroblogRequireUrl and UrlKeyConst, passes it through
 * VirtualOrgHelper.addVirtualOrg, sends the request, then calls WeiboSdkLog.writeLog with that URL
 * and a start time taken beforehand. getSquareTopicList, markTopicTopMircroblagRead and
 * setBestMicroblog use neither the helper nor the log. The class has no fields, so calls share no
 * state.
 */
package com.nd.android.weibo.dao.microblog;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.bean.microblog.MicroblogSearchList;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.common.MicroblogConstDefine;
import com.nd.android.weibo.common.MicroblogRequireUrl;
import com.nd.android.weibo.dao.microblog.bean.MicroblogGlanceParam;
import com.nd.android.weibo.dao.microblog.bean.MicroblogInfoIds;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPostReport;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.util.VirtualOrgHelper;
import com.nd.android.weibo.util.WeiboSdkLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class MicroblogDao extends RestDao<MicroblogInfo> {

    @Override
    protected String getResourceUri() {

        // Paths built from this value resolve under MicroblogRequireUrl.MICROBLOG: detail, delete,
        // batch detail, search and best. Other operations start from TIMELINE, TOPICS, REPOST,
        // REPORT or GLANCES instead.
        return MicroblogRequireUrl.MICROBLOG;
    }

    /**
     * 发布新微博
     * 
     * @param microblogInfo
     *            发布的微博信息
     * @return new MicroblogInfo
     * @throws DaoException
     */
    public MicroblogInfo publishMicroblog(MicroblogPublishInfo microblogInfo) throws DaoException {
    	
        // The -1 pair reaches VirtualOrgHelper.addVirtualOrg unchanged in the full overload. Every
        // short overload here that drops the org arguments follows the same convention.
        return publishMicroblog(microblogInfo, -1, -1);
    }

    /**
     * 发布新微博
     * 
     * @param microblogInfo
     *            发布的微博信息
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return new MicroblogInfo
     * @throws DaoException
     */
    public MicroblogInfo publishMicroblog(MicroblogPublishInfo microblogInfo, long orgId, long virtualOrgId)
            throws DaoException {
    	
        // The start time is taken before the URL is built and the request sent. If post throws
        // DaoException, writeLog is never reached, so failed requests are not logged here.
        long time = System.currentTimeMillis();
        String api = VirtualOrgHelper.addVirtualOrg(getResourceUri(), orgId, virtualOrgId);
        // The publish info is the POST body; null fills the third argument, and the reply is
        // mapped to MicroblogInfo.
        MicroblogInfo info = post(api, microblogInfo, null, MicroblogInfo.class);
        WeiboSdkLog.writeLog(api, time);

        return info;
    }

    /**
     * 查看微博详情
     * 
     * @param microblogId
     *            微博ID
     * @return 微博详情
     * @throws DaoException
     */
    public MicroblogInfo getMicroblogDetail(String microblogId) throws DaoException {
    	
        return getMicroblogDetail(microblogId, -1, -1);
    }

    /**
     * 查看微博详情
     * 
     * @param microblogId
     *            微博ID
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return 微博详情
     * @throws DaoException
     */
    public MicroblogInfo getMicroblogDetail(String microblogId, long orgId, long virtualOrgId) throws DaoException {
    	
        long time = System.currentTimeMillis();
        StringBuilder api = new StringBuilder();
        // The id is appended as a raw path segment without encoding. For example, id 42 gives
        // MICROBLOG + "/42" before the org helper runs.
        api.append(getResourceUri()).append("/").append(microblogId);
        String urlStr = VirtualOrgHelper.addVirtualOrg(api, orgId, virtualOrgId);
        MicroblogInfo info = get(urlStr, null, MicroblogInfo.class);
        WeiboSdkLog.writeLog(urlStr, time);

        return info;
    }
    
    /**
     * 删除指定微博
     * 
     * @param microblogId
     *            微博ID
     * @return 被删除的微博
     * @throws DaoException
     */
    public MicroblogInfo deleteMicroblogInfo(String microblogId) throws DaoException {
    	
        return deleteMicroblogInfo(microblogId, -1, -1);
    }

    /**
     * 删除指定微博
     * 
     * @param microblogId
     *            微博ID
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return 被删除的微博
     * @throws DaoException
     */
    public MicroblogInfo deleteMicroblogInfo(String microblogId, long orgId, long virtualOrgId) throws DaoException {
    	
        long time = System.currentTimeMillis();
        StringBuilder api = new StringBuilder();
        api.append(getResourceUri()).append("/").append(microblogId);
        String urlStr = VirtualOrgHelper.addVirtualOrg(api, orgId, virtualOrgId);
        // Uses the same URL shape as getMicroblogDetail, sent as a DELETE; the removed microblog
        // is mapped from the reply.
        MicroblogInfo microblog = delete(urlStr, null, MicroblogInfo.class);
        WeiboSdkLog.writeLog(urlStr, time);

        return microblog;
    }

    /**
     * 获取转发列表
     * 
     * @param microblogId
     *            查看的微博ID
     * @param minMblogId
     *            消息ID
     * @param limitCount
     *            每页限制数
     * @param needCount
     *            是否需要计数返回
     * @return 转发列表
     * @throws DaoException
     */
    public MicroblogDetailList getMicroblogRepostList(String microblogId, long minMblogId, int limitCount, boolean needCount)
            throws DaoException {
    	
        return getMicroblogRepostList(microblogId, minMblogId, limitCount, needCount, -1, -1);
    }

    /**
     * 获取转发列表
     * 
     * @param microblogId
     *            查看的微博ID
     * @param minMblogId
     *            消息ID
     * @param limitCount
     *            每页限制数
     * @param needCount
     *            是否需要计数返回
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return 转发列表
     * @throws DaoException
     */
    public MicroblogDetailList getMicroblogRepostList(String microblogId, long minMblogId, int limitCount, boolean needCount, long orgId,
            long virtualOrgId) throws DaoException {
    	
        long time = System.currentTimeMillis();

        StringBuilder api = new StringBuilder();
        // Example: id 123, minMblogId 0, limitCount 20, needCount true gives
        // "${MicroBlogUrl}timelines/reposts/123?max_mid=0&$limit=20&$count=true" before the org
        // helper.
        api.append(MicroblogRequireUrl.TIMELINE).append("/").append("reposts")
                .append("/").append(microblogId).append("?");
        // The minMblogId argument is sent under the max_mid key.
        api.append(MicroblogConstDefine.UrlKeyConst.MAX_MID).append("=").append(minMblogId).append("&");
        api.append(MicroblogConstDefine.UrlKeyConst.$LIMIT).append("=").append(limitCount).append("&")
                .append(MicroblogConstDefine.UrlKeyConst.$COUNT).append("=").append(needCount);
        String urlStr = VirtualOrgHelper.addVirtualOrg(api, orgId, virtualOrgId);
        MicroblogDetailList list = get(urlStr, null, MicroblogDetailList.class);
        WeiboSdkLog.writeLog(urlStr, time);

        return list;
    }

    /**
     * 转发微博
     * 
     * @param microblogInfo
     *            转发信息
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return 转发成功的微博
     * @throws DaoException
     */
    public MicroblogInfo repostMicroblog(MicroblogRepostInfo microblogInfo, long orgId, long virtualOrgId)
            throws DaoException {
    	
        long time = System.currentTimeMillis();
        // Reposting has no short overload, so callers always supply both org ids. The body is the
        // repost info, and the base path is REPOST rather than MICROBLOG.
        String api = VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.REPOST, orgId, virtualOrgId);
        MicroblogInfo info = post(api, microblogInfo, null, MicroblogInfo.class);
        WeiboSdkLog.writeLog(api, time);

        return info;
    }

    /**
     * 批量获取微博详情
     * 
     * @param microblogIDList
     *            微博ID列表
     * @return 微博详情列表
     * @throws DaoException
     */
    public MicroblogDetailList getMicroblogInfos(List<String> microblogIDList) throws DaoException {
    	
        return getMicroblogInfos(microblogIDList, -1, -1);
    }

    /**
     * 批量获取微博详情
     * 
     * @param microblogIDList
     *            微博ID列表
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return 微博详情列表
     * @throws DaoException
     */
    public MicroblogDetailList getMicroblogInfos(List<String> microblogIDList, long orgId, long virtualOrgId)
            throws DaoException {
    	
        long time = System.currentTimeMillis();
        MicroblogDetailList retList = null;
        // A null or empty id list returns an empty MicroblogDetailList whose items are a new
        // ArrayList, without a request or a log call. Callers can therefore iterate the items
        // without a null check.
        if ((microblogIDList == null) || microblogIDList.isEmpty()) {
            retList = new MicroblogDetailList();
            retList.setItems(new ArrayList<MicroblogInfo>());
        } else {
            // The ids travel in a POST body (MicroblogInfoIds) to MICROBLOG + "/detail", not in
            // the query string, so the list length does not lengthen the URL.
            StringBuilder api = new StringBuilder(getResourceUri()).append("/").append("detail");
            MicroblogInfoIds ids = new MicroblogInfoIds();
            ids.setObjectIds(microblogIDList);

            String urlStr = VirtualOrgHelper.addVirtualOrg(api, orgId, virtualOrgId);
            retList = post(urlStr, ids, null, MicroblogDetailList.class);
            WeiboSdkLog.writeLog(urlStr, time);
        }

        return retList;

    }

    /**
     * 举报微博
     * 
     * @param microblogId
     *            微博ID
     * @param type
     *            举报类型
     * @param reason
     *            举报原因
     * @return 举报结果
     * @throws DaoException
     */
    public MicroblogReportInfo reportMicroblog(String microblogId, int type, String reason) throws DaoException {
    	
        return reportMicroblog(microblogId, type, reason, -1, -1);
    }

    /**
     * 举报微博
     * 
     * @param microblogId
     *            微博ID
     * @param type
     *            举报类型
     * @param reason
     *            举报原因
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return 举报结果
     * @throws DaoException
     */
    public MicroblogReportInfo reportMicroblog(String microblogId, int type, String reason, long orgId, long virtualOrgId)
            throws DaoException {
    	
        long time = System.currentTimeMillis();
        // The id, type and reason are copied into the report body as given; nothing here checks
        // the type value or an empty reason.
        MicroblogPostReport info = new MicroblogPostReport();
        info.setMbId(microblogId);
        info.setType(type);
        info.setContent(reason);

        String urlStr = VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.REPORT, orgId, virtualOrgId);
        MicroblogReportInfo result = post(urlStr, info, null, MicroblogReportInfo.class);
        WeiboSdkLog.writeLog(urlStr, time);

        return result;
    }

    /**
     * 获取话题列表
     * 
     * @param page
     *            页数
     * @param limitCount
     *            每页限制数
     * @param needCount
     *            是否需要计数返回
     * @return 话题列表
     * @throws DaoException
     */
    public MicroblogTopicList getHotTopicList(int page, int limitCount, boolean needCount) throws DaoException {

        return getHotTopicList(page, limitCount, needCount, -1, -1);
    }

    /**
     * 获取话题列表
     * 
     * @param page
     *            页数
     * @param limitCount
     *            每页限制数
     * @param needCount
     *            是否需要计数返回
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return 话题列表
     * @throws DaoException
     */
    public MicroblogTopicList getHotTopicList(int page, int limitCount, boolean needCount, long orgId, long virtualOrgId)
            throws DaoException {
    	
        // A null scope makes the full overload leave out both scope_type and scope_id.
        return getHotTopicList(null, page, limitCount, needCount, orgId, virtualOrgId);
    }

    /**
     * 获取话题列表
     * 
     * @param scope
     *            ScopeInfo
     * @param page
     *            页数
     * @param limitCount
     *            每页限制数
     * @param needCount
     *            是否需要计数返回
     * @return 话题列表
     * @throws DaoException
     */
    public MicroblogTopicList getHotTopicList(MicroblogScope scope, int page, int limitCount, boolean needCount)
            throws DaoException {
    	
        return getHotTopicList(scope, page, limitCount, needCount, -1, -1);
    }

    /**
     * 获取话题列表
     * 
     * @param scope
     *            ScopeInfo
     * @param page
     *            页数
     * @param limitCount
     *            每页限制数
     * @param needCount
     *            是否需要计数返回
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return 话题列表
     * @throws DaoException
     */
    public MicroblogTopicList getHotTopicList(MicroblogScope scope, int page, int limitCount, boolean needCount,
            long orgId, long virtualOrgId) throws DaoException {
    	
        long time = System.currentTimeMillis();
        StringBuilder api = new StringBuilder();
        // Example: scope type "unit" with an empty id, page 1, limitCount 10, needCount false
        // gives "topics/topiclist?page=1&scope_type=unit&size=10&$count=false" after the BASE_URL
        // prefix.
        api.append(MicroblogRequireUrl.TOPICS).append("/topiclist?");
        api.append(MicroblogConstDefine.UrlKeyConst.PAGE).append("=").append(page).append("&");
        // scope_id is only considered once a non-empty scope_type has been added, so an id without
        // a type is never sent.
        if ((scope != null) && !TextUtils.isEmpty(scope.scopeType)) {
            api.append(MicroblogConstDefine.UrlKeyConst.SCOPE_TYPE).append("=")
                    .append(scope.scopeType).append("&");
            if (!TextUtils.isEmpty(scope.scopeId)) {
                api.append(MicroblogConstDefine.UrlKeyConst.SCOPE_ID).append("=")
                        .append(scope.scopeId).append("&");
            }
        }
        // Each earlier segment ends with &, so size always follows directly and $count closes the
        // query without a trailing &.
        api.append(MicroblogConstDefine.UrlKeyConst.SIZE).append("=").append(limitCount).append("&")
                .append(MicroblogConstDefine.UrlKeyConst.$COUNT).append("=").append(needCount);
        String url = VirtualOrgHelper.addVirtualOrg(api, orgId, virtualOrgId);
        MicroblogTopicList topicList = get(url, null, MicroblogTopicList.class);
        WeiboSdkLog.writeLog(url, time);

        return topicList;
    }

    /**
     * 增加分享顶置微博阅读人
     * 
     * @param microblogId
     *            MbId
     * @return MicroblogGlanceInfo
     * @throws DaoException
     */
    public MicroblogGlanceInfo addMicroblogGlance(String microblogId) throws DaoException {
    	
        return addMicroblogGlance(microblogId, -1, -1);
    }

    /**
     * 增加分享顶置微博阅读人
     * 
     * @param microblogId
     *            MbId
     * @param orgId
     * 			  组织ID
     * @param virtualOrgId
     * 			  虚拟组ID
     * @return MicroblogGlanceInfo
     * @throws DaoException
     */
    public MicroblogGlanceInfo addMicroblogGlance(String microblogId, long orgId, long virtualOrgId) throws DaoException {
    	
        long time = System.currentTimeMillis();
        // The body carries only the microblog id; the reply is mapped to MicroblogGlanceInfo.
        MicroblogGlanceParam microblogGlance = new MicroblogGlanceParam();
        microblogGlance.setMbId(microblogId);
        String urlStr = VirtualOrgHelper.addVirtualOrg(MicroblogRequireUrl.GLANCES, orgId, virtualOrgId);
        MicroblogGlanceInfo result = post(urlStr, microblogGlance, null, MicroblogGlanceInfo.class);
        WeiboSdkLog.writeLog(urlStr, time);

        return result;
    }

    /**
     * 获取广场话题列表
     * 
     * @param page
     *            页数
     * @param limitCount
     *            每页限制数
     * @param needCount
     *            是否需要计数返回
     * @return 话题列表
     * @throws DaoException
     */
    public MicroblogTopicList getSquareTopicList(int page, int limitCount, boolean needCount, String scopeType,
            String scopeId) throws DaoException {
    	
        // Unlike getHotTopicList, this uses the /list path and appends scope parameters after
        // $count with a leading &. For example, page 0, limitCount 20, needCount true, scopeType
        // "unit" and an empty scopeId give
        // "topics/list?page=0&size=20&$count=true&scope_type=unit".
        StringBuilder urls = new StringBuilder();
        urls.append(MicroblogRequireUrl.TOPICS).append("/list?");
        urls.append(MicroblogConstDefine.UrlKeyConst.PAGE).append("=").append(page).append("&");
        urls.append(MicroblogConstDefine.UrlKeyConst.SIZE).append("=").append(limitCount).append("&")
                .append(MicroblogConstDefine.UrlKeyConst.$COUNT).append("=").append(needCount);
        // An empty scopeType drops scopeId as well, even when scopeId is set.
        if (!TextUtils.isEmpty(scopeType)) {
            urls.append("&").append(MicroblogConstDefine.UrlKeyConst.SCOPE_TYPE).append("=")
                    .append(scopeType);
            if (!TextUtils.isEmpty(scopeId)) {
                urls.append("&").append(MicroblogConstDefine.UrlKeyConst.SCOPE_ID).append("=").append(scopeId);
            }
        }
        MicroblogTopicList topicList = get(urls.toString(), null, MicroblogTopicList.class);

        return topicList;
    }

    /**
     * 标记置顶微博已读接口
     * 
     * @param microblogId
     *            MbId
     * @return MicroblogTopicList
     * @throws DaoException
     */
    public MicroblogTopicList markTopicTopMircroblagRead(String microblogId) throws DaoException {
    	
        // Posts an id-only MicroblogGlanceParam to TOPICS + "/read" and maps the reply to
        // MicroblogTopicList, with no org helper or log.
        StringBuilder urls = new StringBuilder();
        urls.append(MicroblogRequireUrl.TOPICS).append("/read");
        MicroblogGlanceParam microblog = new MicroblogGlanceParam();
        microblog.setMbId(microblogId);

        return post(urls.toString(), microblog, null, MicroblogTopicList.class);
    }

    // 搜索微博
    public MicroblogSearchList getSearchMicroblogList(String keyword, boolean needCount, int limitCount, int offset, boolean countOnly) throws DaoException{
    	// The overloads chain: this one passes a null content, the six-argument form passes -1 for
    	// uid, mints and maxts, and the nine-argument form passes -1 for orgId and virtualOrgId.
    	return getSearchMicroblogList(keyword, null, needCount, limitCount, offset,countOnly);
    }
    public MicroblogSearchList getSearchMicroblogList(String keyword, String content, boolean needCount, int limitCount, int offset, boolean countOnly) throws DaoException{
    	return getSearchMicroblogList(keyword, content, needCount, limitCount, offset,countOnly,-1,-1,-1);
    }
    public MicroblogSearchList getSearchMicroblogList(String keyword, String content, boolean needCount,
            int limitCount, int offset, boolean countOnly,long uid/*default -1 or not */,long mints/*default -1 or not */,long maxts/*default -1 or not */) throws DaoException{
    	return getSearchMicroblogList(keyword, content, needCount, limitCount, offset,countOnly,uid,mints,maxts,-1,-1);
    }
    /**
     * 搜索微博列表
     * 
     * @return MicroblogSearchList
     * @throws DaoException
     */
    public MicroblogSearchList getSearchMicroblogList(String keyword, String content, boolean needCount,
            int limitCount, int offset, boolean countOnly,long uid/*default -1 or not */,long mints/*default -1 or not */,long maxts/*default -1 or not */,
            long orgId, long virtualOrgId) throws DaoException {

        long time = System.currentTimeMillis();
        StringBuilder api = new StringBuilder();
        api.append(getResourceUri()).append("/search?");
        // The keyword and content are URL-encoded.
        api.append(MicroblogConstDefine.UrlKeyConst.SEARCH_KEYWORD).append("=").append(Uri.encode(keyword)).append("&");
        // Only a null content omits the key; an empty string still adds "content=&".
        if (null != content) {
        	api.append(MicroblogConstDefine.UrlKeyConst.SEARCH_CONTENT).append("=").append(Uri.encode(content)).append("&");
        }
        // objecttype is fixed to "microblogs" whatever the caller passes.
        api.append(MicroblogConstDefine.UrlKeyConst.SEARCH_OBJECTTYPE).append("=").append("microblogs").append("&");
        api.append(MicroblogConstDefine.UrlKeyConst.$COUNT).append("=").append(needCount).append("&")
                .append(MicroblogConstDefine.UrlKeyConst.$LIMIT).append("=").append(limitCount)
                .append("&").append(MicroblogConstDefine.UrlKeyConst.$OFFSET).append("=")
                .append(offset).append("&")
                .append(MicroblogConstDefine.UrlKeyConst.SEARCH_COUNTONLY).append("=")
                .append(countOnly);
        // A value of -1 means the key is omitted; any other value, 0 included, is sent. Example:
        // keyword "a b", needCount true, limitCount 20, offset 0, countOnly false, uid -1, mints
        // 100, maxts -1 gives
        // "search?keyword=a%20b&objecttype=microblogs&$count=true&$limit=20&$offset=0&countonly=false&mints=100".
        if(-1!= uid){
        	api.append("&").append(MicroblogConstDefine.UrlKeyConst.UID).append("=")
            .append(uid);
        }
        if(-1!= mints){
        	api.append("&").append(MicroblogConstDefine.UrlKeyConst.SEARCH_MINTS).append("=")
            .append(mints);
        }
        if(-1!= maxts){
        	api.append("&").append(MicroblogConstDefine.UrlKeyConst.SEARCH_MAXTS).append("=")
            .append(maxts);
        }
        String urlStr = VirtualOrgHelper.addVirtualOrg(api, orgId, virtualOrgId);
        MicroblogSearchList list = get(urlStr, null, MicroblogSearchList.class);
        WeiboSdkLog.writeLog(urlStr, time);

        return list;
    }
    
    /**
     * 设置精华微博
     * 
     * @param microblogId
     *            微博ID
     * @param period
     *            精华周期
     * @return 设置后的微博
     * @throws DaoException
     */
    public MicroblogInfo setBestMicroblog(String microblogId, int period) throws DaoException {
    	
    	// Posts a null body to MICROBLOG/best/{id}/{period}, so id 42 with period 7 ends in
    	// "microblogs/best/42/7". Neither the org helper nor the log is used.
    	StringBuilder sb = new StringBuilder(getResourceUri());
    	sb.append("/best/").append(microblogId).append("/").append(period);
    	
    	MicroblogInfo microblog = post(sb.toString(), null, null, MicroblogInfo.class);
    	
    	return microblog;
    }
}
