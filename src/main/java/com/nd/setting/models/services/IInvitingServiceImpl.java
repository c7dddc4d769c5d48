/*
 * Loads invitation info for a role from a view stored under the page name role_Android. It copies
 * the view's title and content, then parses its addition JSON for the icon and url.
 */
package com.nd.setting.models.services;

import android.util.Log;

import com.nd.android.pagesdk.bean.ViewInfo;
import com.nd.android.pagesdk.dao.ViewInfoDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.models.bean.InvitingInfo;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;

class IInvitingServiceImpl implements IInvitingService {

    private static final String TAG = IInvitingServiceImpl.class.getSimpleName();

    IInvitingServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public InvitingInfo fetchInvitingInfo(String role, boolean ignoreCache) throws DaoException {
        InvitingInfo result = null;
        // 获取邀请信息时，页面名由role + Android组成，即已经包含平台信息
        ViewInfoDao dao = new ViewInfoDao(role + "_" + ServiceFactory.PLATFORM, ServiceFactory.BIZ_TYPE, 0, 0);
        // A null view makes the method return null rather than an empty InvitingInfo.
        ViewInfo info = dao.get(null, ignoreCache);
        if (info != null) {
            result = new InvitingInfo();
            result.setContent(info.getContent()).setTitle(info.getTitle());
            // A parse failure is only logged, so the caller still gets title and content, with
            // icon id and url left null.
            try {
                InvitingInfo.Addition addition = JsonUtils.json2pojo(info.getAddition(), InvitingInfo.Addition.class);
                result.setIconId(addition.getIcon()).setUrl(addition.getUrl());
            } catch (IOException e) {
                Log.e(TAG, "parse addition json failed.", e);
            }
        }
        return result;
    }
}
