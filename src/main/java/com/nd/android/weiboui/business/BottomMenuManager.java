/*
 * Holds the microblog bottom menu as static state behind a singleton: the configured item list,
 * one flag per feature (share, praise, up/down vote, comment, forward), and whether the built-in
 * default menu is in use. initWeiboBottomMenuItems fills this from configuration and should run
 * before the getters are read. The need-functions combine the flags with component properties,
 * post permission and installed components to decide what is shown, and getAllCountObjectType
 * lists the count types to request.
 */
package com.nd.android.weiboui.business;

import android.text.TextUtils;

import com.nd.android.weiboui.CmpCategoryUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import utils.SocialShareUtils;

public enum BottomMenuManager {

    INSTANCE;

    //微博底部菜单配置项
    private static List<String> sWeiboBottomMenuItems = new ArrayList<String>();
    private static boolean sIsDefaultBottomMenuItems = false;
    private static boolean isShareBottomMenuConfig = false;
    private static boolean isPraiseBottomMenuConfig = false;//点赞
    private static boolean isUpStepBottomMenuConfig = false;//顶贬
    private static boolean isCommentBottomMenuConfig = false;//评论
    private static boolean isForwardBottomMenuConfig = false;//转发

    BottomMenuManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取微博底部菜单配置项
     *
     * @param iConfigBean
     */
    public void initWeiboBottomMenuItems(IConfigBean iConfigBean) {
        // With a null config nothing is reset, so an earlier list stays, or the default set is
        // added if the list is empty.
        if (null != iConfigBean) {
            sWeiboBottomMenuItems.clear();
            sIsDefaultBottomMenuItems = false;
            isShareBottomMenuConfig = false;
            isPraiseBottomMenuConfig = false;
            isUpStepBottomMenuConfig = false;
            isCommentBottomMenuConfig = false;
            isForwardBottomMenuConfig = false;
            String group = "weiboBottomMenuItemGroup";
            String key = "weiboBottomMenuItem";
            int count = iConfigBean.getGroupItemCount(group);
            for (int i = 0; i < count; i++) {
                String item = iConfigBean.getProperty(group, i, key);
                // Empty and duplicate items are skipped. The flags are reset for each new configuration.
                if (!TextUtils.isEmpty(item) && !sWeiboBottomMenuItems.contains(item)) {

                    if (item.contains("share")) {
                        isShareBottomMenuConfig = true;
                    } else if (item.contains("comment")) {
                        isCommentBottomMenuConfig = true;
                    } else if (item.contains("forward")) {
                        isForwardBottomMenuConfig = true;
                    } else if (item.contains("praise")) {
                        // Praise and top_tread exclude each other: whichever comes first in the
                        // config wins, and the later one is skipped entirely and not added to the
                        // list. Example: [praise, top_tread] keeps only praise; [top_tread,
                        // praise] keeps only top_tread.
                        if (isUpStepBottomMenuConfig)
                            continue;
                        isPraiseBottomMenuConfig = true;
                    } else if (item.contains("top_tread")) {
                        if (isPraiseBottomMenuConfig)
                            continue;
                        isUpStepBottomMenuConfig = true;
                    }
                    // Items that match none of the keywords, such as favorite, are still kept in
                    // the list.
                    sWeiboBottomMenuItems.add(item);
                }
            }
        }
        // A config with no items, or only empty ones, falls back to the default menu.
        if (sWeiboBottomMenuItems.isEmpty()) {
            initBottomMenuByDefault();
        }

    }

    //默认微博底部菜单有收藏、转发、评论和点赞
    private void initBottomMenuByDefault() {
        // Marking the default makes forwarding depend on the retweet-hide property instead of the
        // forward flag.
        sIsDefaultBottomMenuItems = true;
        sWeiboBottomMenuItems.add("favorite");
        sWeiboBottomMenuItems.add("forward");
        isForwardBottomMenuConfig = true;
        sWeiboBottomMenuItems.add("comment");
        isCommentBottomMenuConfig = true;
        sWeiboBottomMenuItems.add("praise");
        isPraiseBottomMenuConfig = true;
    }

    public static List<String> getWeiboBottomMenuItems() {
        return sWeiboBottomMenuItems;
    }


    /**
     * 是否为默认的微博底部菜单项
     *
     * @return
     */
    public static boolean isDefaultBottomMenuItems() {
        return sIsDefaultBottomMenuItems;
    }

    public static boolean isWeiboShareBottomMenuConfig() {
        return isShareBottomMenuConfig;
    }

    /**
     * 是否分享功能
     *
     * @return
     */
    public static boolean isNeedShareFunction() {
        boolean show = false;
        // Share is offered only when the share web address property is set and SocialShareUtils
        // allows the share button for the app context.
        if (!TextUtils.isEmpty(WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL)) {
            show = SocialShareUtils.showShareBtnAble(AppFactory.instance().getIApfApplication().getApplicationContext());
        }
        return show;
    }

    /**
     * 是否需要收藏功能
     *
     * @return
     */
    public static boolean isNeedFavoriteFunction() {
        // Favoriting is off whenever org IDs are present or the collection component is not
        // available.
        if (WeiboConfig.hasOrgIds() ||
                !CmpCategoryUtils.isComponentAvailable("com.nd.social.collection")) {
            return false;
        } else {
            return true;
        }
    }



    /**
     * 是否需要赞赞功能
     *
     * @return
     */
    public static boolean isWeiboPraiseBottomMenuConfig() {
        return isPraiseBottomMenuConfig;
    }


    /**
     * 是否需要顶踩功能
     *
     * @return
     */
    public static boolean isWeiboUpStepBottomMenuConfig() {
        return isUpStepBottomMenuConfig;
    }

    /**
     * 是否需要评论功能
     *
     * @return
     */
    public static boolean isWeiboCommentBottomMenuConfig() {
        return isCommentBottomMenuConfig;
    }

    /**
     * 是否需要转发功能
     *
     * @return
     */
    public static boolean isWeiboForwardBottomMenuConfig() {
        return isForwardBottomMenuConfig;
    }

    /**
     * 是否需要转发的功能
     *
     * @return
     */
    public static boolean isNeedForwardFunction() {

        // Forwarding first needs the compose button to be visible and the user to have post
        // permission. After that, the retweet-hide property decides for the default menu, and the
        // forward flag decides otherwise. Example: a custom menu without forward gives false even
        // with post permission.
        boolean forward = !WeiboComponent.PROPERTY_COMPOSE_WEIBO_BUTTON_HIDE
                && WeiboViewUtils.hasPostWeiboPermission();

        if(INSTANCE.isDefaultBottomMenuItems()) {
            forward = forward && !WeiboComponent.PROPERTY_RETWEET_FUNCTION_HIDE;
        }else {
            forward = forward && INSTANCE.isWeiboForwardBottomMenuConfig();
        }
        return forward;
    }
    /**
     *
     * 是否可以展示转发的item（一条wb）
     */
    public static boolean isToShowForwardItem(){
        // Makes the same default-or-configured choice as isNeedForwardFunction, but without the
        // compose-button and permission checks.
        return INSTANCE.isDefaultBottomMenuItems() ? !WeiboComponent.PROPERTY_RETWEET_FUNCTION_HIDE : INSTANCE.isWeiboForwardBottomMenuConfig();
    }
    /**
     * Comment and praise are always requested. Share is added only when it is both configured and
     * allowed by isNeedShareFunction, and tread only when top_tread was configured. Example:
     * config [share, top_tread] with sharing allowed gives [comment, praise, share, tread].
     */
    public static List<String> getAllCountObjectType(){
        List<String> objectType = new ArrayList<>();
        objectType.add("comment");
        objectType.add("praise");
        if(!BottomMenuManager.isWeiboShareBottomMenuConfig()||!BottomMenuManager.isNeedShareFunction()) {
        }else{
            objectType.add("share");
        }
        if(BottomMenuManager.isWeiboUpStepBottomMenuConfig()){
            objectType.add("tread");
        }
        return objectType;
    }

}
