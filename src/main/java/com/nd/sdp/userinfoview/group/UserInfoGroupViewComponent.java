package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.internal.db.IDbDao;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewManagerInternal;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * The user info views' component (a library: no pages): when the app's language changes, the
 * users' items in memory are dropped (R.id.uivs_lang_changed), so that they are fetched in the new
 * language. A user's data sources refreshed (userinfo_event_refresh_data_source, with his uid and
 * the source_type) have the items the database holds for him fetched again, each component's
 * (and extra parameters') at once, off the caller's thread, so that his views show them.
 */
public class UserInfoGroupViewComponent extends ComponentBase {
    private static final String METHOD_LANGUAGE_CHANGED = "onLanguageChanged";
    private static final String METHOD_REFRESH_DATA_SOURCE = "onRefreshDataSource";

    @Inject
    Lazy<IDbDao> mDbDao;
    @Inject
    IUserInfoViewManagerInternal mManager;

    @Override
    public void onInit() {
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), AppFactory.EVENT_APP_LANGUAGE_CHANGED, getId(),
                METHOD_LANGUAGE_CHANGED, true);
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), "userinfo_event_refresh_data_source", getId(),
                METHOD_REFRESH_DATA_SOURCE, false);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        if (METHOD_LANGUAGE_CHANGED.equals(methodName)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(String.valueOf(R.id.uivs_lang_changed)));
        } else if (METHOD_REFRESH_DATA_SOURCE.equals(methodName) && param != null && param.get("uid") != null) {
            refreshDataSource(Long.parseLong(String.valueOf(param.get("uid"))), (String) param.get("source_type"));
        }
        return null;
    }

    /** The database's items of the user (null when it did not answer in time) name the components to fetch again. */
    private void refreshDataSource(long uid, String sourceType) {
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
        List<DBUserInfo> items = null;
        try {
            items = mDbDao.get().query(uid, sourceType);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Set<String> keys = new LinkedHashSet<>();
        for (int i = 0; items != null && i < items.size(); i++) {
            keys.add(items.get(i).getComponentKey() + "@@" + items.get(i).getExtParamsString());
        }
        for (String key : keys) {
            // the extra parameters as UIVSUtil.flat wrote them: key@@value@@...
            String[] parts = key.split("@@");
            Map<String, String> extParam = new HashMap<>();
            for (int i = 1; i + 1 < parts.length; i += 2) {
                extParam.put(parts[i], parts[i + 1]);
            }
            mManager.postEventRefresh(parts[0], uid, extParam, -1, sourceType);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }
}
