/*
 * Turns caller parameters into a checked group request, creates or reuses a UserInfoGroupView for
 * it, and hands a data request for that view to the injected IViewManagerG. The parameter-list
 * overloads fill a builder from the injected factory with a default avatar builder, a nickname
 * builder and a view type, then call the builder-based getGroupView or bindGroupView. Both builder
 * paths build and recycle the builder, check the request and throw UIVException with a resource
 * message on the first failed check, and replace the extra map. They then attach a fresh MyRequest
 * to the view and clear its updated flag before posting. Only getGroupView registers the view with
 * a GroupViewLifecycleListener, one per Context, created on first use.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntMapUtil;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.ent.lifecycle.Vita;
import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatar;
import com.nd.sdp.userinfoview.single.default_params.DefaultNickname;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.GroupViewCallbackManager;
import com.nd.sdp.userinfoview.single.internal.LifecycleListenerManager;

import dagger.Provides;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 用户头像和昵称列表管理
 *
 */
public class GroupViewManager implements IGroupViewManager {

    private static final String TAG = "GroupViewManager";
    /**
     * Application context; in this class it is used only to resolve the error-message strings
     * passed to UIVException.
     */
    @AppContext
    @Inject
    Context mContext;
    /**
     * Receives the MyRequest posted at the end of each getGroupView and bindGroupView call.
     */
    @Inject
    IViewManagerG mIViewManagerG;
    /**
     * Supplies the request, avatar and nickname builders used by the parameter-list overloads.
     */
    @Inject
    IGroupRequestFactory mDefaultParamFactory;
    @Inject
    ILog mILog;

    /**
     * Both provider methods return the object kept in the static field, so the interface binding
     * and the class binding resolve to the same manager.
     */
    @dagger.Module
    public static final class Module {

        /**
         * Sentinel that marks "not created yet", so no real value can be mistaken for an empty
         * slot.
         */
        private static final Object UNINITIALIZED = new Object();
        /**
         * Volatile, so a thread that reads it outside the lock sees a fully constructed manager
         * once it is stored.
         */
        @SuppressLint("StaticFieldLeak")
        private static volatile Object instance = UNINITIALIZED;

        public Module() {
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Delegates to managerImpl instead of constructing, so injecting IGroupViewManager and
         * GroupViewManager gives the same object.
         */
        @Singleton
        @Provides
        IGroupViewManager manager() {
            return managerImpl();
        }

        @Singleton
        @Provides
        GroupViewManager managerImpl() {
            // Reads the field once without locking. Only on the sentinel does it lock and read
            // again, so a caller that waited on the lock takes the instance the first caller
            // stored instead of building another.
            Object result = instance;
            if (result == UNINITIALIZED) {
                synchronized (this) {
                    result = instance;
                    if (result == UNINITIALIZED) {
                        instance = result = new GroupViewManager();
                    }
                }
            }
            return (GroupViewManager) result;
        }
    }

    /**
     * Only Module constructs this. Fields are filled by the group component at construction, so
     * UserInfoGroupDagger.instance must already hold a component when the manager is first
     * provided.
     */
    private GroupViewManager() {
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public IUserInfoGroupView getGroupView(Context context, String componentKey, long uid, Map<String,
            String> extra, int width, @Nullable View insertView) {
        // Same as the full overload with no default nickname.
        return getGroupView(context, componentKey, uid, extra, width, insertView, null);
    }

    @Override
    public void bindGroupView(IUserInfoGroupView view, String componentId, long uid, Map<String,
            String> extra, int width, @Nullable View insertView) {
        // Same as the full overload with no default nickname.
        bindGroupView(view, componentId, uid, extra, width, insertView, null);
    }

    @NonNull
    @Override
    public IUserInfoGroupView getGroupView(GroupRequestBuilder groupRequestBuilder) {
        // build must run before recycle because it reads the builder's state. Recycling before the
        // checks means the builder is released even when a check below throws.
        GroupRequest groupRequest = groupRequestBuilder.build();
        //build结束后回收builder
        groupRequestBuilder.recycle();

        if (groupRequest == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_empty_group_request));
        }

        if (groupRequest.mContext == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_context_can_not_be_null));
        }

        if (EntStringUtil.isEmpty(groupRequest.mComponentId)) {
            throw new UIVException(mContext.getString(R.string.uivs_error_component_can_not_be_empty));
        }

        // The uid must pass UIVSUtil.validateUid; the context, component id and uid checks run in
        // this order, and the first failure decides the message.
        if (!UIVSUtil.validateUid(groupRequest.mUid)) {
            throw new UIVException(mContext.getString(R.string.uivs_error_illegal_uid));
        }
        // A new view adds the insert view as its own child, so any existing parent is rejected
        // here rather than failing later inside addView.
        if (groupRequest.mInsertView != null
                && groupRequest.mInsertView.getParent() != null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_insert_view_have_a_illegal_parent));
        }
        // From here on, the request and the InfoKey hold the map returned by
        // EntMapUtil.getUnmodifiableCopyMap, not the map the caller passed.
        groupRequest.mExtraParams = EntMapUtil.getUnmodifiableCopyMap(groupRequest.mExtraParams);

        mILog.d(TAG, String.format("getGroupView cmp=%s, uid=%s, ext=%s"
                , groupRequest.mComponentId, groupRequest.mUid,
                UIVSUtil.flat(groupRequest.mExtraParams)));
        // 构造默认userInfoGroup的view
        UserInfoGroupView view = new UserInfoGroupView(groupRequest.mContext,
                groupRequest.mInsertView,
                groupRequest.mWidth,
                groupRequest.mInsertViewWidth);
        // The view keeps the listener, the GroupRequest and the MyRequest it was built for; all
        // are stored before the request is posted.
        view.setMeasureListener(groupRequest.mMeasureListener);
        view.setGroupRequest(groupRequest);
        // The source type is always "normal" on this path; the view type comes from the builder,
        // which the overloads below set to 6.
        MyRequest request = new MyRequest(
                        new InfoKey(groupRequest.mComponentId, groupRequest.mUid, groupRequest.mExtraParams),
                        groupRequest.mDefaultAvatar,
                        groupRequest.mDefaultNickname,
                        groupRequest.mDefaultViewType, "normal");
        view.setMyRequest(request);

        // 设置更新数据标记为false，用来判断头像昵称的地址是否有更新数据回调
        view.setUpdated(false);

        // Registration happens before post, so the view is tracked by its context's listener when
        // the request is handed over.
        GroupViewLifecycleListener lifecycleListener = getLifecycleListener(groupRequest.mContext);
        lifecycleListener.addGroupView(view);
        mIViewManagerG.post(request);

        return view;
    }

    /**
     * Returns the first GroupViewLifecycleListener already recorded for the context. On a null or
     * empty list, or when none matches, it creates one and ties it to the context through Vita. It
     * then adds it as a group-view callback and records it under the context, so later calls for
     * the same context reuse it.
     */
    private GroupViewLifecycleListener getLifecycleListener(Context context) {
        List<LifecycleListener> list = LifecycleListenerManager.get().getLifecycleListener(context);
        if (list != null && !list.isEmpty()) {
            for (LifecycleListener lifecycleListener : list) {
                if (lifecycleListener instanceof GroupViewLifecycleListener) {
                    return (GroupViewLifecycleListener) lifecycleListener;
                }
            }
        }
        GroupViewLifecycleListener groupViewLifecycleListener = new GroupViewLifecycleListener();
        Vita.with(context, groupViewLifecycleListener);
        GroupViewCallbackManager.get().addGroupViewCallback(groupViewLifecycleListener);
        LifecycleListenerManager.get().addLifecycleListener(context, groupViewLifecycleListener);
        return groupViewLifecycleListener;
    }

    /**
     * Rebinds an existing view instead of creating one. It needs mRecycleUIV but does not check
     * the request's context, so the parameter-list overload below can leave the context unset.
     */
    @Override
    public void bindGroupView(GroupRequestBuilder groupRequestBuilder) {
        GroupRequest groupRequest = groupRequestBuilder.build();
        //build结束后回收builder
        groupRequestBuilder.recycle();

        if (groupRequest == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_empty_group_request));
        }
        if (groupRequest.mRecycleUIV == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_group_view_can_not_be_null));
        }

        if (EntStringUtil.isEmpty(groupRequest.mComponentId)) {
            throw new UIVException(mContext.getString(R.string.uivs_error_component_can_not_be_empty));
        }

        if (!UIVSUtil.validateUid(groupRequest.mUid)) {
            throw new UIVException(mContext.getString(R.string.uivs_error_illegal_uid));
        }
        // When rebinding, the insert view may already be a child of the view being reused; only a
        // different parent is rejected.
        if (groupRequest.mInsertView != null
                && groupRequest.mInsertView.getParent() != null
                && groupRequest.mInsertView.getParent() != groupRequest.mRecycleUIV.getView()) {
            throw new UIVException(mContext.getString(R.string.uivs_error_insert_view_have_a_illegal_parent));
        }
        groupRequest.mExtraParams = EntMapUtil.getUnmodifiableCopyMap(groupRequest.mExtraParams);

        mILog.d(TAG, String.format("bindGroupView viewId=%s, cmp=%s, uid=%s, ext=%s",
                groupRequest.mRecycleUIV.getView().getId(), groupRequest.mComponentId,
                groupRequest.mUid, UIVSUtil.flat(groupRequest.mExtraParams)));

        // The cast requires the supplied view to be a UserInfoGroupView; any other
        // IUserInfoGroupView throws ClassCastException here.
        UserInfoGroupView view = (UserInfoGroupView) groupRequest.mRecycleUIV;
        view.setMeasureListener(groupRequest.mMeasureListener);
        view.setGroupRequest(groupRequest);
        // setInsertView and setWidth act only when the value changes, so rebinding with the same
        // insert view and width causes no relayout from these calls.
        view.setInsertView(groupRequest.mInsertView, groupRequest.mInsertViewWidth);
        view.setWidth(groupRequest.mWidth);
        InfoKey infoKey = new InfoKey(groupRequest.mComponentId, groupRequest.mUid, groupRequest.mExtraParams);
        MyRequest iRequest = new MyRequest(infoKey,
                groupRequest.mDefaultAvatar,
                groupRequest.mDefaultNickname,
                groupRequest.mDefaultViewType, "normal");
        view.setMyRequest(iRequest);
        // 设置更新数据标记为false，用来判断头像昵称的地址是否有更新数据回调
        view.setUpdated(false);
        // Unlike getGroupView, this path registers nothing with a lifecycle listener; it only
        // replaces the view's requests and posts the new one.
        mIViewManagerG.post(iRequest);
    }


    @NonNull
    @Override
    public IUserInfoGroupView getGroupView(Context context, String componentKey, long uid, Map<String,
            String> extra, int width, View insertView, @Nullable String defaultNickName) {
        // Each call gets new builders from the factory. The view type 6 is passed through
        // unchanged, and the nickname builder receives the given name, which may be null.
        GroupRequestBuilder requestBuilder = mDefaultParamFactory.obtainGroupRequestBuilder();
        requestBuilder.setContext(context);
        requestBuilder.setInsertView(insertView);
        requestBuilder.setWidth(width);
        requestBuilder.setComponentId(componentKey);
        requestBuilder.setUid(uid);
        requestBuilder.setExtraParam(extra);
        requestBuilder.setDefaultViewType(6);
        requestBuilder.setDefaultAvatarBuilder(mDefaultParamFactory.obtainAvatarBuilder());

        DefaultNicknameBuilder nameBuilder = mDefaultParamFactory.obtainNameBuilder();
        nameBuilder.setNickname(defaultNickName);
        requestBuilder.setDefaultNicknameBuilder(nameBuilder);
        return getGroupView(requestBuilder);
    }

    @Override
    public void bindGroupView(IUserInfoGroupView view, String componentId, long uid, Map<String,
            String> extra, int width, @Nullable View insertView, @Nullable String defaultNickName) {
        // Mirrors the creating overload but sets the view to reuse instead of a context.
        GroupRequestBuilder requestBuilder = mDefaultParamFactory.obtainGroupRequestBuilder();
        requestBuilder.setRecycleUIV(view);
        requestBuilder.setInsertView(insertView);
        requestBuilder.setWidth(width);
        requestBuilder.setComponentId(componentId);
        requestBuilder.setUid(uid);
        requestBuilder.setExtraParam(extra);
        requestBuilder.setDefaultViewType(6);
        requestBuilder.setDefaultAvatarBuilder(mDefaultParamFactory.obtainAvatarBuilder());
        DefaultNicknameBuilder nameBuilder = mDefaultParamFactory.obtainNameBuilder();
        nameBuilder.setNickname(defaultNickName);
        requestBuilder.setDefaultNicknameBuilder(nameBuilder);
        bindGroupView(requestBuilder);
    }

    /**
     * Fixed carrier for one posted request: the InfoKey, the default avatar and nickname, the view
     * type and the source type. Every field is final and set only in the constructor.
     */
    public static final class MyRequest implements IViewManagerG.IRequest {

        private final DefaultAvatar mDefaultAvatar;
        private final DefaultNickname mDefaultNickname;
        private final int mViewType;
        private final InfoKey mInfoKey;
        private final String mDataSource;

        public MyRequest(InfoKey infoKey, DefaultAvatar defaultAvatar, DefaultNickname defaultNickname, int viewType, String dataSource) {
            mDefaultAvatar = defaultAvatar;
            mDefaultNickname = defaultNickname;
            mViewType = viewType;
            UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
            mInfoKey = infoKey;
            mDataSource = dataSource;
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getSourceType() {
            return mDataSource;
        }

        @Override
        public InfoKey getInfoKey() {
            return mInfoKey;
        }

        @Override
        public DefaultNickname getDefaultNickname() {
            return mDefaultNickname;
        }

        @Override
        public DefaultAvatar getDefaultAvatar() {
            return mDefaultAvatar;
        }

        @Override
        public int getViewType() {
            return mViewType;
        }
    }
}
