/*
 * Creates and binds user-info views for a key made of component, uid and extra parameters, and
 * fills them from the in-memory cache. When that cache is missing or stale, it asks a buffer to
 * fetch the data. getUserInfoView builds new views that share one InfoKey and one create id, and
 * registers them with a lifecycle listener tied to the inflater's context. bindUserInfoView points
 * existing views at a key instead. Both compare the cached update time with now minus
 * mInvalidDuration, and post a request with status 0 when there is no cache entry or 1 when it is
 * stale. dmUserInfoCallback pushes fetched data to every registered UIVInternalLifecycleListener,
 * and Module hands out one shared instance.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.CreateIdGenerator;
import com.nd.ent.EntMapUtil;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.ent.lifecycle.Vita;
import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;
import com.nd.sdp.userinfoview.single.UserInfoView;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.LifecycleListenerManager;
import com.nd.sdp.userinfoview.single.internal.UIVInternalLifecycleListener;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;
import com.nd.sdp.userinfoview.single.utils.Util;

import dagger.Lazy;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

public final class ViewManager implements IUserInfoViewManagerInternal {
    private static final String TAG = "ViewManager";


    @Inject
    IUIVSOperator mIUIVSOperator;

    /**
     * 内部缓存处理
     */
    @Inject
    Lazy<IBuffer> mIBufferLazy;

    /**
     * 日志
     */
    @Inject
    ILog mILog;

    /**
     * 数据库 生效周期
     */
    @InvalidDuration
    @Inject
    long mInvalidDuration;

    /**
     * Application context
     */
    @AppContext
    @Inject
    Context mAppContext;

    /**
     * The Lazy buffer is only resolved the first time a request is posted, so calls served
     * entirely from a fresh cache never resolve it.
     */
    private IBuffer getIBuffer() {
        return mIBufferLazy.get();
    }


    private ViewManager() {
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public List<UserInfoView> getUserInfoView(String component, long uid, Map<String, String> extParam, int size, LayoutInflater layoutInflater) {
        mILog.d(TAG, "getUserInfoView cmp=" + component
                + ", uid=" + uid
                + ", ext=" + UIVSUtil.flat(extParam)
                + ", count=" + size);
        // The argument checks run before any view is built or listener registered, so a rejected
        // call throws UIVException with a localized message and leaves no state behind.
        if (EntStringUtil.isEmpty(component)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_component_can_not_be_empty));
        }

        if (!UIVSUtil.validateUid(uid)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_illegal_uid));
        }

        if (layoutInflater == null) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_inflater_can_not_be_null));
        }

        if (!UIVSUtil.validateCount(size)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_count_can_not_less_than_one));
        }

        // From here on only copyMap is used, for the InfoKey, the cache lookup and the posted
        // request.
        Map<String, String> copyMap = EntMapUtil.getUnmodifiableCopyMap(extParam);
        Context context = layoutInflater.getContext();

        InfoKey infoKey = new InfoKey(component, uid, copyMap);
        // One create id is shared by every view made in this call.
        int createId = CreateIdGenerator.generateCreateId();
        List<UserInfoView> userInfoViewList = new ArrayList<UserInfoView>(size);
        for (int i = 0; i < size; ++i) {
            IUserInfoViewInternal userInfoView = new ViewImpl(context);
            userInfoView.setInfoKey(infoKey);
            userInfoView.setCreateId(createId);
            userInfoViewList.add(userInfoView);
        }

        // The views are registered with the listener of the inflater's context, the same context
        // they were built with; dmUserInfoCallback later reaches them through this listener.
        UIVInternalLifecycleListener uivInternalLifecycleListener = getLifecycleListener(layoutInflater.getContext());

        ArrayList data = new ArrayList<>(userInfoViewList);
        uivInternalLifecycleListener.addUIVInternalList(data);


        // A cache entry counts as stale when its update time is before this threshold. For
        // example, with now = 1,000,000 and mInvalidDuration = 60,000 the threshold is 940,000, so
        // an entry updated at 930,000 gets status 1 and a request, while one updated at 950,000 is
        // returned with no request.
        long time = System.currentTimeMillis() - mInvalidDuration;

        DMUserInfo dmUserInfo = mIUIVSOperator.onMemory(component, uid, copyMap);

        int status;
        if (dmUserInfo == null) {
            status = 0;
        } else {
            mILog.d(TAG, "get/onMemory cmp=" + component
                    + ", uid=" + uid
                    + ", ext=" + UIVSUtil.flat(copyMap));

            List<DBUserInfo> infos = (List<DBUserInfo>) dmUserInfo.getUserInfoItemList();

            // Items are assigned to views by position. With size 3 and two cached items, views 0
            // and 1 get data and view 2 stays as built; any extra items are ignored.
            for (int i = 0; i < userInfoViewList.size(); ++i) {
                DBUserInfo dbUserInfo;
                if (i < infos.size()) {
                    dbUserInfo = infos.get(i);
                    ((IUserInfoViewInternal) userInfoViewList.get(i)).setDbUserInfo(dbUserInfo);
                }
            }

            if (dmUserInfo.getUpdateTime() < time) {
                status = 1;
            } else {
                // The cache is fresh, so the views are returned without posting a request.
                return new ArrayList<UserInfoView>(userInfoViewList);
            }
        }

        mILog.d(TAG, "getUserInfoView data status = " + status);
        // This is reached with status 0 (no cache entry) or 1 (stale entry), and the full
        // requested size is passed to the buffer.
        getIBuffer().postRequest(component, uid, copyMap, size, status, "normal");
        return new ArrayList<UserInfoView>(userInfoViewList);
    }

    /**
     * Returns the first UIVInternalLifecycleListener already recorded for the context. Otherwise
     * it creates one, attaches it with Vita.with and records it in LifecycleListenerManager, so
     * later calls for the same context reuse it.
     */
    private UIVInternalLifecycleListener getLifecycleListener(Context context) {
        List<LifecycleListener> lifecycleListeners = LifecycleListenerManager.get().getLifecycleListener(context);
        if (lifecycleListeners != null && !lifecycleListeners.isEmpty()) {
            UIVInternalLifecycleListener tmp;
            for (LifecycleListener l : lifecycleListeners) {
                if (l instanceof UIVInternalLifecycleListener) {
                    tmp = (UIVInternalLifecycleListener) l;
                    return tmp;
                }
            }
        }

        UIVInternalLifecycleListener uivInternalLifecycleListener = new UIVInternalLifecycleListener();
        Vita.with(context, uivInternalLifecycleListener);
        LifecycleListenerManager.get().addLifecycleListener(context, uivInternalLifecycleListener);
        return uivInternalLifecycleListener;
    }

    @Override
    public void postEventRefresh(String component, long uid, Map<String, String> extParam, int size, String eventSource) {
        // Skips validation and the cache check, passes extParam as given and always posts with
        // status 3 and the caller's event source.
        getIBuffer().postRequest(component, uid, extParam, size, 3, eventSource);
    }

    @Override
    public void bindUserInfoView(String component, long uid, Map<String, String> extParam,
                                 List<UserInfoView> viewList) {
        mILog.d(TAG, "bindUserInfoView cmp=" + component
                + ", uid=" + uid
                + ", ext=" + UIVSUtil.flat(extParam));

        if (EntStringUtil.isEmpty(component)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_component_can_not_be_empty));
        }

        if (!UIVSUtil.validateUid(uid)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_illegal_uid));
        }

        // A null or empty list is rejected, because there would be no view to bind and no size for
        // the request.
        if (viewList == null || viewList.isEmpty()) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_empty_list));
        }

        Map<String, String> copyMap = EntMapUtil.getUnmodifiableCopyMap(extParam);
        List<IUserInfoViewInternal> internalViewList = new ArrayList<>(viewList.size());
        for (UserInfoView userInfoView : viewList) {
            // Every element must implement IUserInfoViewInternal, as the views from
            // getUserInfoView do; any other UserInfoView makes this cast throw ClassCastException.
            IUserInfoViewInternal tmp = (IUserInfoViewInternal) userInfoView;
            internalViewList.add(tmp);
        }

        InfoKey infoKey = new InfoKey(component, uid, copyMap);
        for (IUserInfoViewInternal internalView : internalViewList) {
            internalView.setInfoKey(infoKey);
        }

        long time = System.currentTimeMillis() - mInvalidDuration;

        DMUserInfo dmUserInfo = mIUIVSOperator.onMemory(component, uid, copyMap);

        int status;
        if (dmUserInfo == null) {
            status = 0;
            // With no cached data, each view is reset so that it does not keep showing data bound
            // for a previous key.
            for (IUserInfoViewInternal internalView : internalViewList) {
                internalView.reset();
            }
        } else {
            mILog.d(TAG, "bind/onMemory cmp=" + component
                    + ", uid=" + uid
                    + ", ext=" + UIVSUtil.flat(copyMap));
            List<DBUserInfo> infos = (List<DBUserInfo>) dmUserInfo.getUserInfoItemList();
            // Util.viewBindData performs the binding of cached items onto the views, even when the
            // entry turns out to be stale.
            Util.viewBindData(internalViewList, infos);
            if (dmUserInfo.getUpdateTime() < time) {
                status = 1;
            } else {
                mILog.d(TAG, "bind/onMemory cache valid");
                return;
            }
        }

        mILog.d(TAG, "bind/data status = " + status);
        // The request size is the number of views being bound.
        getIBuffer().postRequest(component, uid, copyMap, internalViewList.size(), status, "normal");
    }

    @Override
    public void dmUserInfoCallback(DMUserInfo dmUserInfo) {
        // A callback with no item list or an empty one is dropped without logging or notifying
        // anyone.
        if (dmUserInfo == null || dmUserInfo.getUserInfoItemList() == null || dmUserInfo.getUserInfoItemList().isEmpty()) {
            return;
        }
        InfoKey infoKey = new InfoKey(dmUserInfo.getComponentId(), dmUserInfo.getUid(), dmUserInfo.getExtraParam());
        mILog.d(TAG, "dmUserInfoCallback cmp=" + infoKey.getComponent()
                + ", uid=" + infoKey.getUid()
                + ", ext=" + UIVSUtil.flat(infoKey.getExtraParams()));
        // Callbacks with callback status 1 are ignored entirely; any other status is delivered to
        // the listeners.
        if (dmUserInfo.getCallbackStatus() != 1) {
            // Data that is already stale on arrival triggers another request with size -1 and
            // status 1, but it is still delivered below.
            if (dmUserInfo.getUpdateTime() < (System.currentTimeMillis() - mInvalidDuration)) {
                getIBuffer().postRequest(dmUserInfo.getComponentId(), dmUserInfo.getUid(), dmUserInfo.getExtraParam(), -1, 1, "normal");
            }
            // The update is broadcast to listeners of every context, and each
            // UIVInternalLifecycleListener is handed the whole DMUserInfo through updatedData.
            Map<Context, List<LifecycleListener>> allContextListeners = LifecycleListenerManager.get().getLifecycleListenerMap();
            if (allContextListeners != null && !allContextListeners.isEmpty()) {
                Set<Map.Entry<Context, List<LifecycleListener>>> set = allContextListeners.entrySet();
                List<LifecycleListener> list;
                for (Map.Entry<Context, List<LifecycleListener>> entry : set) {
                    list = entry.getValue();
                    for (LifecycleListener ll : list) {
                        if (ll instanceof UIVInternalLifecycleListener) {
                            ((UIVInternalLifecycleListener) ll).updatedData(dmUserInfo);
                        }
                    }
                }
            }
        }
    }


    @dagger.Module
    public static class Module {

        /**
         * A sentinel object that tells "not yet created" apart from a stored manager.
         */
        private static final Object UNINITIALIZED = new Object();

        @SuppressLint("StaticFieldLeak")
        private static volatile Object instance = UNINITIALIZED;

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Provides
        @Singleton
        IUserInfoViewManager manager() {
            // Delegates so that both interface bindings return the same ViewManager.
            return managerInternal();
        }

        @Provides
        @Singleton
        IUserInfoViewManagerInternal managerInternal() {

            Object result;

            // Double-checked creation: a cheap read first, then a second read under the lock, so
            // that only one ViewManager is built per lock holder.
            result = instance;
            if (result == UNINITIALIZED) {
                synchronized (this) {
                    result = instance;
                    if (result == UNINITIALIZED) {
                        result = new ViewManager();
                        instance = result;
                    }
                }
            }
            return (IUserInfoViewManagerInternal) result;
        }
    }
}
