/*
 * Opens the group share root directory for the group named by the uri's "gid" parameter. It first
 * checks the context, uri, parameters and a positive parsed ID; getPage adds no page description.
 */
package com.nd.anroid.im.groupshare.component.page.impl;

import android.content.Context;
import android.util.Log;

import com.nd.anroid.im.groupshare.GroupShareManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;

/**
 * 网盘组件化页面处理
 */
public class ComponentPage_GroupShare extends ComponentPage_Base {
    public static final String Key_Gid = "gid";
    public static final String Key_GroupType = "group_type";
    public static final String Key_ConvID = "conv_id";
    /**
     * Already lowercase, so it equals the factory's registry key "groupshare".
     */
    private static  final String Page_Name = "groupshare";

    public ComponentPage_GroupShare() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return Page_Name;
    }
    /**
     * 从TBR跳转到群网盘主页
     * @param ctx    Context
     */
    @Override
    public void goPage(Context ctx,PageUri uri) {
        if (uri == null ||uri.getParam() == null || ctx == null) {
            return;
        }

        // 获取跳转参数
        String gid = uri.getParam().get(Key_Gid);

        // 验证参数有效性
        long lGid = StringUtils.parseStringToLong(gid, 0);
        // Any gid that parses to 0 or below, including the 0 fallback given to the parser, is
        // logged and ignored; for example gid "abc" opens nothing.
        if (lGid <= 0) {
            Log.e(Page_Name, "gid:" + gid + " error");
            return;
        }

        // 进入群网盘根目录
        GroupShareManager.getInstance().jumpToRootDir(ctx, lGid);
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri uri) {
        return null;
    }
}
