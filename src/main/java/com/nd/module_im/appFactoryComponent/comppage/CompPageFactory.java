/*
 * Keeps one registry that maps lower-cased page names to ICompPage handlers and routes navigation
 * requests to them. getInstance builds the single factory on first call, and its constructor fills
 * the map with the built-in handlers before any lookup can run. goPage, getPage and
 * goPageForResult each lower-case the PageUri's page name, look up the handler and delegate to it.
 * When no handler matches, goPage and goPageForResult show a "not supported" toast, goPage also
 * logs a warning, and getPage returns null. addCompPage is public, so more handlers can join the
 * same map after construction.
 */
package com.nd.module_im.appFactoryComponent.comppage;

import android.content.Context;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatActivitySkinSetting;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContact2;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContacts;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseContacts2;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChoseGroups;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_CloudContact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_CnfFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ConfFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Contact;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_DismissGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_EnterRecommendGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FontSizeSetting;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_FriendRemarkName;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupMembers;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupNotice;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupShare;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_MultiForwardMsg;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_MultiOnline;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_NewMsgNotifySetting;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OpenDebug;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_PadChatList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_PspList;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_RequestJoinGroup;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelChatFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelLocalFile;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelNodes;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelOrg;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_SelOrgNode;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Setting;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_TransferToAI;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CompPage的工程，近似WindowManager
 */
public final class CompPageFactory {
    /**
     * Lazily created by getInstance; the field is volatile, so the double-checked lock publishes
     * a fully constructed factory to every thread.
     */
    private static volatile CompPageFactory sInstance = null;
    /**
     * Keys are page names lower-cased when they are inserted, so a handler whose name is "Chat"
     * and a URI naming "CHAT" both map to the key "chat". Because the map is concurrent, lookups
     * on any thread can run alongside later addCompPage calls.
     */
    private Map<String, ICompPage> mCompPages;

    /**
     * 取得CompPageFactory
     *
     * @return 单例
     */
    public static CompPageFactory getInstance() {
        // The unlocked first check skips the lock on every call after creation. The second check
        // inside the lock stops two threads that both saw null from each building a factory.
        if (sInstance == null) {
            synchronized (CompPageFactory.class) {
                if (sInstance == null) {
                    sInstance = new CompPageFactory();
                }
            }
        }

        return sInstance;
    }

    /**
     * 构造
     */
    private CompPageFactory() {
        // The map must exist before initCompPage runs, because every addCompPage call writes into
        // it.
        mCompPages = new ConcurrentHashMap<>();
        initCompPage();
    }

    /**
     * Order decides name clashes: addCompPage keeps the first handler registered under a name and
     * silently drops any later handler whose lower-cased name is the same.
     */
    private void initCompPage() {
        addCompPage(new CompPage_Chat());// 聊天页面
        addCompPage(new CompPage_ChatList());// 聊天列表
        addCompPage(new CompPage_CloudContact());// 通讯录
        addCompPage(new CompPage_Contact());// 联系人
        addCompPage(new CompPage_GroupDetail());// 群详情
        addCompPage(new CompPage_GroupShare());// 群分享
        addCompPage(new CompPage_Setting());// 我的设置
        addCompPage(new CompPage_MultiOnline());// 多端登录
        addCompPage(new CompPage_CnfFile());// 云会议文件
        addCompPage(new CompPage_FriendGroup());// 好友分组
        addCompPage(new CompPage_FriendList());// 好友列表

        addCompPage(new CompPage_PadChatList());// iPad专用会话界面
        addCompPage(new CompPage_ChoseContact());// 选择联系人
        addCompPage(new CompPage_FontSizeSetting());// 字体大小设置
        addCompPage(new CompPage_DismissGroup()); // 解散群
        addCompPage(new CompPage_SelChatFile());
        addCompPage(new CompPage_SelLocalFile());
        addCompPage(new CompPage_ChoseContacts());
        addCompPage(new CompPage_SelOrg());
        addCompPage(new CompPage_ChoseContact2());
        addCompPage(new CompPage_ChoseGroups());
        addCompPage(new CompPage_MultiForwardMsg());
        addCompPage(new CompPage_GroupNotice()); // 群公告
        addCompPage(new CompPage_ChoseContacts2());

        addCompPage(new CompPage_SelNodes());
        addCompPage(new CompPage_OrgTree());
        addCompPage(new CompPage_EnterRecommendGroup());// 跳转到推荐群聊天
        addCompPage(new CompPage_NewMsgNotifySetting()); // 消息免打扰
        addCompPage(new CompPage_ChatActivitySkinSetting());

        addCompPage(new CompPage_RequestJoinGroup());
        addCompPage(new CompPage_FriendRemarkName());
        addCompPage(new CompPage_SelOrgNode());
        addCompPage(new CompPage_GroupMembers());
        addCompPage(new CompPage_PspList());
        addCompPage(new CompPage_TransferToAI());
        addCompPage(new CompPage_ConfFile());

        addCompPage(new CompPage_OpenDebug());
    }

    /**
     * Null handlers are ignored. The name is lower-cased so that the lookups in goPage, getPage
     * and goPageForResult, which lower-case the URI's name too, can find it. getPageName is called
     * twice here, so it must return the same value both times.
     */
    public void addCompPage(ICompPage compPage) {
        if (compPage == null) {
            return;
        }
        // The first registration wins: a duplicate name returns without replacing the stored
        // handler, so this method cannot override a page registered in the constructor.
        if (mCompPages.containsKey(compPage.getPageName().toLowerCase())) {
            return;
        }
        mCompPages.put(compPage.getPageName().toLowerCase(), compPage);
    }

    /**
     * 界面导航，使用CmpPage对应的模块的Activity
     *
     * @param context 传入一个上下文environment
     * @param uri     导航的URI
     */
    public void goPage(Context context, PageUri uri) {
        // The URI's page name is lower-cased to match the keys. For example, a page name of
        // "Contact_Choose" finds the handler stored under "contact_choose".
        ICompPage page = mCompPages.get(uri.getPageName().toLowerCase());
        if (page != null) {
            page.goPage(context, uri);
        } else {
            // When no handler exists for the name, nothing is opened: the user sees a short toast
            // and a warning with the full page URL is logged.
            Toast.makeText(context, R.string.im_chat_fun_not_support_check_version, Toast.LENGTH_SHORT).show();
            Logger.w("CompPageFactory", "goPage is not valid uri:" + uri.getPageUrl());
        }
    }

    /**
     * 获取pageWrapper
     *
     * @param context 传入一个上下文environment
     * @param uri     导航的URI
     * @return page的wrapper
     */
    public PageWrapper getPage(Context context, PageUri uri) {
        // The handler's PageWrapper is returned as is. Handlers that keep CompPage_Base's default
        // getPage return null, so callers get null both for unknown names and for those handlers.
        ICompPage page = mCompPages.get(uri.getPageName().toLowerCase());
        if (page != null) {
            return page.getPage(context, uri);
        }
        return null;
    }

    /**
     * 界面导航，且需要写回内容
     *
     * @param pageURI           导航的URI
     * @param activityForResult 调用该方法的上下文
     */
    public void goPageForResult(PageUri pageURI, ICallBackListener activityForResult) {
        // This is the same lookup as goPage. On a miss the toast uses the listener's activity
        // context, because this method has no Context parameter, and no warning is logged.
        ICompPage page = mCompPages.get(pageURI.getPageName().toLowerCase());
        if (page != null) {
            page.goPageForResult(pageURI, activityForResult);
        } else {
            Toast.makeText(activityForResult.getActivityContext(), R.string.im_chat_fun_not_support_check_version, Toast.LENGTH_SHORT).show();
        }
    }
}
