/*
 * Exposes a JavaScript method under the entry "im.groupinfo" that turns a list of group ids into
 * name and avatar records. getGroupInfos checks its argument, then performs the lookup inside an
 * action handed to RxUtils.startAction. That action reads each group from the local MyGroups cache
 * and answers through the native context with success or fail.
 */
package com.nd.module_im.appFactoryComponent.js_module;

import android.support.annotation.Keep;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.RxUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Action0;

/**
 * 获取群信息
 */
@Keep
public class GetGroupInfoJsModule implements IJsModule {
    public GetGroupInfoJsModule() {
        // 永不执行，仅保留对Hack类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return "im.groupinfo";
    }

    /**
     * The answer is delivered through nativeContext rather than a return value, matching the
     * asynchronous declaration.
     */
    @JsMethod(sync = false)
    public void getGroupInfos(final INativeContext nativeContext, final JSONObject param) {
        if(param == null){
            nativeContext.fail(ProtocolUtils.getErrorMessage(false, "param is null"));
            return;
        }

        RxUtils.startAction(new Action0() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call() {
                try {
                    // Expects a param such as {"gids": ["101", "102"]}; a missing or non-array
                    // "gids" fails with "gids is null".
                    JSONArray jaGids = param.optJSONArray("gids");
                    if (jaGids == null) {
                        nativeContext.fail("gids is null");
                        return;
                    }

                    String gid;
                    JSONArray jaGroupInfo = new JSONArray();
                    JSONObject joGroupInfo;
                    for (int i = 0, size = jaGids.length(); i < size; i++) {
                        gid = jaGids.getString(i);
                        Group group = MyGroups.INSTANCE.getLocalGroupByGid(StringUtils.getLong(gid));
                        // Ids with no group in the local cache are skipped silently, so the output
                        // can be shorter than the input: gids ["101", "102"] with only 101 cached
                        // yields one record.
                        if (group == null) {
                            continue;
                        }
                        joGroupInfo = new JSONObject();
                        joGroupInfo.put("gid", gid);
                        joGroupInfo.put("gName", group.getGroupName());
                        // The avatar URI is looked up with the gid string as received.
                        joGroupInfo.put("gAvatar",
                                AvatarManger.instance.getDisplayUri(EntityGroupType.GROUP, gid));
                        jaGroupInfo.put(joGroupInfo);
                    }

                    // When no id matched, including an empty gids array, the caller gets a failure
                    // instead of an empty list.
                    if (jaGroupInfo.length() == 0) {
                        nativeContext.fail("groupInfos is emtpy");
                        return;
                    }

                    JSONObject joBack = new JSONObject();
                    joBack.put("groupInfos", jaGroupInfo);
                    nativeContext.success(joBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    nativeContext.fail("getGroupInfo Fail");
                }
            }
        });
    }
}
