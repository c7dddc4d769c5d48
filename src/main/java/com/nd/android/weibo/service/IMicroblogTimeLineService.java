package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogTimeScope;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * Service for reading microblog timelines: followed users, circles, squares, topics, handpicked
 * posts, same-city posts and single users. Paging is either by page number or by a maxId or time
 * cursor, depending on the method. The overloads ending in a circle id and a square id direct the
 * same query to that circle or square.
 */
public interface IMicroblogTimeLineService {

	/**
	 * 获取我关注的用户的微博
	 * 
	 * @param maxId
	 *            起始范围
	 * @param minId
	 *            结束范围
	 * @param size
	 *            数量
	 * @param isNeedCount
	 *            是否需要统计总数
	 * @param isNeedTop
	 *            是否显示置顶微博
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getFollowUserMicroblogList(long maxId,
			long minId, int size, boolean isNeedCount, boolean isNeedTop)
			throws DaoException;

	/**
	 * 获取我关注的用户的微博
	 * 
	 * @param maxId
	 *            起始范围
	 * @param minId
	 *            结束范围
	 * @param size
	 *            数量
	 * @param isNeedCount
	 *            是否需要统计总数
	 * @param isNeedTop
	 *            是否显示置顶微博
	 * @param circleId
	 *            圈子id
	 * @param squareId
	 *            广场id
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getFollowUserMicroblogList(long maxId,
			long minId, int size, boolean isNeedCount, boolean isNeedTop,
			long circleId, long squareId) throws DaoException;

	/**
	 * 获取我所在圈子的微博
	 * 
	 * @param groupId
	 *            圈子id
	 * @param maxId
	 *            起始范围
	 * @param size
	 *            数量
	 * @param isNeedCount
	 *            是否需要统计总数
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getGroupMicroblogList(String groupId,
			long maxId, int size, boolean isNeedCount) throws DaoException;
	
	/**
	 * 获取我所在圈子的微博
	 * 
	 * @param groupId
	 *            圈子id
	 * @param maxId
	 *            起始范围
	 * @param size
	 *            数量
	 * @param isNeedCount
	 *            是否需要统计总数
	 * @param cicleId 圈子id
	 * @param squareId 广场id
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getGroupMicroblogList(String groupId,
			long maxId, int size, boolean isNeedCount,long cicleId, long squareId) throws DaoException;

	/**
	 * 获取精选微博列表
	 * 
	 * @param page
	 *            页码
	 * @param size
	 *            每页数量
	 * @param isNeedCount
	 *            是否需要统计总数
	 * @param scopeType
	 *            微博可见范围类型
	 * @param scopeId
	 *            微博可见范围id
	 * @param circleId
	 *            圈子id
	 * @param squareId
	 *            广场id
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getHandpickMicroblogList(int page, int size,
			boolean isNeedCount, String scopeType, String scopeId,
			long circleId, long squareId) throws DaoException;

	/**
	 * 获取用户的微博
	 * 
	 * @param userId
	 *            {@link}long
	 * @param startTime
	 *            起始范围
	 * @param endTime
	 *            结束范围
	 * @param size
	 *            数量
	 * @param isNeedCount
	 *            是否需要统计总数
	 * @param cicleId
	 *            圈子id
	 * @param squareId
	 *            广场id
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getUserMicroblogList(long userId, long startTime,
			long endTime, int size, boolean isNeedCount, long cicleId,
			long squareId) throws DaoException;

	/**
	 * 获取某一话题下的微博列表
	 * 
	 * @param scope
	 *            {@link}MicroblogScope 可见范围
	 * @param topicId
	 *            {@link}String 话题id
	 * @param maxId
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getTopicMicroblogList(MicroblogScope scope,
			String topicId, long maxId, int size, boolean isNeedCount)
			throws DaoException;

	/**
	 * 获取某一话题下的微博列表
	 * 
	 * @param scope
	 *            {@link}MicroblogScope 可见范围
	 * @param topicId
	 *            {@link}String 话题id
	 * @param maxId
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 * @param cicleId
	 *            {@link}long 圈子id
	 * @param squareId
	 *            {@link}long 广场范围
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getTopicMicroblogList(MicroblogScope scope,
			String topicId, long maxId, int size, boolean isNeedCount,
			long cicleId, long squareId) throws DaoException;

	/**
	 * 获取某一话题下的微博列表
	 * 
	 * @param topicId
	 *            {@link}String 话题id
	 * @param maxId
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getTopicMicroblogList(String topicId,
			long maxId, int size, boolean isNeedCount) throws DaoException;

	/**
	 * 获取某一话题下的微博列表
	 * 
	 * @param topicId
	 *            {@link}String 话题id
	 * @param maxId
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 * @param circleId
	 *            {@link}long 圈子id
	 * @param squareId
	 *            {@link}long 广场范围
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getTopicMicroblogList(String topicId,
			long maxId, int size, boolean isNeedCount, long circleId,
			long squareId) throws DaoException;

	/**
	 * 获取某一话题下的微博列表
	 * 
	 * @param scope
	 *            {@link}MicroblogScope 可见范围
	 * @param topicId
	 *            {@link}String 话题id
	 * @param maxId
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 * @param circleId
	 *            {@link}long 圈子id
	 * @param squareId
	 *            {@link}long 广场范围
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getTopicMicroblogListWithPost(MicroblogScope scope,
			String topicId, long maxId, int size, boolean isNeedCount,
			long circleId, long squareId) throws DaoException;

	/**
	 * 获取广场下，指定圈子的微博列表
	 * 
	 * @param microblogSope
	 *            {@link}MicroblogScope 可见范围
	 * @param maxId
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getSquareUnitMicroblogList(
			MicroblogScope microblogSope, long maxId, int size,
			boolean isNeedCount) throws DaoException;

	/**
	 * 获取广场下，指定圈子的微博列表
	 * 
	 * @param microblogSope
	 *            {@link}MicroblogScope 可见范围
	 * @param maxId
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @param cicleId
	 *            {@link}long 圈子id
	 * @param squareId
	 *            {@link}long 广场id
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getSquareUnitMicroblogList(
			MicroblogScope microblogSope, long maxId, int size,
			boolean isNeedCount, long cicleId, long squareId)
			throws DaoException;

	/**
	 * 获取广场下微博列表
	 * 
	 * @param squareId
	 *            {@link}String 广场id
	 * @param startTime
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @param cicleId
	 *            {@link}long 圈子id
	 * @param scope
	 *            {@link}long 广场id
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getSquareMicroblogList(String squareId,
			long startTime, int size, boolean isNeedCount, long cicleId,
			long scope) throws DaoException;

	/**
	 * 获取广场置顶话题
	 * 
	 * @return {@link} 微博详细信息列表
	 * @throws DaoException
	 */
	public MicroblogDetailList getSquareTopicTopMicroblogList()
			throws DaoException;

	/**
	 * 获取圈子微博列表
	 * 
	 * @param scopeId
	 *            {@link}String 微博可见范围id
	 * @param startTime
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getCircleMicroblogList(String scopeId,
			long startTime, int size, boolean isNeedCount) throws DaoException;

	/**
	 * 获取圈子微博列表
	 * 
	 * @param scopeId
	 *            {@link}String 微博可见范围id
	 * @param startTime
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @param cicleId
	 *            {@link}long 圈子id
	 * @param scope
	 *            {@link}long 广场id
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getCircleMicroblogList(String scopeId,
			long startTime, int size, boolean isNeedCount, long cicleId,
			long scope) throws DaoException;

	/**
	 * 获取某一组的微博
	 * 
	 * @param circleId
	 *            {@link}String 圈子id
	 * @param startTime
	 *            {@link}long 起始范围
	 * @param endTime
	 *            {@link}long 结束范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @param isNeedTop
	 *            {@link}boolean 是否显示置顶微博
	 * @return {@link}MicroblogDetailList 微博详细信息列表
	 * @throws DaoException
	 */
	public MicroblogDetailList getCustomGroupMicroblogList(String circleId,
			long startTime, long endTime, int size, boolean isNeedCount,
			boolean isNeedTop) throws DaoException;

	/**
	 * 获取某一组的微博
	 * 
	 * @param circleId
	 *            {@link}String 圈子id
	 * @param startTime
	 *            {@link}long 起始范围
	 * @param endTime
	 *            {@link}long 结束范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @param isNeedTop
	 *            {@link}boolean 是否显示置顶微博
	 * @param cicleId
	 *            {@link}long 圈子id
	 * @param scope
	 *            {@link}long 广场id
	 * @return {@link}MicroblogDetailList 微博详细信息列表
	 * @throws DaoException
	 */
	public MicroblogDetailList getCustomGroupMicroblogList(String circleId,
			long startTime, long endTime, int size, boolean isNeedCount,
			boolean isNeedTop, long cicleId, long scope)
			throws DaoException;

	/**
	 * 获取某一组的微博
	 * 
	 * @param cityId
	 *            {@link}String 组id
	 * @param startTime
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getSameCityMicroblogList(String cityId,
			long startTime, int size, boolean isNeedCount) throws DaoException;

	/**
	 * 获取某一组的微博
	 * 
	 * @param cityId
	 *            {@link}String 组id
	 * @param startTime
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @param cicleId
	 *            {@link}long 圈子id
	 * @param scope
	 *            {@link}long 广场id
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getSameCityMicroblogList(String cityId,
			long startTime, int size, boolean isNeedCount, long cicleId,
			long scope) throws DaoException;

	/**
	 * 获取某一组的微博
	 * 
	 * @param squareId
	 *            {@link}long 组id
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getSquareMicroblogListBySquare(long squareId,
			int size, boolean isNeedCount) throws DaoException;

	/**
	 * 获取某一组的微博
	 * 
	 * @param squareId
	 *            {@link}long 组id
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @param cicleId
	 *            {@link}long 圈子id
	 * @param scope
	 *            {@link}long 广场id
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getSquareMicroblogListBySquare(long squareId,
			int size, boolean isNeedCount, long cicleId, long scope)
			throws DaoException;

	/**
	 * 获取某一组的微博
	 * 
	 * @param scopeId
	 *            {@link}String 组id
	 * @param startTime
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getSquareMicroblogListByScope(String scopeId,
			long startTime, int size, boolean isNeedCount) throws DaoException;

	/**
	 * 获取某一组的微博
	 * 
	 * @param scopeId
	 *            {@link}String 组id
	 * @param startTime
	 *            {@link}long 起始范围
	 * @param size
	 *            {@link}int 数量
	 * @param isNeedCount
	 *            {@link}boolean 是否需要统计
	 * @param cicleId
	 *            {@link}long 圈子id
	 * @param scope
	 *            {@link}long 广场id
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getSquareMicroblogListByScope(String scopeId,
			long startTime, int size, boolean isNeedCount, long cicleId,
			long scope) throws DaoException;

	/**
	 * 获取微博时间轴
	 * 
	 * @param type
	 * @param id
	 * @param page
	 * @param size
	 * @param isNeedCount
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getMicroblogList(String type, String id,
			int page, int size, boolean isNeedCount) throws DaoException;

	/**
	 * 获取微博时间轴
	 * 
	 * @param type
	 *            需要查询的时间轴
	 * @param id
	 *            需要查询的时间轴所属用户id
	 * @param scopeType
	 *            需要查询的时间轴所属scope类型
	 * @param scopeId
	 *            需要查询的时间轴所属scope的id
	 * @param page
	 *            页码
	 * @param isNeedCount
	 *            是否需要统计总数
	 * @param params
	 *            其他查询参数
	 * @return
	 * @throws DaoException
	 */
	public MicroblogDetailList getMicroblogList(String type, String id,
			String scopeType, String scopeId, int page, boolean isNeedCount,
			Map<String, String> params) throws DaoException;

	/**
	 * 获取用户的微博
	 * 
	 * @param userId
	 *            {@link}long
	 * @param startTime
	 *            起始范围
	 * @param size
	 *            数量
	 * @param isNeedCount
	 *            是否需要统计总数
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getUserMicroblogList(long userId, long startTime,
			int size, boolean isNeedCount) throws DaoException;

	/**
	 * 获取用户的微博
	 * 
	 * @param userId
	 *            {@link}long
	 * @param startTime
	 *            起始范围
	 * @param size
	 *            数量
	 * @param isNeedCount
	 *            是否需要统计总数
	 * @param cicleId
	 *            圈子id
	 * @param squareId
	 *            广场id
	 * @return {@link}MicroblogDetailList
	 * @throws DaoException
	 */
	public MicroblogDetailList getUserMicroblogList(long userId, long startTime,
			int size, boolean isNeedCount, long cicleId, long squareId)
			throws DaoException;

	/**
	 * 获取微博三轴的范围
	 * 
	 * @param microblogMid
	 * @param orgId
	 * @param vOrgId
	 * @param bizId
	 * @return {@link}MicroblogTimeScope
	 */
	public MicroblogTimeScope getMidScopeWithTimeScope(
			long microblogMid, long orgId, long vOrgId, long bizId) throws DaoException;
}
