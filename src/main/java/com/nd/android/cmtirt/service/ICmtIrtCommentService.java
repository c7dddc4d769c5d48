package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtPraiseCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtQuickCommentList;
import com.nd.android.cmtirt.bean.comment.CmtIrtReportComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * Many overloads differ only by trailing clientId and appId (or userId and appKey); the shorter
 * forms take no such values.
 */
public interface ICmtIrtCommentService {

	/**
	 * 对具体对象发表的评论
	 * @param cmtIrtPostComment
	 * <li>-type 对应主体的type</li>
	 * <li>-objectId 对应主体的objectId</li>
	 * <li>-content 评论内容</li>
	 * <li>-parentId 需要回复的评论ID，若是直接回复主题内容则默认为0</li>
	 * <li>-subParentId 需要评论的二级评论ID，若为评论一级评论此值默认为0</li>
	 * <li>-anonymous 是否匿名 0:否，1:是</li>
	 * <li>-forder 排序的位置
	 * 如：通常情况（默认在最后面） 评论的排序位置应该是相对所在一/二级评论下的排序，
	 * 例如：有A1 A2的一级评论，若回复A1下面则值是2，若回复A2下面则值是1
	 * <li>-refId 用户在你业务系统的唯一标记</li>
	 * @return 评论信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtComment createComment(CmtIrtPostComment cmtIrtPostComment) throws DaoException;

	/**
	 * 对具体对象发表的评论
	 * @param cmtIrtPostComment
	 * <li>-type 对应主体的type</li>
	 * <li>-objectId 对应主体的objectId</li>
	 * <li>-content 评论内容</li>
	 * <li>-parentId 需要回复的评论ID，若是直接回复主题内容则默认为0</li>
	 * <li>-subParentId 需要评论的二级评论ID，若为评论一级评论此值默认为0</li>
	 * <li>-anonymous 是否匿名 0:否，1:是</li>
	 * <li>-forder 排序的位置
	 * 如：通常情况（默认在最后面） 评论的排序位置应该是相对所在一/二级评论下的排序，
	 * 例如：有A1 A2的一级评论，若回复A1下面则值是2，若回复A2下面则值是1
	 * <li>-refId 用户在你业务系统的唯一标记</li>
	 * @return 评论信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtComment createComment(CmtIrtPostComment cmtIrtPostComment, long clientId, long appId) throws DaoException;

	/**
	 * 删除评论
	 * @param id 评论ID
	 * @return 删除后评论具体信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtComment deleteComment(String id) throws DaoException;

	/**
	 * 删除评论
	 * @param id 评论ID
	 * @param userId 用户ID
	 * @param appKey appKey
	 * @return 删除后评论具体信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtComment deleteComment(String id, long userId, long appKey) throws DaoException;

	/**
	 * 删除评论
	 * @param id 评论ID
	 * @param type 对象类型
	 * @return 删除后评论具体信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtComment deleteComment(String id, String type) throws DaoException;

	/**
	 * 删除评论
	 * @param id 评论ID
	 * @param type 对象类型
	 * @param userId 用户ID
	 * @param appKey appKey
	 * @return 删除后评论具体信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtComment deleteComment(String id, String type, long userId, long appKey) throws DaoException;

	/**
	 * 获取用户回复我列表
	 * @param type 类型
	 * @param uid user id
	 * @param limit
	 *            数量
	 * @param needTotal
	 *            是否需要总数
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getReplyMeCommentList(String type, long uid, int limit, boolean needTotal) throws DaoException;

	/**
	 * 获取用户回复我列表
	 * @param type 类型
	 * @param uid user id
	 * @param limit
	 *            数量
	 * @param needTotal
	 *            是否需要总数
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getReplyMeCommentList(String type, long uid, int limit, boolean needTotal, long clientId, long appId) throws DaoException;

	/**
	 * 获取评论信息评论列表（一次性获取评论所有数据）
	 * @param type
	 * 			对应主体的type
	 * @param objectId
	 * 			对应主体的objectId
	 * @param limit
	 *            数量
	 * @param offset
	 *            偏移
	 * @param needTotal
	 *            是否需要总数
	 * @param orderby 排序条件
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getCommentList(String type, String objectId, int limit, int offset,
									boolean needTotal, String orderby) throws DaoException;

	/**
	 * 获取评论信息评论列表（一次性获取评论所有数据）
	 * @param type
	 * 			对应主体的type
	 * @param objectId
	 * 			对应主体的objectId
	 * @param limit
	 *            数量
	 * @param offset
	 *            偏移
	 * @param needTotal
	 *            是否需要总数
	 * @param orderby 排序条件
	 * @param userId 用户ID
	 * @param appKey appKey
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getCommentList(String type, String objectId, int limit, int offset,
									boolean needTotal, String orderby, long userId, long appKey) throws DaoException;

	/**
	 * 获取评论信息评论列表
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param maxId 最大id
	 * @param limit 数量
	 * @param offset 偏移
	 * @param needTotal 是否需要总数
	 * @param orderby 排序条件
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit, int offset,
									boolean needTotal, String orderby) throws DaoException;

	/**
	 * 获取评论信息评论列表
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param maxId 最大id
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit,
									boolean needTotal) throws DaoException;

	/**
	 * 获取评论信息评论列表
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param maxId 最大id
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit,
									boolean needTotal, long clientId, long appId) throws DaoException;

	/**
	 * 获取评论信息评论列表
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param maxId 最大id
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param orderby 排序条件
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit,
									boolean needTotal, String orderby) throws DaoException;

	/**
	 * 获取评论信息评论列表
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param maxId 最大id
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param orderby 排序条件
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getCommentList(String type, String objectId, long maxId, int limit,
									boolean needTotal, String orderby, long clientId, long appId) throws DaoException;

	/**
	 * 获取评论信息评论列表（一次性获取评论所有数据）
	 * @param type
	 * 			对应主体的type
	 * @param objectId
	 * 			对应主体的objectId
	 * @param limit
	 *            数量
	 * @param needTotal
	 *            是否需要总数
	 * @param orderby 排序条件
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getObjectCommentList(String type, String objectId, long parentId, long subParentId,
									int limit, boolean needTotal, String orderby, long clientId, long appId) throws DaoException;

    /**
     * 获取主体对象评论列表
     *
     * @param type 对应主体的type
     * @param objectIds 对应主体的objectId列表
     * @param limit 数量
     * @param needTotal 是否需要总数
     * @return 主题对象评论列表, 每一项为一个objectId的评论列表
     * @throws DaoException
     */
    Map<String, CmtIrtCommentList> getObjectCommentList(String type, List<String> objectIds, int limit,
                                                        boolean needTotal) throws DaoException;

    /**
     * 获取主体对象评论列表
     *
     * @param type 对应主体的type
     * @param objectIds 对应主体的objectId列表
     * @param limit 数量
     * @param needTotal 是否需要总数
     * @return 主题对象评论列表, 每一项为一个objectId的评论列表
     * @throws DaoException
     */
    Map<String, CmtIrtCommentList> getObjectCommentList(String type, List<String> objectIds, int limit,
                                                        boolean needTotal, long clientId, long appId)
            throws DaoException;

	/**
	 * 获取主体对象评论列表
	 *
	 * @param type 对应主体的type
	 * @param objectIds 对应主体的objectId列表
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param orderby 排序方式
	 * @return 主题对象评论列表, 每一项为一个objectId的评论列表
	 * @throws DaoException
	 */
	Map<String, CmtIrtCommentList> getObjectCommentList(String type, List<String> objectIds, int limit,
														boolean needTotal, String orderby) throws DaoException;

	/**
	 * 获取主体对象评论列表
	 *
	 * @param type 对应主体的type
	 * @param objectIds 对应主体的objectId列表
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param orderby 排序方式
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 主题对象评论列表, 每一项为一个objectId的评论列表
	 * @throws DaoException
	 */
	Map<String, CmtIrtCommentList> getObjectCommentList(String type, List<String> objectIds, int limit,
														boolean needTotal, String orderby, long clientId, long appId)
			throws DaoException;

	/**
	 * 批量获取评论信息【用于收藏、赞、评论混排列表根据objectId获取评论信息】
	 *
	 * @param type
	 * 			对应主体的type
	 * @param commentIds
	 * 			评论id列表
	 * @return cmtIrtCommentList 评论信息列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentList getCommentListByIds(String type, List<String> commentIds, long clientId, long appId) throws
			DaoException;

	/**
	 * 获取评论信息评论列表（含赞列表排序字段）
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param orderBy 排序条件
	 *           -likenum  按赞总量排序
	 *           -likenum7d 按7天以内的赞排序
	 * @return 评论列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtPraiseCommentList getObjectCommentListByPraise(String type, String objectId, String orderBy,
														long clientId, long appId) throws DaoException;

	/**
	 * 获取用户发布评论信息
	 * @param type type
	 * @param limit limit
	 * @param offset offset
	 * @return 评论列表信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtQuickCommentList getQuickCommentList(String type, int limit, int offset) throws DaoException;

	/**
	 * 获取用户发布评论信息
	 * @param type type
	 * @param limit limit
	 * @param offset offset
	 * @param clientId clientId
	 * @param appId appId
	 * @return 评论列表信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtQuickCommentList getQuickCommentList(String type, int limit, int offset, long clientId, long appId) throws DaoException;

	/**
	 * 举报评论
	 * @param cmtIrtPostReportComment 举报评论参数
	 *                  -id 举报评论的ID
	 * 					-type 举报类型（1:违法及有害信息;2:色情及低俗信息;3:赌博\诈骗\中奖及虚假信息;4:恶意营销广告;5:垃圾广告信息;6:其他）
	 * 					-other 如果其他类型请填写 type:6
	 * @return 举报评论信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtReportComment reportComment(CmtIrtPostReportComment cmtIrtPostReportComment) throws DaoException;

	/**
	 * 举报评论
	 * @param cmtIrtPostReportComment 举报评论参数
	 *                  -id 举报评论的ID
	 * 					-type 举报类型（1:违法及有害信息;2:色情及低俗信息;3:赌博\诈骗\中奖及虚假信息;4:恶意营销广告;5:垃圾广告信息;6:其他）
	 * 					-other 如果其他类型请填写 type:6
	 * @param clientId clientId
	 * @param appId appId
	 * @return 举报评论信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtReportComment reportComment(CmtIrtPostReportComment cmtIrtPostReportComment, long clientId, long appId) throws DaoException;

}
