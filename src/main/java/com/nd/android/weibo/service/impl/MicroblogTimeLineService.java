/*
 * Serves timeline queries (square, scope, user, followed users, topic, same city, circle, group,
 * custom group, handpicked and filtered lists) by building a new MicroblogTimeLineListDao inside
 * each call and returning its result unchanged. The class has no fields, so calls share no state
 * here and need no particular order; any state lives behind the DAO. Many queries have an overload
 * that adds appId and orgId, which the DAO receives as given. Arguments are not checked, so null
 * strings and zero or negative counts and ids reach the DAO untouched, and any DaoException passes
 * straight to the caller.
 */
package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogTimeScope;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.timeline.MicroblogTimeLineListDao;
import com.nd.android.weibo.service.IMicroblogTimeLineService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class MicroblogTimeLineService implements IMicroblogTimeLineService {

	public MicroblogTimeLineService() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Scope-filtered square list; scopeId, the square id, count and the flag go to the DAO in the
	 * same order, and no default scope is filled in when scopeId is null or empty.
	 */
	@Override
	public MicroblogDetailList getSquareMicroblogListByScope(String scopeId, long lastSquareMicroblogId, int count,
			boolean isNeedSortField) throws DaoException {

		return new MicroblogTimeLineListDao().getSquareMicroblogListByScope(scopeId, lastSquareMicroblogId, count, isNeedSortField);
	}
	
	/**
	 * Same query as the four-argument overload, with appId and orgId appended as the last two DAO
	 * arguments, which the shorter overload never supplies.
	 */
	@Override
	public MicroblogDetailList getSquareMicroblogListByScope(String scopeId, long lastSquareMicroblogId, int count,
			boolean isNeedSortField, long appId, long orgId) throws DaoException {

		return new MicroblogTimeLineListDao().getSquareMicroblogListByScope(scopeId, lastSquareMicroblogId, count, isNeedSortField, appId, orgId);
	}

	/**
	 * Square list with no scope argument at all, unlike getSquareMicroblogListByScope; paging
	 * still rests only on the square id and count.
	 */
	@Override
	public MicroblogDetailList getSquareMicroblogListBySquare(long lastSquareMicroblogId, int count,
			boolean isNeedSortField) throws DaoException {
		
		return new MicroblogTimeLineListDao().getSquareMicroblogListBySquare(lastSquareMicroblogId, count, isNeedSortField);
	}
	
	@Override
	public MicroblogDetailList getSquareMicroblogListBySquare(long lastSquareMicroblogId, int count,
			boolean isNeedSortField, long appId, long orgId) throws DaoException {
		
		return new MicroblogTimeLineListDao().getSquareMicroblogListBySquare(lastSquareMicroblogId, count, isNeedSortField, appId, orgId);
	}

	/**
	 * The only square query that takes an orderBy string; it has no short overload, so callers
	 * must always supply appId and orgId.
	 */
	@Override
	public MicroblogDetailList getSquareMicroblogList(String orderBy, long lastSquareMicroblogId, int count,
			boolean isNeedSortField, long appId, long orgId) throws DaoException {
		
		return new MicroblogTimeLineListDao().getSquareMicroblogList(orderBy, lastSquareMicroblogId, count, isNeedSortField, appId, orgId);
	}

	/**
	 * Page-based rather than id-based: pagesize comes first and curPage second, and the DAO
	 * receives them in that order, so swapping them at a call site asks for a different page
	 * without any error. sortBy and userGroupIDs are forwarded as raw strings, not parsed here.
	 */
	@Override
	public MicroblogDetailList getHandpickMicroblogList(int pagesize, int curPage, boolean isNeedSortField, String sortBy,
			String userGroupIDs, long appId, long orgId) throws DaoException {
		
		return new MicroblogTimeLineListDao().getHandpickMicroblogList(pagesize, curPage, isNeedSortField, sortBy, userGroupIDs, appId, orgId);
	}

	/**
	 * Shortest of three user overloads: only lastMicroblogId bounds the list, and no appId or
	 * orgId is passed.
	 */
	@Override
	public MicroblogDetailList getUserMicroblogList(long userId, long lastMicroblogId, int count,
			boolean isNeedSortField) throws DaoException {
		return new MicroblogTimeLineListDao().getUserMicroblogList(userId, lastMicroblogId, count, isNeedSortField);
	}
	
	@Override
	public MicroblogDetailList getUserMicroblogList(long userId, long lastMicroblogId, int count,
			boolean isNeedSortField, long appId, long orgId) throws DaoException {
		return new MicroblogTimeLineListDao().getUserMicroblogList(userId, lastMicroblogId, count, isNeedSortField, appId, orgId);
	}
	
	/**
	 * The only user overload taking both lastMicroblogId and firstMicroblogId; both are longs, so
	 * a swapped pair compiles and reaches the DAO as given.
	 */
	@Override
	public MicroblogDetailList getUserMicroblogList(long userId, long lastMicroblogId, long firstMicroblogId, int count,
			boolean isNeedSortField, long appId, long orgId) throws DaoException {
		return new MicroblogTimeLineListDao().getUserMicroblogList(userId, lastMicroblogId, firstMicroblogId, count, isNeedSortField, appId, orgId);
	}

	/**
	 * Followed-users feed; isIncludingMyMicroblogs is forwarded unchanged, so this layer adds no
	 * rule about the caller's own posts.
	 */
	@Override
	public MicroblogDetailList getFollowUserMicroblogList(long lastFollowUserId, long firstFollowUserId, int count,
			boolean isNeedSortField, boolean isIncludingMyMicroblogs) throws DaoException {
		return new MicroblogTimeLineListDao().getFollowUserMicroblogList(lastFollowUserId, firstFollowUserId, count, isNeedSortField, isIncludingMyMicroblogs);
	}
	
	@Override
	public MicroblogDetailList getFollowUserMicroblogList(long lastFollowUserId, long firstFollowUserId, int count,
			boolean isNeedSortField, boolean isIncludingMyMicroblogs, long appId, long orgId) throws DaoException {
		return new MicroblogTimeLineListDao().getFollowUserMicroblogList(lastFollowUserId, firstFollowUserId, count, isNeedSortField, isIncludingMyMicroblogs, appId, orgId);
	}

	/**
	 * Topic lists come in four overloads: with or without an explicit MicroblogScope, each with or
	 * without appId and orgId.
	 */
	@Override
	public MicroblogDetailList getTopicMicroblogList(String topicName, long lastMicroblogId, int count,
			boolean isNeedSortField) throws DaoException {
		return new MicroblogTimeLineListDao().getTopicMicroblogList(topicName, lastMicroblogId, count, isNeedSortField);
	}

	@Override
	public MicroblogDetailList getTopicMicroblogList(String topicName, long lastMicroblogId, int count,
			boolean isNeedSortField, long appId, long orgId) throws DaoException {
		return new MicroblogTimeLineListDao().getTopicMicroblogList(topicName, lastMicroblogId, count, isNeedSortField, appId, orgId);
	}
	
	/**
	 * Same as the string-only topic query but with nScope placed first; a null nScope is passed
	 * on, not replaced.
	 */
	@Override
	public MicroblogDetailList getTopicMicroblogList(MicroblogScope nScope, String topicName, long lastMicroblogId,
			int count, boolean isNeedSortField) throws DaoException {
		return new MicroblogTimeLineListDao().getTopicMicroblogList(nScope, topicName, lastMicroblogId, count, isNeedSortField);
	}

	@Override
	public MicroblogDetailList getTopicMicroblogList(MicroblogScope nScope, String topicName, long lastMicroblogId,
			int count, boolean isNeedSortField, long appId, long orgId) throws DaoException {
		return new MicroblogTimeLineListDao().getTopicMicroblogList(nScope, topicName, lastMicroblogId, count, isNeedSortField, appId, orgId);
	}
	
	/**
     * 根据话题在指定的范围获取该话题的微博列表
     *
     * @param nScope 指定范围
     * @param topicName 话题名称
     * @param lastMicroblogId 最后微博的ID号
     * @param count 数量
     * @param isNeedSortField 是否需要计数
     * @return 返回微博列表
     */
	@Override
	public MicroblogDetailList getTopicMicroblogListWithPost(
            MicroblogScope nScope,
            String topicName,
            long lastMicroblogId,
            int count,
            boolean isNeedSortField, long appId, long orgId) throws DaoException {
		// Unlike getTopicMicroblogList, this variant has no overload without appId and orgId, and
		// the DAO's WithPost method receives the same seven arguments in the same order.
		return new MicroblogTimeLineListDao().getTopicMicroblogListWithPost(nScope, topicName, lastMicroblogId, count, isNeedSortField, appId, orgId);
	}

	/**
	 * The log string is forwarded unchanged as the first DAO argument; nothing here builds or
	 * validates it.
	 */
	@Override
	public MicroblogDetailList getSameCityMicroblogList(String log, long lastMicroblogId, int count,
			boolean isNeedSortField) throws DaoException {
		return new MicroblogTimeLineListDao().getSameCityMicroblogList(log, lastMicroblogId, count, isNeedSortField);
	}
	
	@Override
	public MicroblogDetailList getSameCityMicroblogList(String log, long lastMicroblogId, int count,
			boolean isNeedSortField, long appId, long orgId) throws DaoException {
		return new MicroblogTimeLineListDao().getSameCityMicroblogList(log, lastMicroblogId, count, isNeedSortField, appId, orgId);
	}

	/**
	 * esCircleIdentification is passed through as an opaque string, with the same id-and-count
	 * paging as the other list queries.
	 */
	@Override
	public MicroblogDetailList getCircleMicroblogList(String esCircleIdentification, long lastMicroblogId, int count,
			boolean isNeedSortField) throws DaoException {
		return new MicroblogTimeLineListDao().getCircleMicroblogList(esCircleIdentification, lastMicroblogId, count, isNeedSortField);
	}
	
	@Override
	public MicroblogDetailList getCircleMicroblogList(String esCircleIdentification, long lastMicroblogId, int count,
			boolean isNeedSortField, long appId, long orgId) throws DaoException {
		return new MicroblogTimeLineListDao().getCircleMicroblogList(esCircleIdentification, lastMicroblogId, count, isNeedSortField, appId, orgId);
	}

	/**
	 * Takes no arguments, so any paging or scoping for this list is decided entirely inside the
	 * DAO.
	 */
	@Override
	public MicroblogDetailList getSquareTopicTopMicroblogList()
			throws DaoException {
		return new MicroblogTimeLineListDao().getSquareTopicTopMicroblogList();
	}

	/**
	 * Group feed keyed by esGroupIdentificationName, forwarded as given together with the paging
	 * arguments.
	 */
	@Override
	public MicroblogDetailList getGroupMicroblogList(String esGroupIdentificationName, long lastMicroblogId,
			int count, boolean isNeedSortField) throws DaoException {
		return new MicroblogTimeLineListDao().getGroupMicroblogList(esGroupIdentificationName, lastMicroblogId, count, isNeedSortField);
	}
	
	@Override
	public MicroblogDetailList getGroupMicroblogList(String esGroupIdentificationName, long lastMicroblogId,
			int count, boolean isNeedSortField, long appId, long orgId) throws DaoException {
		return new MicroblogTimeLineListDao().getGroupMicroblogList(esGroupIdentificationName, lastMicroblogId, count, isNeedSortField, appId, orgId);
	}

	/**
	 * Returns a MicroblogTimeScope rather than a list; startTime and endTime are not compared
	 * here, so an inverted range reaches the DAO as given.
	 */
	@Override
	public MicroblogTimeScope getMidScopeWithTimeScope(long startTime, long endTime, long appId, long orgId)
			throws DaoException {
		
		return new MicroblogTimeLineListDao().getMidScopeWithTimeScope(startTime, endTime, appId, orgId);
	}

	/**
	 * isNeedSortField and isSortField are adjacent booleans, so a swapped call compiles and is
	 * forwarded unnoticed; lastMicroblogId then firstMicroblogId precede count.
	 */
	@Override
	public MicroblogDetailList getCustomGroupMicroblogList(
			String customGroupIDs, long lastMicroblogId,
			long firstMicroblogId, int count, boolean isNeedSortField,
			boolean isSortField) throws DaoException {
		return new MicroblogTimeLineListDao().getCustomGroupMicroblogList(customGroupIDs, lastMicroblogId, firstMicroblogId, count, isNeedSortField, isSortField);
	}

	@Override
	public MicroblogDetailList getCustomGroupMicroblogList(
			String customGroupIDs, long lastMicroblogId,
			long firstMicroblogId, int count, boolean isNeedSortField,
			boolean isSortField, long appId, long orgId) throws DaoException {
		return new MicroblogTimeLineListDao().getCustomGroupMicroblogList(customGroupIDs, lastMicroblogId, firstMicroblogId, count, isNeedSortField, isSortField, appId, orgId);
	}
	
	/**
	 * Takes a MicroblogScope object where getSquareMicroblogListByScope takes a scopeId string.
	 */
	@Override
	public MicroblogDetailList getSquareUnitMicroblogList(
			MicroblogScope nScope, long lastSquareMicroblogId, int count,
			boolean isNeedSortField) throws DaoException {
		
		return new MicroblogTimeLineListDao().getSquareUnitMicroblogList(nScope, lastSquareMicroblogId, count, isNeedSortField);
	}

	@Override
	public MicroblogDetailList getSquareUnitMicroblogList(
			MicroblogScope nScope, long lastSquareMicroblogId, int count,
			boolean isNeedSortField, long appId, long orgId) throws DaoException {
		
		return new MicroblogTimeLineListDao().getSquareUnitMicroblogList(nScope, lastSquareMicroblogId, count, isNeedSortField, appId, orgId);
	}

	/**
	 * Paged by index: pageIndex and countPerPage are forwarded, with isNeedCount last.
	 */
	@Override
	public MicroblogDetailList getMicroblogList(String filter, String sortField,
			int pageIndex, int countPerPage, boolean isNeedCount)
			throws DaoException {
		return new MicroblogTimeLineListDao().getMicroblogList(filter, sortField, pageIndex, countPerPage, isNeedCount);
	}

	/**
	 * Paged by sort-field values instead of an index: the page-down and page-up values bound the
	 * window, and nonFilterParams is handed to the DAO without being read or copied here.
	 */
	@Override
	public MicroblogDetailList getMicroblogList(String filter, String sortField,
			String valueForOrderFieldPageDown, String valueForOrderFieldPageUp,
			int countPerPage, boolean isNeedCount,
			Map<String, String> nonFilterParams) throws DaoException {
		
		return new MicroblogTimeLineListDao().getMicroblogList(filter, sortField, valueForOrderFieldPageDown, valueForOrderFieldPageUp, countPerPage, isNeedCount, nonFilterParams);
	}
}
