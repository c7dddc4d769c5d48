package com.nd.sdp.android.ranking.userInterface;

import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;

/**
 * 对外提供的View层接口
 *
 */
public interface IRankViewInterface {

	/**
	 * 设置提供者模式回调参数
     * @param strCmpParam
     */
    void setCmpParam(String strCmpParam);
	
	/**
	 * 设置操作回调
     * @param callBack
     */
	void setOperateCallBack(IRankOperateCallBack callBack);
	
	/**
	 * 设置列表头部点击回调
     * @param callBack
     */
	void setHeadClickCallBack(IRankHeadClickCallBack callBack);
	
	/**
	 * 清空数据
	 */
	void clearData();
	
	/**
	 * 设置是否显示领取按钮
     * @param iRetrieveBtn
     */
	void setRetrieveBtn(int iRetrieveBtn);
	
	/**
	 * 获取我的排名信息
	 */
	void getMyRankingData();
	
	/**
	 * 获取动态和排行榜列表
	 * @param isBackGroundGet
	 * @param tableCode
	 * @param familyFilterName
	 * @param cycle
	 * @param rankingTitleTab
	 * @param rankingTitleTabTag
	 * @param scroll_type
	 */
	void getRankList(boolean isBackGroundGet, int cycleNum, String tableCode, String familyFilterName, String cycle, RankingTitleTab rankingTitleTab, RankingTitleTabTag rankingTitleTabTag, int scroll_type);
}
