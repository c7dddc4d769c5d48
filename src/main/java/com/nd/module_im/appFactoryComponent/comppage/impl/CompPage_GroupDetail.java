/*
 * Opens group settings for the group_detail page and reads the group options configured for that
 * page. doOnAllowGoPage parses groupId and starts GroupSettingActivity. Each static getter reads
 * one property from the group_detail or group_invitation_letter page configuration, passing a
 * built-in default.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.group.JoinGroupStrategy;
import com.nd.module_im.group.setting.activity.GroupSettingActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

public class CompPage_GroupDetail extends CompPage_QuitUserPreCheck
{

    private static final String PAGE_GROUP_DETAIL = "group_detail";
    private static final String KEY_GROUP_ID = "groupId";
    /**
     * Full component URI of this page, used as the key for reading its configuration properties.
     */
    public static final String PAGE_CHAT_ID = "cmp://com.nd.social.im/group_detail";

    private static final String PAGE_INVITATION_ITEMS = "group_invitation_letter_items";
    private static final String PAGE_INVITATION = "group_invitation_letter";
    /**
     * URI of the invitation-letter page, whose configuration holds the allowed invitation
     * operations.
     */
    public static final String PAGE_GROUP_INVITATION = "cmp://com.nd.social.im/"+PAGE_INVITATION;

    @Override
    public String getPageName() {
        return PAGE_GROUP_DETAIL;
    }

    @Override
    public void doOnAllowGoPage(Context context, PageUri pageUri) {
        try {
            Map<String, String> params = pageUri.getParam();
            if (params == null) {
                Logger.w("imComponent", "params is null");
                return;
            }
            // A missing groupId reaches Long.parseLong as null and throws NumberFormatException.
            // The catch below swallows it, so nothing opens and only a stack trace is printed.
            GroupSettingActivity.start(context, Long.parseLong(params.get(KEY_GROUP_ID)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取群空间链接
     * @param gid 群id
     */
    public static String getGroupSpaceUrl(final String gid){
        String key = "im_group_space_url";
        String defaultUrl = "online://com.nd.sdp.component.group-space-biz/home?_maf_menu_ids=none&gid="+gid;
        IConfigBean bean =  AppFactory.instance().getConfigManager().getPageConfigBean(PAGE_CHAT_ID);
        PageUri pageUri = null;
        if(bean != null) {
            pageUri = bean.getPropertyPageUri(key, null);
        }
        String pageUriStr = null;
        if(pageUri != null){
            pageUriStr = pageUri.toString();
        }
        // With no configured URI the default group-space address is returned. Otherwise gid is
        // appended as a query parameter, so "home" becomes "home?gid=42" and "home?x=1" becomes
        // "home?x=1&gid=42".
        if(TextUtils.isEmpty(pageUriStr))
            return defaultUrl;
        pageUriStr = pageUriStr.contains("?") ? pageUriStr + "&": pageUriStr+ "?";
        pageUriStr += "gid="+gid;
        return pageUriStr;
    }

    /**
     * 是否支持阅后即焚
     */
    public static boolean isSupportBurnMsgGroup(){
        String key = "im_support_burn_message_group";
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, key, false);
    }

    /**
     * 群成员列表项是否可点击
     */
    public static boolean getGroupMemberClickable(){
        String key = "im_group_member_list_cell_click_enable";
        // Unlike the other flags this one defaults to true, so member rows stay clickable unless
        // the configuration turns them off.
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, key , true);
    }

    /**
     * 是否支持付费进群
     */
    public static boolean isSupportGroupPayJoinEnable(){
        String key = "im_entry_group_pay_enable";
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, key, false);
    }

    /**
     * 高级群验证
     */
    public static boolean isUseAdvancedGroupVerification(){
        String key = "use_advanced_group_verification";
        return IMComConfig.getBoolProperty(PAGE_CHAT_ID, key, false);
    }

    public static JoinGroupStrategy getJoinGroupStrategy(){
        String key = "im_group_join_type";
        // The type is read as a string with "1" as the default, then parsed to an int and mapped
        // by JoinGroupStrategy.fromType; a non-numeric value makes Integer.parseInt throw.
        String typeStr = IMComConfig.getPageConfigBean(PAGE_CHAT_ID).getProperty(key, "1");
        int type = Integer.parseInt(typeStr);
        return JoinGroupStrategy.fromType(type);
    }

    /**
     * 加群申请提交时的内容模板
     */
    public static String getJoinGroupInvitationTemplate(){
        String key = "im_group_invitation_template";
        return IMComConfig.getPageConfigBean(PAGE_CHAT_ID).getProperty(key, "");
    }

    /**
     * 获取群内申请列表的操作项
     */
    public static String getGroupInvitationAllowContent(){
        String key = PAGE_INVITATION_ITEMS;
        IConfigBean configBean = IMComConfig.getPageConfigBean(PAGE_GROUP_INVITATION);
        // Missing configuration for the invitation page yields an empty string, the same value the
        // property default gives.
        if (configBean==null){
            return "";
        }
        return configBean.getProperty(key,"");
    }
}
