/*
 * Helpers for the ranking UI: showing the current user's avatar, handling avatar taps, building
 * the target page URL from an item's click configuration, firing app events for personal pages and
 * flowers, and reading a key from a parameter string. An avatar tap goes first to the configured
 * click target through commonGoPage, which builds the URL with getCmpUrl. Only when no target is
 * configured does it fall back to the personal-page event.
 */
package com.nd.sdp.android.ranking.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.GoPageParam;
import com.nd.sdp.android.ranking.entiy.RankingClickCmp;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 工具类
 *
 */
public class RankingUtils {

	public RankingUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * 显示当前用户头像
     * @param ivAvatar
     * @param listener
     */
	public static void displayCurUserAvatar(ImageView ivAvatar,ImageLoadingListener listener) {
		if (ivAvatar != null) {
			// Clears the old bitmap first so a stale avatar is not shown while the new one loads.
			ivAvatar.setImageBitmap(null);

			String strCurUserRealAvatar = ImagePreProcessUtils.preProcessingImageUrl(CsManager.getRealAvatar(RankingConstants.getUserId(),"",240),240);
			
			// Removing the URL from both the memory and disk caches makes the loader fetch the
			// avatar again, so a changed avatar shows at once.
			MemoryCacheUtils.removeFromCache(strCurUserRealAvatar, ImageLoader.getInstance().getMemoryCache());
			DiskCacheUtils.removeFromCache(strCurUserRealAvatar, ImageLoader.getInstance().getDiskCache());
			
            if (listener != null) {
				ImageLoader.getInstance().displayImage(strCurUserRealAvatar, ivAvatar,ImageLoaderUtils.getCircleDisplayOptions(),listener);
			} else {
				ImageLoader.getInstance().displayImage(strCurUserRealAvatar, ivAvatar,ImageLoaderUtils.getCircleDisplayOptions());
			}
		}
	}
    
    /**
     * 处理点击头像，目前是点击头像，跳转到个人空间
     * @param mContext
     * @param itemData
     */
    public static void dealClickAvatar(Context mContext,final RankingItemData itemData) {
        if (itemData != null) {
        	//点击头像跳转到设置的页面
        	if(itemData.getClickCmp() != null && !TextUtils.isEmpty(itemData.getClickCmp().getAvatarClickedCmp())){
        		// A configured avatar target takes priority and returns early, which skips the
        		// personal-page fallback below.
        		GoPageParam param = new GoPageParam(itemData.getUid(),itemData.getRank(),"avatar");
        		commonGoPage(mContext, itemData.getClickCmp(), param);
        		return;
        	}
        	
            // The fallback only applies when the config allows it and the item's style type is 0.
            if (PropertiesUtils.getIsGoToPersonalPage() && itemData.getStyleType() == 0) {
                MapScriptable param = new MapScriptable();
                try {
                    // A numeric uid is passed as a long, so '12345' becomes 12345. Any other text,
                    // such as 'abc', is passed as the original string.
                    long uid = Long.parseLong(itemData.getUid());
                    param.put("uid",uid);
                } catch (NumberFormatException e) {
                    param.put("uid", itemData.getUid());
                }

                triggerGoPersonalPageEvent(mContext, param);
            }
        }
    }
    
    /**
     * 触发日出个人空间事件
     * @param mContext
     * @param param
     */
    public static void triggerGoPersonalPageEvent(Context mContext, final MapScriptable param) {
        // For guests the call does nothing, and no event is fired.
        if (!UCManager.getInstance().isGuest()) {
        	AppFactory.instance().triggerEvent(StyleUtils.contextThemeWrapperToActivity(mContext), "event_go_personal_page", param);
        }
    }
    
    /**
     * 触发赠送鲜花事件
     * @param mContext
     * @param param
     */
    public static void triggerSendFlowerEvent(Context mContext, final MapScriptable param) {
        if (!UCManager.getInstance().isGuest()) {
        	AppFactory.instance().triggerEvent(StyleUtils.contextThemeWrapperToActivity(mContext), "event_send_flower", param);
        }
    }

    /**
     * 获取排行榜点击后的Url
     * @param clickCmp
     * @param param
     * @return
     */
    public static String getCommonGopageUrl(RankingClickCmp clickCmp,GoPageParam param){
    	// An empty string here tells commonGoPage not to navigate.
    	if(clickCmp == null || param == null){
    		return "";
    	}
    	
    	return getCmpUrl(clickCmp, param);
    }


    /**
     * 通用的gopage方法
     * @param context
     * @param clickCmp
     * @param param
     */
    public static void commonGoPage(Context context,RankingClickCmp clickCmp,GoPageParam param){
    	String strUrl =getCommonGopageUrl(clickCmp, param);
    	if(TextUtils.isEmpty(strUrl)){
    		return;
    	}

    	commonGoPage(context, strUrl);
    }
    
    /**
     * 通用的gopage方法
     * @param context
     * @param strUrl
     */
    public static void commonGoPage(Context context,String strUrl){
        AppFactory.instance().goPage(StyleUtils.contextThemeWrapperToActivity(context), strUrl);
    }
    
    /**
     * 获取点击对应的cmp
     * @param clickCmp
     * @param param
     * @return
     */
    private static String getCmpUrl(RankingClickCmp clickCmp,GoPageParam param){
    	StringBuilder sb = new StringBuilder();
    	// An unknown click action leaves the builder empty, and the method then returns an empty
    	// string.
    	switch (param.getClickAction()) {
		case "card":
			sb.append(clickCmp.getCardClickedCmp());
			break;
		case "avatar":
			sb.append(clickCmp.getAvatarClickedCmp());
			break;
		case "simulation1":
			sb.append(clickCmp.getSimulation1ClickedCmp());
			break;
		default:
			break;
		}
    	
    	if(sb.length() == 0){
    		return "";
    	}
    	
    	//添加自定义参数
    	if(!TextUtils.isEmpty(RankingConstants.sCMP_TRANSMISSION_PARAM)){
    		// The separator is '?' when the URL has no query yet and '&' otherwise. For example,
    		// target 'page' with transmission parameter 'a=1' and action 'card' becomes
    		// 'page?a=1&pblrankinglist_click_action=card'.
    		sb.append(sb.toString().indexOf("?") == -1 ? "?" : "&").append(RankingConstants.sCMP_TRANSMISSION_PARAM);
    	}
    	
    	//添加自定义参数 点击动作
    	sb.append(sb.toString().indexOf("?") == -1 ? "?" : "&").append("pblrankinglist_click_action=" + param.getClickAction());

    	// Every occurrence of the two placeholders is replaced with the clicked user's uid and
    	// rank, after the extra parameters have been added.
    	return sb.toString().replace("${uid_dest_pblrankinglist}", param.getClickedUserUid()).replace("${rank_dest_pblrankinglist}", param.getClickedUserRank());
    }

    /**
     * 从CMP中获取需要的key的值
     * @param strCmpUrl
     * @param strKey
     * @return
     */
	public static String getKeyValueFromCmpUrl(String strCmpUrl,String strKey){
    	// An empty URL returns "".
    	if(TextUtils.isEmpty(strCmpUrl)){
    		return "";
    	}

    	// Splitting on '&' leaves any path before '?' attached to the first piece, which can still
    	// match: 'page?tab=2' with key 'tab' gives '2'.
    	String[] params =strCmpUrl.split("[&]");
    	
    	if(params == null){
    		return "";
    	}
    	
    	for(String strPara : params){
    		if(TextUtils.isEmpty(strPara)){
    			continue;
    		}
    		
    		// The match is a substring test, so key 'id' also matches 'uid=5' and returns '5'.
    		// Only the text between the first and second '=' is returned, and the first matching
    		// piece wins.
    		if(strPara.contains(strKey + "=")){
    			String[] tabDatas = strPara.split("[=]");
    			if(tabDatas != null && tabDatas.length > 1){
    				return tabDatas[1];
    			}
    			
    		}
    	}

    	// Reached when no piece matched, or when each matching piece had nothing after '='.
    	return "";
    }
}
