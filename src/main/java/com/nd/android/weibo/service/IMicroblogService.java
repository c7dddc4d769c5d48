package com.nd.android.weibo.service;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Service for publishing, deleting, reposting, reading, reporting and ranking microblogs. Most
 * operations come in two forms: one without scope ids, and one that also takes a circle id and a
 * square id to direct the call to a given circle or square.
 */
public interface IMicroblogService {

	/**
	 * 发布微博
	 * 
	 * @param publishInfo 微博信息
	 * @return MicroblogInfo 微博详细实体
	 * @throws DaoException
	 */
	public MicroblogInfo createMicroblog(MicroblogPublishInfo publishInfo) throws DaoException;
	
	
	/**
	 * 创建微博
	 * @param publishInfo 微博信息
	 * @param circleId 圈子id
	 * @param squareId 广场id
	 * @return MicroblogInfo 微博详细实体
	 * @throws DaoException
	 */
	public MicroblogInfo createMicroblog(MicroblogPublishInfo publishInfo,long circleId,long squareId) throws DaoException;

	/**
	 * 创建广场微博
	 * @param publishInfo 微博信息
	 * @return MicroblogInfo 微博详细实体
	 * @throws DaoException
	 */
	public MicroblogInfo createSquareMicroblog(MicroblogPublishInfo publishInfo) throws DaoException;
	
	/**
	 * 创建广场微博
	 * @param publishInfo 微博信息
	 * @param circleId 圈子id
	 * @param squareId 广场id
	 * @return MicroblogInfo 微博详细实体
	 * @throws DaoException
	 */
	public MicroblogInfo createSquareMicroblog(MicroblogPublishInfo publishInfo,long circleId,long squareId) throws DaoException;
	
	/**
	 * 删除微博
	 * @param id 微博id
	 * @return MicroblogInfo 微博详细实体
	 * @throws DaoException
	 */
	public MicroblogInfo deleteMicroblog(String id) throws DaoException;
	
	/**
	 * 删除微博
	 * @param id 微博id
	 * @param circleId 圈子id
	 * @param squareId 广场id
	 * @return MicroblogInfo 微博详细实体
	 * @throws DaoException
	 */
	public MicroblogInfo deleteMicroblog(String id,long circleId,long squareId) throws DaoException;
	
	/**
	 * 转发微博，转发的来源为Android,用户选择的微博发布范围为无
	 * @param id 需要转发的微博id
	 * @param content 转发微博附带的内容
	 * @return MicroblogInfo 微博详细实体
	 * @throws DaoException 
	 */
	public MicroblogInfo repostMicroblog(String id,String content) throws DaoException;
	
	/**
	 * 转发微博，转发的来源为Android,用户选择的微博发布范围为无
	 * @param id 需要转发的微博id
	 * @param content 转发微博附带的内容
	 * @param circleId 圈子id
	 * @param squareId 广场id
	 * @throws DaoException 
	 */
	public MicroblogInfo repostMicroblog(String id,String content,long circleId,long squareId) throws DaoException;
	
	/**
	 * 转发微博
	 * @param id 需要转发的微博id
	 * @param content 转发微博附带的内容
	 * @param source 转发的来源
	 * @param selectedScope 用户选择的微博发布范围，可为null
	 * @throws DaoException 
	 */
	public  MicroblogInfo repostMicroblog(String id,String content,String source,MicroblogScope selectedScope) throws DaoException;
	
	/**
	 * 转发微博
	 * @param id 需要转发的微博id
	 * @param content 转发微博附带的内容
	 * @param source 转发的来源
	 * @param selectedScope 用户选择的微博发布范围，可为null
	 * @param circleId 圈子id
	 * @param squareId 广场id
	 * @throws DaoException 
	 */
	public  MicroblogInfo repostMicroblog(String id,String content,String source,MicroblogScope selectedScope,long circleId,long squareId) throws DaoException;
	
	
	/**
	 * Reposts from a prepared repost object; the other repost overloads build one of these and end
	 * here. Fields left unset on repostInfo, such as scope, are passed through to the data layer
	 * unchanged.
	 */
	public  MicroblogInfo repostMicroblog(MicroblogRepostInfo repostInfo,long circleId,long squareId) throws DaoException;
	
	/**
	 * 获取单条微博详细信息
	 * @param id 微博id
	 * @return MicroblogInfo 微博详细实体
	 * @throws DaoException
	 */
	public MicroblogInfo getMicroblogDetail(String id) throws DaoException;
	
	/**
	 * 获取单条微博详细信息
	 * @param id  微博id
	 * @param circleId  圈子id
	 * @param squareId  广场id
	 * @return MicroblogInfo 微博详细实体
	 * @throws DaoException
	 */
	public MicroblogInfo getMicroblogDetail(String id,long circleId,long squareId) throws DaoException;
	
	/**
	 * 获取转发微博列表
	 * @param id 微博Id
	 * @param maxId 最大微博Id
	 * @param size 微博数量
	 * @param isNeedCount 是否包含总数目
	 * @return MicroblogDetailList 转发微博列表实体
	 * @throws DaoException 
	 */
	public MicroblogDetailList getMicroblogRepostList(String id,long maxId, int size,boolean isNeedCount) throws DaoException;
	
	/**
	 * 获取转发微博列表
	 * @param id 微博Id
	 * @param maxId 最大微博Id
	 * @param size 微博数量
	 * @param isNeedCount 是否包含总数目
	 * @param circleId 圈子Id
	 * @param squareId 广场Id
	 * @return MicroblogDetailList 转发微博列表实体
	 * @throws DaoException 
	 */
	public MicroblogDetailList getMicroblogRepostList(String id,long maxId, int size,boolean isNeedCount,long circleId,long squareId) throws DaoException;
	
	/**
	 * 根据微博Id批量获取微博详细
	 * @param idList 微博id列表
	 * @return MicroblogDetailList 微博详细列表
	 * @throws DaoException 
	 */
	public MicroblogDetailList getMicroblogDetailList(List<String> idList) throws DaoException;
	
	/**
	 * 根据微博Id批量获取微博详细
	 * @param idList 微博id列表
	 * @param circleId 圈子Id
	 * @param squareId 广场Id
	 * @return MicroblogDetailList 微博详细列表
	 * @throws DaoException 
	 */
	public MicroblogDetailList getMicroblogDetailList(List<String> idList,long circleId,long squareId) throws DaoException;
	
	/**
	 * 微博举报
	 * @param id 微博Id
	 * @param type 投诉类型 1	垃圾广告<br/>
	 *						2	色情信息<br/>
	 *						3	诈骗信息<br/>
	 *						4	散布谣言<br/>
	 *						99	其他<br/>          
	 * @param content 举报内容
	 * @return MicroblogReportInfo 微博举报实体
	 * @throws DaoException 
	 */
	public MicroblogReportInfo reportMicroblog(String id,int type,String content) throws DaoException;
	
	/**
	 * 微博举报
	 * @param id 微博Id
	 * @param type 投诉类型 1	垃圾广告<br/>
	 *						2	色情信息<br/>
	 *						3	诈骗信息<br/>
	 *						4	散布谣言<br/>
	 *						99	其他<br/>          
	 * @param content 举报内容
	 * @param circleId 圈子Id
	 * @param squareId 广场Id
	 * @return MicroblogReportInfo 微博举报实体
	 * @throws DaoException 
	 */
	public MicroblogReportInfo reportMicroblog(String id,int type,String content,long circleId,long squareId) throws DaoException;
	
	/**
	 * 获取指定范围的热门话题列表
	 * @param page 页码
	 * @param size 每页数量
	 * @param isNeedCount 是否需要统计数量
	 * @return MicroblogTopicList 微博话题列表
	 * @throws DaoException
	 */
	public MicroblogTopicList getHotTopicList(int page, int size, boolean isNeedCount) throws DaoException;
	
	/**
	 * 获取指定范围的热门话题列表
	 * @param page 页码
	 * @param size 每页数量
	 * @param isNeedCount 是否需要统计数量
	 * @param circleId 圈子Id
	 * @param squareId 广场Id
	 * @return MicroblogTopicList 微博话题列表
	 * @throws DaoException
	 */
	public MicroblogTopicList getHotTopicList(int page, int size, boolean isNeedCount,long circleId,long squareId) throws DaoException;
	
	/**
	 * 获取指定联系人范围的热门话题列表
	 * @param scope 联系人范围
	 * @param page 页码
	 * @param size 每页数量
	 * @param isNeedCount 是否需要统计数量
	 * @return MicroblogTopicList 微博话题列表
	 * @throws DaoException 
	 */
	public MicroblogTopicList getHotTopicList(MicroblogScope scope, int page, int size, boolean isNeedCount) throws DaoException;
	
	/**
	 * 获取指定联系人范围的热门话题列表
	 * @param scope 联系人范围
	 * @param page 页码
	 * @param size 每页数量
	 * @param isNeedCount 是否需要统计数量
	 * @param circleId 圈子Id
	 * @param squareId 广场Id
	 * @return MicroblogTopicList 微博话题列表
	 * @throws DaoException
	 */
	public MicroblogTopicList getHotTopicList(MicroblogScope scope, int page, int size, boolean isNeedCount,long circleId,long squareId) throws DaoException;
	
	/**
	 * 话题页热门分类微博获取与更新
	 * @param id 话题id 为0位全部
	 * @return MicroblogGlanceInfo 微博浏览详情
	 * @throws DaoException
	 */
	public MicroblogGlanceInfo addMicroblogGlance(String id) throws DaoException;
	
	/**
	 * 话题页热门分类微博获取与更新
	 * @param id 话题id 为0位全部
	 * @param circleId 
	 * @param squareId
	 * @return MicroblogGlanceInfo
	 * @throws DaoException 
	 */
	public MicroblogGlanceInfo addMicroblogGlance(String id,long circleId,long squareId) throws DaoException;
	
	/**
	 * 标记顶置微博为已读
	 * @param id 微博Id
	 * @return MicroblogTopicList
	 * @throws DaoException 
	 */
	public MicroblogTopicList markTopicTopMircroblagRead(String id) throws DaoException;
	
	/**
	 * 热门微博设置
	 * @param id 微博Id
	 * @param period 1为更新最新微博，2为只修改时间，0为取消热门话题微博
	 * @return MicroblogInfo 最新热门微博
	 * @throws DaoException 
	 */
	public MicroblogInfo setBestMicroblog(String id,int period) throws DaoException;
	
	/**
	 * 获取指定范围的话题列表
	 * @param page 页码
	 * @param size 每页数量
	 * @param isNeedCount 是否需要统计数量
	 * @param scopeType 微博可见范围类型(見MicroblogVisualRangeType)
	 * @param scopeId 微博可见范围id
	 * @return MicroblogTopicList 微博话题列表
	 * @throws DaoException
	 */
	public MicroblogTopicList getSquareTopicList(int page, int size, boolean isNeedCount,String scopeType,String scopeId) throws DaoException;
}
