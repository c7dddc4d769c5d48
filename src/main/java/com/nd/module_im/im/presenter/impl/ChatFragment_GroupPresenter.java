/*
 * Drives a group chat screen on top of the common chat presenter. It binds a group view, resolves
 * the group and its conversation from the group id in mContactId or from a conversation id, and
 * then runs the group-only features: read-receipt counts for @ messages, the @ tip list,
 * role-based file upload checks, the group zone menu and group level info. mContactId,
 * mConversation and mRoleID are shared by the methods and by the two MyGroups observers.
 * onViewAttached registers the observers and onDestroy removes them, and afterInitConversation
 * runs only after initConversation has found both a group and a conversation.
 */
package com.nd.module_im.im.presenter.impl;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.activity_skin.BaseChatSkinActivity;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.setting.activity.GroupSettingActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.group.ChatFragment_Group;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;
import com.nd.module_im.im.presenter.IChatGroupFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.creator.IBottomFunctionCreator;
import com.nd.module_im.im.presenter.topMenu.ITopMenuCreator;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicGroupTypeClickListener;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.trello.rxlifecycle.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Keep
public abstract class ChatFragment_GroupPresenter extends CommonChatFragmentPresenter implements IChatFragment_GroupPresenter, IChatGroupFragmentInfoProvider {

    /* *****聊天During变量********* /
   /* **以下是涉及到交互逻辑的数据以及相关的控件位置******/
   protected IChatFragment_GroupPresenter.IView mView;
    protected Subscription mSummarySubscription;     //“展示消息阅读状态时取得新阅读数”时需要的subscription
    /**
     * Non-null while a member refresh is running; loadGroupMember uses it as a guard so only one
     * refresh runs at a time, and its subscriber sets it back to null on completion or error.
     */
    protected Subscription mLoadGroupMemberSub;
    /**
     * Replaced on every getUpgradeLevelInfo call after the previous request is cancelled, and
     * cleared when the request ends.
     */
    protected Subscription mGetUpgradeLevelInfoSub;
    /**
     * Kept only so onDestroy can cancel the role lookup started by initGroupRole.
     */
    protected Subscription mInitGroupRoleSub;
    /**
     * The current user's role id in this group. It is set from Group.getRoleID during
     * initConversation and updated when a role change names the current user, and it selects which
     * RoleInfo is fetched for upload permission checks.
     */
    protected int mRoleID;
    /**
     * Passes the top menu and bottom function creator classes straight to the common presenter.
     */
    public ChatFragment_GroupPresenter(Class<? extends ITopMenuCreator> topMenuCreatorClass
            , Class<? extends IBottomFunctionCreator> bottomFunctionCreatorClass) {
        super(topMenuCreatorClass, bottomFunctionCreatorClass);
    }

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        // The view must implement the group view interface; the cast below relies on this and
        // would fail with a ClassCastException otherwise.
        ParamUtils.checkInstanceOf(view, IChatFragment_GroupPresenter.IView.class
                , "ChatFragment_GroupPresenter should bind IChatFragment_GroupPresenter.IView.");
        mView = (IChatFragment_GroupPresenter.IView)view;
        // Both observers must stay registered only while a view is attached; onDestroy removes the
        // same instances so MyGroups stops calling into this presenter.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChangedObserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberChangedObserverAdapter);
    }

    @Override
    public void onDestroy() {
        // Each of the four subscriptions is cancelled only if it was ever created, because the
        // fields start out null.
        super.onDestroy();
        if (mSummarySubscription != null) {
            mSummarySubscription.unsubscribe();
        }
        if (mLoadGroupMemberSub != null) {
            mLoadGroupMemberSub.unsubscribe();
        }
        if (mGetUpgradeLevelInfoSub != null) {
            mGetUpgradeLevelInfoSub.unsubscribe();
        }
        if (mInitGroupRoleSub != null) {
            mInitGroupRoleSub.unsubscribe();
        }

        _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChangedObserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberChangedObserverAdapter);
    }

    @Override
    public void initConversation(String cversationID) {
        Group group = null;
        if (!TextUtils.isEmpty(mContactId)) {
            long gid = Long.parseLong(mContactId);
            group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        } else if (!TextUtils.isEmpty(cversationID)){
            group = _IMManager.instance.getMyGroups()
                    .getGroupByConversationId(cversationID);
            if (group != null) {
                mContactId = group.getGid() + "";
            }
        }
        mConversation = _IMManager.instance.getConversation(cversationID);
        if (mConversation == null && !TextUtils.isEmpty(mContactId)) {
            mConversation = _IMManager.instance.getConversation(
                    mContactId, EntityGroupType.GROUP);
        }
        if (mConversation == null) {
            ToastUtils.display(mView.getHostActivity(), "init group conversation failed");
        } else {
            if (group != null) {
                // mRoleID must be set before afterInitConversation, because later upload checks
                // fetch the role by this id.
                mRoleID = group.getRoleID();
                afterInitConversation();
            } else {
                ToastUtils.display(mView.getHostActivity(), "init group conversation failed");
            }
        }
    }

    // 以下流程必须在会话成功初始化后才可以继续
    @Override
    public void afterInitConversation() {
        // 调用基类方法，进行基类的一系列基本操作
        super.afterInitConversation();
        // 刷新绑定Fragment的底部Fragment
        mView.refreshBottomFunction(mConversation);
        // 会话带有有效的收听扩展时隐藏底部视图
        IConversationExt_Listener extraInfo = mConversation.getExtraInfo(IConversationExt_Listener.class);
        if (extraInfo != null && extraInfo.isValid()) {
            mView.getBottomView().setVisibility(View.GONE);
        }
        // 初始化@顶部提示列表
        IConversationExt_At iExt = mConversation.getExtraInfo(IConversationExt_At.class);
        if (iExt != null) {
            mView.initTipOperator(iExt.getAtMsgList());
        } else {
            mView.initTipOperator(null);
        }
        // The chat name is only requested when no title name is known yet.
        if (TextUtils.isEmpty(toChatUsername)) {
            getChatName();
        }
    }

    @Override
    public void doReceiveMessage(List<IChatFragmentPresenter.MessageOperation> list) {
        // After the common handling, asks the group conversation for a read-receipt summary of
        // each incoming message.
        super.doReceiveMessage(list);
        for(IChatFragmentPresenter.MessageOperation op:list){
            ((IConversation_GRP)mConversation).queryMessageReceiptSummary(op.message);
        }
    }

    @Override
    public void doRecallMessage(ISDPMessage message){
        // A recalled message must also leave the @ tip list. Only the AtTipOperator variant of the
        // tip operator is touched.
        super.doRecallMessage(message);
        if(mView.getTipOperator() != null && mView.getTipOperator() instanceof ChatFragment_Group.AtTipOperator){
            List<AtMeInfo> atMeInfos = ((ChatFragment_Group.AtTipOperator)mView.getTipOperator()).getAtMsgList();
            if(null != atMeInfos){
                AtMeInfo tmpInfo = new AtMeInfo();
                tmpInfo.setMessageId(message.getMsgId());
                tmpInfo.setSenderUid(message.getSender());
                // List.remove matches through AtMeInfo.equals, so the temporary entry carries only
                // the message id and sender for that comparison; the tip text is then redrawn from
                // what is left.
                atMeInfos.remove(tmpInfo);
                ((ChatFragment_Group.AtTipOperator)mView.getTipOperator()).setTvTip(atMeInfos);
            }
        }
    }

    @Override
    public void afterGetMessages() {
        super.afterGetMessages();
        // A new summary stream starts only when none is active, so repeated afterGetMessages calls
        // do not stack subscriptions.
        if(mConversation != null && (mSummarySubscription == null || mSummarySubscription.isUnsubscribed())){
            // Requests summaries for the loaded messages and then switches to the conversation's
            // summary stream, which can deliver many lists. Each list is turned into the messages
            // whose receipt value changed, and those rows are refreshed on the main thread.
            mSummarySubscription = ((IConversation_GRP)mConversation).getConvMsgReceiptSummary(mSdpMessages)
                    .flatMap(new Func1<Void, Observable<List<GroupReceiptSummary>>>() {
                        @Override
                        public Observable<List<GroupReceiptSummary>> call(Void aVoid) {
                            return ((IConversation_GRP)mConversation).getReceiptSummaryObservable();
                        }
                    })
                    .map(new Func1<List<GroupReceiptSummary>, List<ISDPMessage>>() {
                        @Override
                        public List<ISDPMessage> call(List<GroupReceiptSummary> listSummary) {
                            return getUpdateReadExtMessages(listSummary, mSdpMessages);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
                    .subscribe(new Action1<List<ISDPMessage>>() {
                        @Override
                        public void call(List<ISDPMessage> list) {
                            for (ISDPMessage message : list) {
                                // indexOf can miss when the message list changed after the summary
                                // arrived; such messages are skipped.
                                int position = mSdpMessages.indexOf(message);
                                if (position > -1) {
                                    // Adapter positions are one higher than indices in
                                    // mSdpMessages. A message at index 0 is refreshed at adapter
                                    // position 1, and the "update" payload lets the row rebind
                                    // partially.
                                    mView.getAdapter().notifyItemChanged(position + 1,"update");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }

    }

    //将itemMsg的阅读状态信息从listSummary中更新到itemMsg
    private List<ISDPMessage> getUpdateReadExtMessages(List<GroupReceiptSummary> listSummary,List<ISDPMessage> listMsg){
        List<ISDPMessage> listUns = new ArrayList<>();
        if (listSummary != null && listSummary.size() > 0) {
            List<ISDPMessage> itemCopy = new ArrayList<>(listMsg);
            for (ISDPMessage itemMsg : itemCopy) {
                MessageHeader_At MessageAt = itemMsg.getHeader(MessageHeader_At.class);
                if (MessageAt != null && MessageAt.getAtUids() != null) {//本身有@信息
                    //依次从@列表里匹配总接口返回的@人数
                    for (int jj = 0; jj < listSummary.size(); jj++) {
                        GroupReceiptSummary summary = listSummary.get(jj);
                        if (itemMsg.getMsgId() == summary.msgId) {
                            itemMsg.removeExtraValue("receipt", false);
                            itemMsg.addExtValue("receipt", String.valueOf(summary.unreadCount), false);
                            listUns.add(itemMsg);
                        }
                    }
                }
            }
        }
        return listUns;
    }


    @Override
    public void showForbiddenString(){
        // Shows the group forbidden message as a short toast on the host activity.
        Toast.makeText(mView.getHostActivity(), mView.getHostActivity().getString(R.string.im_chat_forbidden_group), Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives group list events from MyGroups and reacts only to the group of this chat, matched
     * by comparing mContactId with the gid as a string.
     */
    IGroupChangedObserver groupChangedObserver =  new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {
            // Without a group id there is nothing to check, and parsing an empty string would
            // fail.
            if (TextUtils.isEmpty(mContactId)) {
                return;
            }
            // The group list is now loaded, so a missing group means it no longer exists; the
            // screen is closed by posting onChatError to the UI thread.
            Group group = ContactSdkUtil.getGroupByGid(Long.parseLong(mContactId));
            if (group == null) {
                //群不存在，关闭聊天界面
                mView.getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ChatFragment.ChatUIInterface)mView.getHostActivity()).onChatError();
                    }
                });
            }
        }

        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onAddGroup(Group group) {

        }

        @Override
        public void onRemoveGroup(long gid) {
            // When this chat's group is removed, the host activity is told through onChatError on
            // the calling thread.
            if (mContactId != null && mContactId.equals(String.valueOf(gid))) {
                ((ChatFragment.ChatUIInterface)mView.getHostActivity()).onChatError();
            }
        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> map) {
            // The title is rewritten only when the group's name differs from the cached
            // toChatUsername, which is updated first so getChatNameString uses the new name.
            if (mContactId != null && mContactId.equals(String.valueOf(group.getGid()))) {
                if (!group.getGroupName().equals(toChatUsername)) {
                    toChatUsername = group.getGroupName();
                    mView.getTvTitle().setText(getChatNameString());
                }
            }
        }

        @Override
        public void onGroupInitFailed(Throwable throwable) {

        }

        @Override
        public void onGroupLevelChanged(Group group) {
            // A level change of this group triggers a fresh level info request, which also cancels
            // any request already running.
            if (mContactId != null && mContactId.equals(String.valueOf(group.getGid()))) {
                getUpgradeLevelInfo();
            }
        }
    };

    /**
     * Updates mRoleID when a member role change in this group lists the current user's uri.
     * Changes that only affect other members are ignored.
     */
    private GroupMemberChangedObserverAdapter mGroupMemberChangedObserverAdapter = new GroupMemberChangedObserverAdapter() {

        @Override
        public void onGroupMemberRoleChange(long gid, List<String> uris, RoleInfo roleInfo) {
            if (ChatFragment_GroupPresenter.this.mContactId != null
                    && ChatFragment_GroupPresenter.this.mContactId.equals(String.valueOf(gid))) {
                boolean isMe = false;

                for (String uri : uris) {
                    if (uri.equals(MessageUtils.getCurrentUri())) {
                        isMe = true;
                        break;
                    }
                }
                if (isMe) {
                    mRoleID = roleInfo.getId();
                }
            }
        }
    };

    /**
     * Checks run in order. No group id or no local group gives false. The group's own RoleInfo is
     * used when present. Otherwise the role for mRoleID is fetched with toBlocking().first(),
     * which holds the calling thread until the first result. Any exception from that fetch gives
     * false.
     */
    private boolean isSupportTimeMsgUploadFile() {
        if(TextUtils.isEmpty(mContactId)){
            return false;
        }
        Group group = MyGroups.getInstance().getLocalGroupByGid(StringUtils.getLong(mContactId));
        if(group == null){
            return false;
        }

        RoleInfo roleInfo = group.getMyRoleInfo();
        if (roleInfo != null) {
            return roleInfo.isAllowUploadGroupFile();
        } else {
            try {
               roleInfo = GroupRoleManager.INSTANCE.getRoleByIdObservable(mView.getHostActivity(), mContactId, mRoleID)
                       .toBlocking()
                       .first();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return roleInfo == null ? false : roleInfo.isAllowUploadGroupFile();
    }

    /**
     * Messages with content type "file/xml" are sent only after an async role lookup allows group
     * file uploads; a denied role or a failed lookup shows the "not allowed" toast instead. The
     * lookup is bound to the host activity's lifecycle until DESTROY, and the host must be a
     * BaseChatSkinActivity for the cast. All other messages go straight to the common sendMessage.
     */
    @Override
    public void sendMessage(ISDPMessage message) {
        //针对群聊进行上传权限管理
        if("file/xml".equals(message.getContentType())){
           //根据权限选择进行上传
            BaseChatSkinActivity activity = (BaseChatSkinActivity)mView.getHostActivity();
            GroupRoleManager.INSTANCE.getRoleByIdObservable(mView.getHostActivity(), mContactId, mRoleID)
                    .compose(activity.getActivityLifecycleProvider().<RoleInfo>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RoleInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_not_up_file);
                        }

                        @Override
                        public void onNext(RoleInfo roleInfo) {
                            if(roleInfo != null && roleInfo.isAllowUploadGroupFile()){
                                // The qualified super call is needed because plain super inside
                                // the anonymous Subscriber would mean Subscriber's own parent.
                                ChatFragment_GroupPresenter.super.sendMessage(message);
                            }else{
                                ToastUtils.display(mView.getHostActivity(), R.string.im_chat_not_up_file);
                            }
                        }
                    });

        }else{
            super.sendMessage(message);
        }
    }

    @Override
    public boolean isValidUploadPath(String fileUri) {
        if(UploadManagerFactory.INSTANCE.getUploadManager(mConversation.getConversationId()).getUploadInfo(fileUri) != null) {
            // The toast is shown only on the main thread and only while a host activity exists;
            // calls from other threads still get false, just without the message.
            if(Thread.currentThread() == Looper.getMainLooper().getThread() && mView.getHostActivity() != null) {
                File file = new File(fileUri);
                ToastUtils.display(mView.getHostActivity(),mView.getHostActivity().getString(R.string.im_chat_canot_upload_same_filename, file.getName()));
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isSupportLift() {
        return true;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.GROUP;
    }

    @Override
    public void gotoDetail() {
        // 跳转群详细设置页面IM_group_talk_news
        EventAspect.triggerEvent("IM_group_talk_news", "群组设置");
        GroupSettingActivity.start(mView.getHostActivity(), Long.parseLong(mContactId));
    }

    @Override
    public boolean specialProcess(ISDPMessage msg) {
        return msg instanceof IControlMessage;
    }

    @Override
    public void loadGroupMember() {
        if (mLoadGroupMemberSub == null) {
            mLoadGroupMemberSub = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        long gidLong = Long.parseLong(mContactId);
                        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(gidLong);
                        if (group == null) {
                            group = _IMManager.instance.getMyGroups().getGroup(gidLong);
                        }
                        if (group != null) {
                            if (NetWorkUtils.isNetworkAvaiable(mView.getHostActivity())) {
                                _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
                            }
                        }
                        // onCompleted is sent whether or not a group was found, so
                        // mLoadGroupMemberSub is cleared and later calls can load again.
                        subscriber.onCompleted();
                    } catch (Exception ex) {
                        subscriber.onError(ex);
                    }
                }
            })
                    .subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            mLoadGroupMemberSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            mLoadGroupMemberSub = null;
                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }

    }

    @Override
    public void initGroupRole() {
        if (!TextUtils.isEmpty(mContactId)) {
            mInitGroupRoleSub = GroupRoleManager.INSTANCE.getRoleByIdObservable(mView.getHostActivity(), mContactId, mRoleID)
                    .subscribe(new Subscriber<RoleInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(RoleInfo roleInfo) {

                        }
                    });
        }
    }

    /**
     * Adds the group zone item only when the app can open the group space URL. A skinned icon is
     * preferred and the plain drawable resource is the fallback. The item is always shown as an
     * action. A click opens the URL with the application context and returns false.
     */
    private void addGroupZoneMenu(Menu menu) {
        final String url = CompPage_GroupDetail.getGroupSpaceUrl(mContactId);
        if(AppFactory.instance().urlAvailable(url)){
            MenuItem item = menu.add(0, 0, 0, R.string.im_chat_group_zone);
            Drawable drawable = ChatPartialSkinUtils.getDrawable(mView.getHostActivity(), R.drawable.general_top_icon_zone);
            if(drawable != null){
                item.setIcon(drawable);
            }else{
                item.setIcon(R.drawable.general_top_icon_zone);
            }
            item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    AppFactory.instance().goPage(mView.getHostActivity().getApplicationContext(), url);
                    return false;
                }
            });
        }
    }

    @Override
    public void addGroupZoneMenuItem(final Menu menu) {
        mCompositeSubscription.add(ContactCacheManagerProxy.getInstance().<Group>getCache(ContactCacheType.GROUP)
                .get(getContactId())
				.map(new Func1<CacheValue<Group>, Group>() {
					@Override
					public Group call(CacheValue<Group> groupCacheValue) {
						return groupCacheValue.second;
					}
				})
                .subscribe(new Subscriber<Group>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Group group) {
                        if(group == null || group.getTag()!= GroupTag.RECOMMEND.getValue()) {
                            addGroupZoneMenu(menu);
                        }
                    }
				})
        );
    }

    @Override
    public void setGetNameSubNull() {
        mGetNameSub = null;
    }

    @Override
    public void getUpgradeLevelInfo() {
        if (mGetUpgradeLevelInfoSub != null) {
            mGetUpgradeLevelInfoSub.unsubscribe();
        }
        mGetUpgradeLevelInfoSub = Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                subscriber.onNext(_IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(mContactId)));
                subscriber.onCompleted();
            }
        })
                .flatMap(new Func1<Group, Observable<Pair<Group, GroupLevelInfo>>>() {
                    @Override
                    public Observable<Pair<Group, GroupLevelInfo>> call(final Group group) {
                        // If no local group exists, calling getUpgradeLevelInfo on null throws
                        // inside flatMap, so the stream ends through onError and the field is
                        // cleared.
                        return group.getUpgradeLevelInfo()
								.map(new Func1<GroupLevelInfo, Pair<Group, GroupLevelInfo>>() {
									@Override
									public Pair<Group, GroupLevelInfo> call(GroupLevelInfo groupLevelInfo) {
										return Pair.create(group, groupLevelInfo);
									}
								});
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Group, GroupLevelInfo>>() {

                    @Override
                    public void onCompleted() {
                        mGetUpgradeLevelInfoSub = null;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mGetUpgradeLevelInfoSub = null;
                    }

                    @Override
                    public void onNext(Pair<Group, GroupLevelInfo> pair) {
                        if (pair.second != null) {
                            mView.onGroupLevelChange(pair.first, pair.second);
                        }
                    }
                });
    }

    @Override
    public BottomFunction_DynChatInput.TypeClickListener getDynClickListener() {
        return new DynamicGroupTypeClickListener();
    }

    @Override
    public boolean isAllowUploadFile() {
        return isSupportTimeMsgUploadFile();
    }

    @Override
    public GroupTag getGroupTag() {
        return GroupTag.GROUP;
    }
}
