package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.config.CmtIrtConfig;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfo;
import com.nd.android.cmtirt.bean.interaction.CmtIrtCommentedInfoList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterCurUserObjectList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtUidList;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * Most operations come in pairs; the longer overload adds clientId and appId for a specific client
 * user and app.
 */
public interface ICmtIrtInterActionService {

	/**
	 * 一次性获取主题对象赞列表和我的赞信息，并获取最后若干个（由limit决定）赞列表
	 *
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param userIdList 需要获取是否已赞的用户id列表
	 * @param needTotal 是否需要总数
	 * @param orderBy 排序条件
	 * @param needUtIds 是否需要用户信息
	 * @param limit 数量
	 * @param offset 偏移
	 * @return 为map，其中 `PraiseInfoList`, 是CmtIrtPraiseInfoList, 为主体对象赞列表和用户赞信息列表
	 *          `SelfId`, 是boolean, 用户是否已赞该主体
	 * @throws DaoException Dao异常
	 */
	Map<String, Object> getCmtIrtPraiseInfoList(String type, String objectId, List<String> userIdList,
												boolean needTotal, String orderBy, boolean needUtIds, int limit, int offset,
												long clientId, long appId) throws DaoException;

	/**
	 * 获取自定义分栏的各对象上次评论信息列表
	 * @param categoryType 0-RN
	 * @param cmtIrtCommentedInfoList
	 * <li>-type 对应主体的type</li>
	 * <li>-objectId 对应主体的objectId</li>
	 * @return 评论信息
	 * @throws DaoException Dao异常
	 */
	CmtIrtCommentedInfoList getCommentedInfoList(String categoryType, List<CmtIrtCommentedInfo> cmtIrtCommentedInfoList) throws DaoException;

	/**
	 * @param postCmtIrtInterAction
	 * 				-type 对应主体的type
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction likeObject(CmtIrtPostInterAction postCmtIrtInterAction) throws DaoException;


	/**
	 * 赞特定对象
	 * @param postCmtIrtInterAction
	 * 				-type 对应主体的type
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction praiseObject(CmtIrtPostInterAction postCmtIrtInterAction) throws DaoException;

	/**
	 * 赞特定对象
	 * @param postCmtIrtInterAction
	 * 				-type 对应主体的type
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction praiseObject(CmtIrtPostInterAction postCmtIrtInterAction, long clientId, long appId) throws DaoException;

	/**
	 * 踩特定对象
	 * @param postCmtIrtInterAction
	 * 				-type 对应主体的type
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction treadObject(CmtIrtPostInterAction postCmtIrtInterAction, long clientId, long appId) throws DaoException;

	/**
	 * 特权可重复赞特定对象
	 * @param postCmtIrtInterAction
	 * 				-type 对应主体的type
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction privilegePraiseObject(CmtIrtPostInterAction postCmtIrtInterAction, long clientId, long appId) throws DaoException;

	/**
	 * 取消赞特定对象
	 * @param type 对象类型
	 * @param objectId 操作对象
	 * @param appKey 未用
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction cancelPraiseObject(String type, String objectId, String appKey) throws DaoException;

	/**
	 * 取消赞特定对象
	 * @param type 对象类型
	 * @param objectId 操作对象
	 * @param appKey 未用
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction cancelPraiseObject(String type, String objectId, String appKey, long clientId, long appId) throws DaoException;

	/**
	 * 取消踩特定对象
	 * @param type 对象类型
	 * @param objectId 操作对象
	 * @param appKey 未用
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction cancelTreadObject(String type, String objectId, String appKey, long clientId, long appId) throws DaoException;

	/**
	 * 获取对象赞列表
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param tab 对应tab标识
	 * @param limit 数量
	 * @param offset 偏移
	 * @param needTotal 是否需要总数
	 * @param orderBy 排序条件
	 * @return 赞列表
	 * @throws DaoException Dao异常
	 */
    CmtIrtInterActionList getObjectPraiseList(String type, String objectId, String tab, int limit, int offset, boolean needTotal,
	                                         String orderBy) throws DaoException;

	/**
	 * 获取对象赞列表
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param tab 对应tab标识
	 * @param limit 数量
	 * @param offset 偏移
	 * @param needTotal 是否需要总数
	 * @param orderBy 排序条件
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 赞列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterActionList getObjectPraiseList(String type, String objectId, String tab, int limit, int offset, boolean needTotal,
											  String orderBy, long clientId, long appId) throws DaoException;

    /**
     * 获取对象赞列表
     *
     * @param type 对应主体的type
     * @param objectId 对应主体的objectId
     * @param tab 对应tab标识, 如未提供, 则用''代替
     * @param limit 数量
     * @param needTotal 是否需要总数
     * @return 赞列表
     */
    CmtIrtInterActionList getObjectPraiseList(String type, String objectId, String tab, long maxId, int limit,
            boolean needTotal) throws DaoException;

    /**
	 * 获取对象赞列表
	 *
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param tab 对应tab标识, 如未提供, 则用''代替
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 赞列表
	 */
	CmtIrtInterActionList getObjectPraiseList(String type, String objectId, String tab, long maxId, int limit,
											  boolean needTotal, long clientId, long appId) throws DaoException;

	/**
	 * 获取对象赞列表
	 *
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param tab 对应tab标识
	 * @param maxId 最大id
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param orderBy 排序条件
	 * @return 赞列表
	 */
	CmtIrtInterActionList getObjectPraiseList(String type, String objectId, String tab, long maxId, int limit,
											  boolean needTotal, String orderBy) throws DaoException;

	/**
	 * 获取对象赞列表
	 *
	 * @param type 对应主体的type
	 * @param objectId 对应主体的objectId
	 * @param tab 对应tab标识
	 * @param maxId 最大id
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param orderBy 排序条件
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 赞列表
	 */
	CmtIrtInterActionList getObjectPraiseList(String type, String objectId, String tab, long maxId, int limit,
											  boolean needTotal, String orderBy, long clientId, long appId) throws DaoException;

	/**
	 * 我的赞列表
	 * @param type 对应主体的type
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @return 赞列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterActionList getPraiseMeObjectList(String type, List<String> objectIds, long clientId,
												int limit, boolean needTotal) throws DaoException;

	/**
	 * 我的赞列表
	 * @param type 对应主体的type
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @return 赞列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterActionList getPraiseMeObjectList(String type, List<String> objectIds, long clientId,
												int limit, boolean needTotal, long userId, long appKey) throws DaoException;

	/**
	 * 取消收藏特定对象
	 * @param type 对象类型
	 * @param objectId 操作对象
	 * @param appKey 未用
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction cancelFavorObject(String type, String objectId, String appKey) throws DaoException;

	/**
	 * 取消收藏特定对象
	 * @param type 对象类型
	 * @param objectId 操作对象
	 * @param appKey 未用
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction cancelFavorObject(String type, String objectId, String appKey, long clientId, long appId) throws DaoException;

	/**
	 * 收藏特定对象
	 * @param cmtIrtPostInterAction
	 * 				-type 对应主体的type
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction favorObject(CmtIrtPostInterAction cmtIrtPostInterAction) throws DaoException;

	/**
	 * 收藏特定对象
	 * @param cmtIrtPostInterAction
	 * 				-type 对应主体的type
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction favorObject(CmtIrtPostInterAction cmtIrtPostInterAction, long clientId, long appId) throws DaoException;

	/**
	 * 获取自己收藏的话题列表
	 *
	 * @param type
	 *            对应主体的type
	 * @param objectIds 对应主体的objectId列表
	 * @param uid uid
	 * @param limit
	 *            数量
	 * @param needTotal
	 *            是否需要总数
	 * @return 收藏列表
	 * @throws DaoException Dao异常
	 */
	public CmtIrtInterActionList getUserFavorObjectList(String type, List<String> objectIds,
														long uid, int limit, boolean needTotal) throws DaoException;

	/**
	 * 获取自己收藏的话题列表
	 *
	 * @param type 对应主体的type
	 * @param objectIds 对应主体的objectId列表
	 * @param uid uid
	 * @param limit
	 *            数量
	 * @param needTotal
	 *            是否需要总数
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 收藏列表
	 * @throws DaoException Dao异常
	 */
	public CmtIrtInterActionList getUserFavorObjectList(String type, List<String> objectIds,
														long uid, int limit, boolean needTotal, long clientId, long appId) throws DaoException;

	/**
	 * 分享特定对象
	 * @param cmtIrtPostInterAction
	 * 				-type 对应主体的type
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction shareObject(CmtIrtPostInterAction cmtIrtPostInterAction) throws DaoException;

	/**
	 * 分享特定对象
	 * @param cmtIrtPostInterAction
	 * 				-type 对应主体的type
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return cmtIrtInterAction 返回Ii值
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterAction shareObject(CmtIrtPostInterAction cmtIrtPostInterAction, long clientId, long appId) throws DaoException;
	/**
	 * 当前用户是否对特定对象赞、收藏、点赞、分享
	 * @param type 对应主体的type
	 * @param userId 用户ID
	 * @param objectIds 操作对象
	 * @return cmtIrtInterCurUserObjectList 返回Ii列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterCurUserObjectList getCmtIrtInterCurUserObjectList(String type, String kind, List<String> objectIds, long userId, int limit, long clientId, long appId)
			throws DaoException;

	/**
	 * 获取@提到我的列表（只返回objectid）
	 * @param type 对应主体的type
	 * @param objectIds 接受@的对象
	 * @param uid uid
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @return At列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterActionList getAtMeObjectList(String type, List<String> objectIds, long uid,
                                                int limit, boolean needTotal) throws DaoException;

	/**
	 * 获取@提到我的列表（只返回objectid）
	 * @param type 对应主体的type
	 * @param objectIds 接受@的对象
	 * @param uid uid
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return At列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtInterActionList getAtMeObjectList(String type, List<String> objectIds, long uid,
											int limit, boolean needTotal,
											long clientId, long appId) throws DaoException;

	/**
	 * 根据分栏名，获取分栏下热度降序排列（跟时间顺序）的对象信息
	 * @param type 对应主体的type
	 * @param categoryName
	 * @param uid uid  可选项，不传则不会判断当前用户是否赞过、收藏过
	 * @param limit
	 * @param offset
	 * @param needTotal
	 * @return
	 * @throws DaoException
	 */
	CmtIrtHotList getHotObjectListByCategory(String type, String categoryName, String customId, long uid,
										  int limit, int offset, boolean needTotal) throws DaoException;

	/**
	 * 根据分栏名，获取分栏下热度降序排列（跟时间顺序）的对象信息
	 * @param type 对应主体的type
	 * @param categoryName
	 * @param uid uid  可选项，不传则不会判断当前用户是否赞过、收藏过
	 * @param limit
	 * @param offset
	 * @param needTotal
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return
	 * @throws DaoException
	 */
	CmtIrtHotList getHotObjectListByCategory(String type, String categoryName, String customId, long uid,
											  int limit, int offset, boolean needTotal,
											  long clientId, long appId) throws DaoException;

	/**
	 * 获取根据热度排查的精选列表
	 * @param type 对应主体的type
	 * @param offset offset
	 * @param limit limit
	 * @return 精选列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtHandPickList getHandpickedObjectByHeat(String type, int offset, int limit, boolean needTotal,
			boolean needUtIds) throws DaoException;

	/**
	 * 获取根据热度排查的精选列表
	 * @param type 对应主体的type
	 * @param offset offset
	 * @param limit limit
	 * @return 精选列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtHandPickList getHandpickedObjectByHeat(String type, int offset, int limit, boolean needTotal,
												 boolean needUtIds,
												 long clientId, long appId) throws DaoException;

	/**
	 * 获取根据热度降序排列（跟时间顺序）的对象信息，并带当前用户是否赞、收藏
	 * @param type 对应主体的type
	 * @return cmtIrtHotListConfig
	 * @throws DaoException Dao异常
	 */
	CmtIrtHotList getHotObjectList(String type, String categoryName, long uid, int offset, int limit, boolean needTotal) throws DaoException;

	/**
	 * 获取根据热度降序排列（跟时间顺序）的对象信息，并带当前用户是否赞、收藏
	 * @param type 对应主体的type
	 * @return cmtIrtHotListConfig
	 * @throws DaoException Dao异常
	 */
	CmtIrtHotList getHotObjectList(String type, String categoryName, long uid, int offset, int limit, boolean needTotal,
								   long clientId, long appId) throws DaoException;

	/**
	 * 获取用户最近@的用户列表
	 * @param type 对应主体的type
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @return 用户列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtUidList getRecentAtUserList(String type, int limit, boolean needTotal) throws DaoException;

    /**
     * 获取自定义分栏配置信息
     * @param type 对应主体的type
     * @param category 对应分栏标识
     * @return 所属对象
     */
    CmtIrtConfig getCmtIrtConfig(String type, String category) throws DaoException;

	/**
	 * 获取用户最近@的用户列表
	 * @param type 对应主体的type
	 * @param limit 数量
	 * @param needTotal 是否需要总数
	 * @param clientId 客户端用户的ID
	 * @param appId 应用appkey
	 * @return 用户列表
	 * @throws DaoException Dao异常
	 */
	CmtIrtUidList getRecentAtUserList(String type, int limit, boolean needTotal,
									  long clientId, long appId) throws DaoException;
}
