/*
 * Opens a chosen directory of a group's share space. The group ID comes from the "bizId" parameter
 * and the directory entity from "entityId", and both must parse to positive longs before
 * GroupShareManager is asked to jump there. Bad arguments are logged and dropped with no feedback
 * to the user.
 */
package com.nd.anroid.im.groupshare.component.page.impl;

import android.content.Context;
import android.util.Log;

import com.nd.anroid.im.groupshare.GroupShareManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.Map;

/**
 * R层跳转群网盘入口文件
 */
public class ComponentPage_JumpToSpecificDir extends ComponentPage_Base {
    /**
     * The group ID is read from the "bizId" key, not "gid".
     */
    public static final String Key_Gid = "bizId";
    public static final String Key_Entity_ID = "entityId";
    private static  final String Page_Name = "jump_to_specific_dir";

    public ComponentPage_JumpToSpecificDir() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return Page_Name;
    }

    /**
     * 从TBR跳转到群网盘主页,根据entity跳转指定目录
     * @param ctx    Context
     */
    @Override
    public void goPage(Context ctx, PageUri uri) {
        if (uri == null ||uri.getParam() == null || ctx == null) {
            Log.e(Page_Name, "argument Error");
            return;
        }

        // 获取跳转参数
        Map<String, String> params = uri.getParam();
        String gid = params.get(Key_Gid);
        String entityID = params.get(Key_Entity_ID);


        // 验证参数有效性
        long lGid = StringUtils.parseStringToLong(gid, 0);
        long lEntityID = StringUtils.parseStringToLong(entityID, 0);
        // Both IDs must be positive: bizId=12 with entityId missing gives lEntityID 0, so nothing
        // opens and both raw strings are logged.
        if (lGid <= 0 || lEntityID <= 0) {
            Log.e(Page_Name, "gid:" + gid + " entity_id:" + entityID + " error");
            return;
        }

        // 进入指定目录
        GroupShareManager.getInstance().jumpToSpecificDir(ctx, lGid, lEntityID);
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri uri) {
        return null;
    }
}
