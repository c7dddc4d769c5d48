/*
 * Keeps the items of a microblog's "more" menu as static state behind a singleton, read from app
 * configuration. initActionMenuItems must run first to fill the item list and its flags.
 * buildActionMenuList then turns those items, the microblog's favorite state and its owner into
 * the label strings the menu shows. The favorite label appears only when the configuration named
 * it and BottomMenuManager allows favoriting.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

public enum ActionMenuManager {

    INSTANCE;

    //more配置项
    private static List<String> mActionMenuItems = new ArrayList<String>();
    private static boolean isFavoriteBottomMenuConfig = false;
    private static boolean isCallPraiseBottomMenuConfig = false;

    ActionMenuManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads each weiboMoreActionMenuItem in the weiboMoreActionMenuItemGroup config group in
     * order, dropping empty and repeated values. A null config leaves the earlier list untouched.
     */
    public void initActionMenuItems(IConfigBean iConfigBean) {
        if (iConfigBean != null) {
            mActionMenuItems.clear();
            String group = "weiboMoreActionMenuItemGroup";
            String key = "weiboMoreActionMenuItem";
            int count = iConfigBean.getGroupItemCount(group);
            for (int i = 0; i < count; i++) {
                String item = iConfigBean.getProperty(group, i, key);
                if (!TextUtils.isEmpty(item) && !mActionMenuItems.contains(item)) {
                    if (item.contains("favorite")) {
                        isFavoriteBottomMenuConfig = true;
                    } else if (item.contains("callTop")) {
                        isCallPraiseBottomMenuConfig = true;
                    }
                    mActionMenuItems.add(item);
                }
            }
        }
    }

    public static List<String> getActionMenuItems() {
        return mActionMenuItems;
    }

    /**
     * Walks the configured items in order: favorite gives the collect or cancel-collect label from
     * the microblog's FavoriteInfo, callTop gives the call-praise label, and other items add
     * nothing. Delete, when the microblog's uid equals the current user's, or report otherwise, is
     * always appended last, so the array never is empty. Example: items [callTop, favorite] with
     * favoriting allowed and an unfavorited post by someone else give [call praise, collect,
     * report].
     */
    public static String[] buildActionMenuList(Context mContext, MicroblogInfoExt mMicroblogInfo) {
        boolean isMy = mMicroblogInfo.getUid() == WeiboConfig.getCurrentUid();
        List<String> list = new ArrayList<String>();
        for (String item : mActionMenuItems) {
            if ("favorite".equalsIgnoreCase(item) && ActionMenuManager.isFavoriteBottomMenuConfig()) {//只有配置了收藏的时候
                FavoriteInfo favoriteInfo = mMicroblogInfo.getFavoriteInfo();
                if (favoriteInfo.isFavorite())
                    list.add(mContext.getString(R.string.weibo_cancel_collect));
                else
                    list.add(mContext.getString(R.string.weibo_collect));
            } else if ("callTop".equalsIgnoreCase(item)) {
                list.add(mContext.getString(R.string.weibo_call_praise));
            }
        }
        if (isMy) {
            list.add(mContext.getString(R.string.weibo_delete_weibo));
        } else {
            list.add(mContext.getString(R.string.weibo_report_weibo));
        }
        String[] ret = new String[list.size()];
        list.toArray(ret);
        return ret;
    }

    /**
     * 是否需要收藏功能
     *
     * @return
     */
    public static boolean isFavoriteBottomMenuConfig() {
        // Both the config flag and the availability check in BottomMenuManager must hold.
        return isFavoriteBottomMenuConfig && BottomMenuManager.isNeedFavoriteFunction();
    }
}
