/*
 * Reads the ranking component's settings from the app factory configuration, looking the bean up
 * again on every call with no caching. The host getters read the component's service bean and fall
 * back to built-in defaults when the bean or the key is missing. The display flags and show type
 * read the component config bean instead, each with its own default.
 */
package com.nd.sdp.android.ranking.util;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * 工具类
 *
 */
public class PropertiesUtils {
	/**
	 * 注入排行榜组件id
	 */
	public static final String s_RANKING_COMPONENT_ID = "com.nd.pbl.pblrankinglist";
	/**
	 * 排行榜注入host
	 */
	public static final String s_RANKING_HOST_KEY = "rank_service_host";
	public static final String s_RANKING_HOST_KEY_v2 = "rank_service_host_v2";
	public static final String s_REWARD_HOST_v2 = "reward_host";

	private static final String sDefalutHost = "http://rank-service.example";
	private static final String sRewardDefalutHost = "https://task-service.example/";

	public PropertiesUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 得到排行榜域名
	 * @return
	 */
	public static String getRankingHost() {
		String ret = sDefalutHost;
		IConfigBean rankingPropertiesbean = AppFactory.instance().getConfigManager().getServiceBean(s_RANKING_COMPONENT_ID);
		if (rankingPropertiesbean != null) {
			ret = rankingPropertiesbean.getProperty(s_RANKING_HOST_KEY, sDefalutHost);
		}
		return ret;
	}

	/**
	 * When the v2 key is unset, this falls back to the same default host as v1.
	 */
	public static String getRankingHostV2() {
		String ret = sDefalutHost;
		IConfigBean rankingPropertiesbean = AppFactory.instance().getConfigManager().getServiceBean(s_RANKING_COMPONENT_ID);
		if (rankingPropertiesbean != null) {
			ret = rankingPropertiesbean.getProperty(s_RANKING_HOST_KEY_v2, sDefalutHost);
		}
		return ret;
	}

	/**
	 * 获取领取奖励的hostname
	 * @return
	 */
	public static String getRewardHost() {
		// The reward default ends with '/', while the ranking default does not.
		String ret = sRewardDefalutHost;
		IConfigBean rankingPropertiesbean = AppFactory.instance().getConfigManager().getServiceBean(s_RANKING_COMPONENT_ID);
		if (rankingPropertiesbean != null) {
			ret = rankingPropertiesbean.getProperty(s_REWARD_HOST_v2, sRewardDefalutHost);
		}
		return ret;
	}
	
	/**
	 * 我的排名是否固定
     * @return
     */
	public static boolean getIsMyRankFix() {
		boolean isMyRankFix = false;
		// Defaults to false both when no config bean exists and when the key is absent.
		IConfigBean component = AppFactory.instance().getConfigManager().getComponentConfigBean(s_RANKING_COMPONENT_ID);
		if(component != null ){
			isMyRankFix = component.getPropertyBool("is_my_rank_fix", false);
		}
		
		return isMyRankFix;
	}
	
	/**
	 * 判断是否可以赠送鲜花
     * @return
     */
	public static boolean getIsSendFlower() {
		// Sending flowers stays off unless the config turns it on.
		boolean isSendFlower = false;
		
		IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(s_RANKING_COMPONENT_ID);
		if(bean != null ){
			isSendFlower = bean.getPropertyBool("is_send_flower",false);
		}
        
		return isSendFlower;
	}
	
	/**
	 * 是否点击后进入个人空间
     * @return
     */
	public static boolean getIsGoToPersonalPage(){
		// Defaults to true, so avatar taps lead to the personal page unless the config turns this
		// off.
		boolean isGoToPersonalPage = true;
		
		IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(s_RANKING_COMPONENT_ID);
		if(bean != null ){
			isGoToPersonalPage = bean.getPropertyBool("is_go_to_personal_page", true);
		}
        
		return isGoToPersonalPage;
	}
	
	/**
	 * 返回ShowType
     * @return
     */
	public static int getShowType(){
		// Defaults to 2. A configured value outside 0 to 3 is reset to 2, so 5 or -1 become 2,
		// while 3 is kept.
		int iType = 2;
		
		IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(s_RANKING_COMPONENT_ID);
		if(bean != null ){
			iType = bean.getPropertyInt("show_type", 2);
			
			if(iType > 3 || iType < 0){
				iType = 2;
			}
		}
		
		return iType;
	}
	
	/**
	 * 是否显示帮助
     * @return
     */
	public static boolean getIsShowHelpButton(){
		// Defaults to true when there is no bean or no key.
		boolean isShow = true;
		
		IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(s_RANKING_COMPONENT_ID);
		if(bean != null ){
			isShow = bean.getPropertyBool("show_help_button", true);
		}
        
		return isShow;
	}
}
