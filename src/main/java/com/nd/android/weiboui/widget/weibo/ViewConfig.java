/*
 * Holds display flags for microblog views, with static factories that give the preset for each
 * screen. Each factory starts from the field defaults and sets only the flags it needs. Several
 * reuse createSNSListConfig and then add a component key. Every call returns a new object, so
 * callers may change its fields.
 */
package com.nd.android.weiboui.widget.weibo;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ViewConfig implements Serializable {
    /**
     * With a fixed id, Java serialization checks compatibility against this value instead of a
     * computed hash.
     */
    private static final long serialVersionUID = 1L;
    public boolean isNeedHandlePraiseState;
    public boolean isNeedFetchUserInfoAsync;
    public boolean isNeedShowRightTopEyeFlag;
    public boolean isNeedShowRightTopFlag;
    /**
     * Stays null in the SNS, virtual org and mood view presets.
     */
    public String componentKey;
    public boolean isNeedShowCircle;
    public boolean isNeedLoadForwardBroadcast;
    public boolean isCanClickAvatar;
    public boolean isMicroblogDetail;
    public boolean isShowGlancesNum = false;
    public boolean isNeedFooterBar = false;
    public boolean isShowLocation = true;
    public boolean forceCloseSelectCircle = false;
    /**
     * Stays -1 unless the detail preset sets it to 2.
     */
    public int requestCode = -1;
    public boolean isBlockFooter = false;
    public boolean isShowBarrage = false;
    public boolean isShowReward = true;
    public boolean isSingleSelect = false;

    public ViewConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Base list preset, reused by the public, my school, topic and virtual org list factories.
     */
    public static ViewConfig createSNSListConfig() {
        ViewConfig config = new ViewConfig();
        config.isNeedFooterBar = true;
        config.isCanClickAvatar = true;
        config.isNeedLoadForwardBroadcast = true;
        config.isShowGlancesNum = true;
        config.isNeedHandlePraiseState = true;
        config.isNeedShowRightTopFlag = true;
        return config;
    }

    /**
     * Gives the same result as createTopicListConfig: the SNS preset with key "A08".
     */
    public static ViewConfig createPublicListConfig() {
        ViewConfig config = createSNSListConfig();
        config.componentKey = "A08";
        return config;
    }

    public static ViewConfig createMySchoolListConfig() {
        ViewConfig config = createSNSListConfig();
        config.componentKey = "A26";
        return config;
    }

    /**
     * Unlike the SNS preset, praise state is not handled and the right top flag stays off. The eye
     * flag, footer blocking and async user fetch come from the arguments.
     */
    public static ViewConfig createMoodListConfig(boolean needShowEyesIcon, boolean isBlockFooter, boolean isNeedFetchUserInfoAsync) {
        ViewConfig config = new ViewConfig();
        config.isNeedFooterBar = true;
        config.isCanClickAvatar = true;
        config.isNeedLoadForwardBroadcast = true;
        config.isShowGlancesNum = true;
        config.isNeedHandlePraiseState = false;
        config.isNeedShowRightTopEyeFlag = needShowEyesIcon;
        config.isBlockFooter = isBlockFooter;
        config.isNeedFetchUserInfoAsync = isNeedFetchUserInfoAsync;
        config.componentKey = "A08";
        return config;
    }

    /**
     * Avatar clicks and forward broadcast stay off, and this is the only preset that turns on
     * isSingleSelect.
     */
    public static ViewConfig createBestSignListConfig() {
        ViewConfig config = new ViewConfig();
        config.isNeedFooterBar = true;
        config.isShowGlancesNum = true;
        config.isNeedHandlePraiseState = true;
        config.isNeedShowRightTopEyeFlag = true;
        config.componentKey = "A08";
        config.isSingleSelect = true;
        return config;
    }

    /**
     * The only preset that turns isShowReward off. It also has no footer bar and no component key.
     */
    public static ViewConfig createMoodViewConfig(boolean isNeedFetchUserInfoAsync) {
        ViewConfig config = new ViewConfig();
        config.isCanClickAvatar = true;
        config.isNeedLoadForwardBroadcast = true;
        config.isShowGlancesNum = true;
        config.isNeedHandlePraiseState = true;
        config.isNeedFetchUserInfoAsync = isNeedFetchUserInfoAsync;
        config.isShowReward = false;
        return config;
    }

    /**
     * The only preset that marks a detail view. It has no footer bar and uses request code 2.
     */
    public static ViewConfig createDetailConfig() {
        ViewConfig config = new ViewConfig();
        config.isCanClickAvatar = true;
        config.isMicroblogDetail = true;
        config.isShowGlancesNum = true;
        config.isNeedHandlePraiseState = true;
        config.isNeedShowCircle = true;
        config.requestCode = 2;
        config.componentKey = "A09";
        return config;
    }

    public static ViewConfig createTopicListConfig() {
        ViewConfig config = createSNSListConfig();
        config.componentKey = "A08";
        return config;
    }

    /**
     * Returns the SNS preset unchanged, so componentKey stays null.
     */
    public static ViewConfig createVirtualOrgListConfig() {
        return createSNSListConfig();
    }

    /**
     * Avatar clicks stay off here, while circles are shown, unlike the SNS preset.
     */
    public static ViewConfig createHomePageListConfig() {
        ViewConfig config = new ViewConfig();
        config.isNeedFooterBar = true;
        config.isShowGlancesNum = true;
        config.isNeedHandlePraiseState = true;
        config.isNeedLoadForwardBroadcast = true;
        config.isNeedShowCircle = true;
        config.isNeedShowRightTopFlag = true;
        config.componentKey = "A08";
        return config;
    }

    /**
     * The glance count and forward broadcast stay off.
     */
    public static ViewConfig createMsgAtMeListConfig() {
        ViewConfig config = new ViewConfig();
        config.isNeedFooterBar = true;
        config.isCanClickAvatar = true;
        config.isNeedHandlePraiseState = true;
        config.isNeedShowRightTopFlag = true;
        config.componentKey = "A08";
        return config;
    }

    /**
     * Matches the SNS preset except that forward broadcast stays off and the key is "A08".
     */
    public static ViewConfig createHotWeiboConfig() {
        ViewConfig config = new ViewConfig();
        config.isNeedFooterBar = true;
        config.isCanClickAvatar = true;
        config.isShowGlancesNum = true;
        config.isNeedHandlePraiseState = true;
        config.isNeedShowRightTopFlag = true;
        config.componentKey = "A08";
        return config;
    }
}
