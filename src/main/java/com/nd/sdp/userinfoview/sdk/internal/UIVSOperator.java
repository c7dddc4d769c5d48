package com.nd.sdp.userinfoview.sdk.internal;

import android.content.Context;

import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.Const;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.Request;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.internal.cache.ICacheDao;
import com.nd.sdp.userinfoview.sdk.internal.dao.UserInfoViewDao;
import com.nd.sdp.userinfoview.sdk.internal.db.IDbDao;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfos;
import com.nd.sdp.userinfoview.sdk.internal.name.INameCache;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * The SDK's way to a user's items: memory, then the database (while valid), then the server, whose
 * items are written to the database; the component's processor and the names of empty NAME items
 * are applied before the items are kept in memory and handed on.
 */
public final class UIVSOperator implements IUIVSOperator {
    private static final String TAG = "UIVSOperator";

    @AppContext
    @Inject
    Context mContext;
    @Inject
    ICacheDao mCacheDao;
    @Inject
    Lazy<IDbDao> mDbDao;
    @Inject
    INameCache mNameCache;
    @Inject
    IProcessorManager mProcessorManager;
    @Inject
    ILog mILog;
    @InvalidDuration
    @Inject
    long mInvalidDuration;

    public UIVSOperator() {
        Dagger.instance.getSDKCmp().inject(this);
    }

    @Override
    public DMUserInfo onMemory(String component, long uid, Map<String, String> extraParams) {
        return mCacheDao.query(component, uid, extraParams);
    }

    @Override
    public List<DMUserInfo> getItems(Request request) throws UIVException {
        IDbDao dbDao = mDbDao.get();
        List<StatusUid> statusUids = new ArrayList<>(request.getStatusUids());
        List<DMUserInfo> result = new ArrayList<>();
        List<StatusUid> noneUids = UIVSUtil.getStatusUidList(statusUids, Const.DATA_STATUS_NONE);
        if (noneUids != null) {
            List<DMUserInfo> dbInfos = new ArrayList<>();
            for (StatusUid statusUid : noneUids) {
                try {
                    DMUserInfo dbInfo = dbDao.query(request.mComponent, statusUid.getUid(), request.mExtraParams);
                    if (dbInfo != null) {
                        dbInfos.add(dbInfo);
                    }
                } catch (InterruptedException e) {
                    mILog.w(TAG, EntLog.getMessage(e), e);
                    Thread.currentThread().interrupt();
                    throw new UIVException(EntLog.getMessage(e), e);
                }
            }
            UIVSUtil.changeUidStatus(statusUids, dbInfos, System.currentTimeMillis() - mInvalidDuration);
            for (DMUserInfo dbInfo : dbInfos) {
                if (dbInfo.getUpdateTime() >= System.currentTimeMillis() - mInvalidDuration) {
                    result.add(dbInfo);
                }
            }
        }
        List<Long> serverUids = new ArrayList<>();
        for (StatusUid statusUid : statusUids) {
            if (statusUid.getDataStatus() != Const.DATA_STATUS_VALID) {
                serverUids.add(statusUid.getUid());
            }
        }
        if (!serverUids.isEmpty()) {
            try {
                SMUserInfos smUserInfos = new UserInfoViewDao(request.mComponent, serverUids, request.mExtraParams)
                        .getUsersInfos(0L);
                if (smUserInfos != null) {
                    List<DMUserInfo> fromServer = UIVSUtil.sm2dm(request.mComponent, request.mExtraParams, smUserInfos);
                    List<DBUserInfo> rows = new ArrayList<>();
                    for (DMUserInfo dmUserInfo : fromServer) {
                        rows.addAll(items(dmUserInfo));
                    }
                    dbDao.update(rows);
                    result.addAll(fromServer);
                }
            } catch (DaoException e) {
                mILog.w(TAG, EntLog.getMessage(e), e);
                if (result.isEmpty()) {
                    throw new UIVException(EntLog.getMessage(e), e);
                }
            }
        }
        String sourceType = statusUids.isEmpty() ? "normal" : statusUids.get(0).getRequestSourceType();
        List<DMUserInfo> processed = new ArrayList<>(result.size());
        IProcessor processor = mProcessorManager.getProcessor(request.mComponent);
        for (DMUserInfo dmUserInfo : result) {
            DMUserInfo copy = copyItems(dmUserInfo);
            if (processor != null) {
                UserInfo userInfo = processor.processor(copy);
                copy = userInfo instanceof DMUserInfo ? (DMUserInfo) userInfo : copy;
            }
            processed.add(UIVSUtil.setDMStatusRequestSourceType(copy, Const.DATA_CALLBACK_STATUS_CHANGED, sourceType));
        }
        UIVSUtil.handleNickName(processed, mNameCache, mContext);
        for (DMUserInfo dmUserInfo : processed) {
            mCacheDao.update(dmUserInfo);
        }
        return processed;
    }

    @SuppressWarnings("unchecked")
    private static List<DBUserInfo> items(DMUserInfo dmUserInfo) {
        return (List<DBUserInfo>) dmUserInfo.getUserInfoItemList();
    }

    /** The processor and the name cache change items: they get copies, not what the database keeps. */
    private static DMUserInfo copyItems(DMUserInfo dmUserInfo) {
        List<DBUserInfo> copies = new ArrayList<>();
        for (DBUserInfo item : items(dmUserInfo)) {
            copies.add(item.copy());
        }
        return new DMUserInfo(dmUserInfo.getComponentId(), dmUserInfo.getUid(), dmUserInfo.getExtraParam(), copies,
                dmUserInfo.getUpdateTime(), false, dmUserInfo.getCallbackStatus(), dmUserInfo.getRequestSourceType());
    }
}
