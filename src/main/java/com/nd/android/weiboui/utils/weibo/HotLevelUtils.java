/*
 * Maps a praise count to a hot level against three ascending thresholds, copper, silver and gold,
 * and is gated by PROPERTY_HOT_LEVEL_SHOW. applyHotLevelBadge sets a medal icon and a matching
 * background. It keeps the last icon id in the icon's view tag so the image is not reloaded when
 * the level is unchanged. showHotLevelToast fires only when a count increase crosses the next
 * threshold. getHotLevelMessage picks between two phrasings for the new level.
 */
package com.nd.android.weiboui.utils.weibo;

import static com.nd.weibo.WeiboComponent.PROPERTY_HOT_LEVEL_ONE;
import static com.nd.weibo.WeiboComponent.PROPERTY_HOT_LEVEL_THREE;
import static com.nd.weibo.WeiboComponent.PROPERTY_HOT_LEVEL_TWO;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.util.Random;

public class HotLevelUtils {

	/**
	 * 获取热门等级标签
	 * 
	 * @param praiseCnt 微博的赞数
	 * @param bg 放背景图像的View
	 * @param icon 放标签的ImageView
	 */
	public static void applyHotLevelBadge(int praiseCnt, View bg, ImageView icon) {
		if (WeiboComponent.PROPERTY_HOT_LEVEL_SHOW) {
			// 当前对应等级图标
			int newIconResId = 0;
			int newBgResId = R.drawable.social_weibo_bg_picture_normal;
			// Below PROPERTY_HOT_LEVEL_ONE no range matches, so the icon id stays 0 and the normal
			// background is kept.
			if (praiseCnt >= PROPERTY_HOT_LEVEL_ONE && praiseCnt < PROPERTY_HOT_LEVEL_TWO) {				
				newIconResId = R.drawable.social_weibo_bg_medals_copper;
				newBgResId = R.drawable.social_weibo_bg_picture_copper;
			} else if (praiseCnt >= PROPERTY_HOT_LEVEL_TWO && praiseCnt < PROPERTY_HOT_LEVEL_THREE){
				newIconResId = R.drawable.social_weibo_bg_medals_silver;
				newBgResId = R.drawable.social_weibo_bg_picture_silver;
			} else if (praiseCnt >= PROPERTY_HOT_LEVEL_THREE){
				newIconResId = R.drawable.social_weibo_icon_medals_gold;
				newBgResId = R.drawable.social_weibo_bg_picture_gold;
			}
			// 原来对应等级图标
			int oldIconResId = 0;
			// The tag is the Integer written below, and the cast relies on no other code tagging
			// this view.
			if(icon.getTag()!=null) { 
				oldIconResId = (Integer) icon.getTag();
			}
			
			// Icon id 0 means no level. INVISIBLE keeps the icon's layout space, unlike GONE.
			if (newIconResId == 0) {
				icon.setVisibility(View.INVISIBLE);
			} else {
				// Reloading is skipped when the level matches the one already shown.
				if (oldIconResId != newIconResId) {
					icon.setImageResource(newIconResId);
				}
				icon.setVisibility(View.VISIBLE);
				icon.setTag(newIconResId);				
			}

			// 原来对应等级背景
			int oldBgResId = 0;
			if(bg.getTag()!=null) { 
				oldBgResId = (Integer) bg.getTag();
			}
			if (oldBgResId != newBgResId) {
				bg.setBackgroundResource(newBgResId);
			}
			// 记录现在显示的图像
			bg.setTag(newIconResId);
		} else {
			// With the feature off only the icon is hidden, and the background is left as it was.
			icon.setVisibility(View.INVISIBLE);
		}
	}
	
	private static String getHotLevelMessage(int praiseCnt) {
		Context ctx = WeiboConfig.appContext;
		String str = "";
		// Seeding with the current time and taking one boolean gives a roughly even choice of
		// which phrasing to show.
		Random rand = new Random(System.currentTimeMillis());
		boolean showrand = rand.nextBoolean();
		// Counts below PROPERTY_HOT_LEVEL_ONE match no branch and return an empty string.
		if (praiseCnt >= PROPERTY_HOT_LEVEL_ONE && praiseCnt < PROPERTY_HOT_LEVEL_TWO) {
			if (showrand) {
				// The bronze phrasing formats the first threshold value into its text. The silver
				// and gold phrasings take no argument.
				str = String.format(ctx.getString(R.string.weibo_xiaoyou_bronze_standings), PROPERTY_HOT_LEVEL_ONE);
			} else {
				str = String.format(ctx.getString(R.string.weibo_xiaoyou_rise_standings), ctx.getString(R.string.weibo_xiaoyou_bronze));
			}
		} else if (praiseCnt >= PROPERTY_HOT_LEVEL_TWO && praiseCnt < PROPERTY_HOT_LEVEL_THREE){
			if (showrand) {
				str = ctx.getString(R.string.weibo_xiaoyou_silver_standings);
			} else {
				str = String.format(ctx.getString(R.string.weibo_xiaoyou_rise_standings), ctx.getString(R.string.weibo_xiaoyou_silver));
			}
		} else if (praiseCnt >= PROPERTY_HOT_LEVEL_THREE){
			if (showrand) {
				str = ctx.getString(R.string.weibo_xiaoyou_golden_standings);
			} else {
				str = String.format(ctx.getString(R.string.weibo_xiaoyou_rise_standings), ctx.getString(R.string.weibo_xiaoyou_golden));
			}
		}
		return str;
	}
	
	public static void showHotLevelToast(Context context, int oldPraiseCnt, int newPraiseCnt) {
		if (!WeiboComponent.PROPERTY_HOT_LEVEL_SHOW) return;
		// Unchanged or falling counts never toast.
		if (newPraiseCnt > oldPraiseCnt) {
			boolean needToast = false;
			// Only the threshold just above the old count is tested, so a count already at or
			// above PROPERTY_HOT_LEVEL_THREE never toasts.
			if (oldPraiseCnt < PROPERTY_HOT_LEVEL_ONE) {
				if (newPraiseCnt >= PROPERTY_HOT_LEVEL_ONE) {
					needToast=true;
				}
			} else if (oldPraiseCnt < PROPERTY_HOT_LEVEL_TWO) {
				if (newPraiseCnt >= PROPERTY_HOT_LEVEL_TWO) {
					needToast=true;
				}
			} else if (oldPraiseCnt < PROPERTY_HOT_LEVEL_THREE) {
				if (newPraiseCnt >= PROPERTY_HOT_LEVEL_THREE) {
					needToast=true;
				}
			}
			if (needToast) {
				// The message follows the new count. A jump from below level one straight past
				// level three crosses level one and shows a gold message.
				ToastPopupUtils.showShortToast(context, getHotLevelMessage(newPraiseCnt));
			}
		}
	}
}
