/*
 * Base fragment for group chat screens; each subclass supplies the presenter in initPresenter, and
 * this class drives it by loading members and role once the activity exists, fetching
 * level-upgrade info on every resume and adding the group zone menu item. It turns the member
 * picker result into mentions in the input box, and when no tip is pending it stores the toolbar,
 * layout manager, messages and adapter with put before calling the group ad plugin. The inner
 * AtTipOperator tracks unread mentions of the user: it shows a count and sender text, jumps to the
 * first mention on tap, and drops entries as they become visible, then hands over to
 * DefaultUnReadTipOperator. hasAtTip and mGetAtNameSub are shared between the fragment and the
 * operator.
 */
package com.nd.module_im.im.fragment.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.sdp.im_plugin_sdk.group_ad.IGroupAdFunction;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.dialog.GroupLevelUpgradeDialog;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.adapter.GroupMessageAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.CommonChatFragment;
import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 * 群聊天界面基类
 */
@Keep
public abstract class ChatFragment_Group extends CommonChatFragment implements IChatFragment_GroupPresenter.IView {
    /**
     * Value returned by getChatType for every group screen.
     */
    public static final int CHAT_TYPE_GROUP = 2;
    /**
     * Request code matched in onActivityResult to pick up the member picker result.
     */
    public static final int AT_GROUP_MEMBER_REQUEST_CODE = 10111;

    /**
     * Assigned by the subclass's initPresenter; onActivityCreated and onCreateOptionsMenu use it
     * without a null check, so it must be set before they run.
     */
    protected IChatFragment_GroupPresenter mGroupPresenter;
    /**
     * Kept so that a new level change can dismiss the dialog still showing before opening another.
     */
    private GroupLevelUpgradeDialog mGroupLevelUpgradeDialog;
    /**
     * Display-name lookup for a single @ sender; unsubscribed before each new lookup and in
     * onDestroy.
     */
    private Subscription mGetAtNameSub;

    /**
     * Set once an @ tip is shown; while true, afterCheckNoTip does not store shared objects or
     * call the group ad plugin.
     */
    private boolean hasAtTip = false;

    public ChatFragment_Group() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the presenter created in initPresenter is available.
        mGroupPresenter.loadGroupMember();
        mGroupPresenter.initGroupRole();
    }

    @Override
    protected void initComponent() {
        super.initComponent();

        // A null plugin means the group-ad feature is absent, and nothing is registered.
        IGroupAdFunction groupAdFunction = PluginFunctions.getGroupAdFunction();
        if (groupAdFunction != null) {
            groupAdFunction.initObserver(this);
        }
    }

    @Override
    protected void initActivityEvent() {
        super.initActivityEvent();

        if (mBottomView != null) {
            // Each text change in the input box is reported as user interaction.
            mBottomView.setTextChangeCallback(new Action0() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call() {
                    onUserInteraction();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mGroupPresenter != null) {
            // Refetched on every resume; unlike onActivityCreated this path tolerates a null
            // presenter.
            mGroupPresenter.getUpgradeLevelInfo();
        }
    }

    @Override
    public void onGroupLevelChange(Group group, GroupLevelInfo groupLevelInfo) {
        // Dismissing the old dialog first keeps at most one level-upgrade dialog on screen.
        if (mGroupLevelUpgradeDialog != null && mGroupLevelUpgradeDialog.isShowing()) {
            mGroupLevelUpgradeDialog.dismiss();
        }

        mGroupLevelUpgradeDialog = new GroupLevelUpgradeDialog(getContext(), group, groupLevelInfo);
        mGroupLevelUpgradeDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending name lookup so its callback does not set text on the tip after the
        // fragment is destroyed.
        if (mGetAtNameSub != null) {
            mGetAtNameSub.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case AT_GROUP_MEMBER_REQUEST_CODE:
                // RESULT_OK carries selected member ids; a result code of 1 is handled as
                // mentioning everyone.
                if (resultCode == Activity.RESULT_OK) {
                    // With RESULT_OK, data and its extras are dereferenced without null checks.
                    Bundle extras = data.getExtras();
                    if (extras.containsKey("select_group_members")) {
                        ArrayList<String> selectedGroupMemberList = extras.getStringArrayList(
                                "select_group_members");
                        assert selectedGroupMemberList != null;

                        EditText editText = mBottomView.getEditText();
                        // Flag set on the input only while the loop inserts mentions, and reset to
                        // false right after.
                        editText.setTag(R.id.chat_id_at_function, true);
                        for (int i = 0, size = selectedGroupMemberList.size(); i < size; ++i) {
                            String contactId = selectedGroupMemberList.get(i);
                            mBottomView.onAtGroupMember(contactId);
                            // An '@' is appended between members but not after the last; three ids
                            // give mention, '@', mention, '@', mention.
                            if (i < size - 1) {
                                editText.append("@");
                            }
                        }
                        editText.setTag(R.id.chat_id_at_function, false);
                    }
                } else if (resultCode == 1) {
                    // @所有人
                    mBottomView.onAtAll();
                }
                break;

            default:
                break;
        }
    }

    @Override
    @NonNull
    public SDPMessageAdapter getMessageAdapter(List<ISDPMessage> messageList, IConversation conversation) {
        // The group adapter is bound to mRvMessages, the same list the @ tip scrolls.
        return new GroupMessageAdapter(getActivity(), mRvMessages, messageList, conversation);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mGroupPresenter.addGroupZoneMenuItem(menu);
    }

    /**
     * 初始化@人消息数量追踪
     *
     * @param atList @信息列表
     */
    @Override
    public void initTipOperator(List<AtMeInfo> atList) {
        // Replaces whatever tip operator is active; atList may be null, which AtTipOperator treats
        // as no mentions.
        mTipOperator = new AtTipOperator(atList);
    }

    @Override
    public int getGotoDetailIconRes() {
        // Resolved from a theme attribute, so the icon follows the current theme.
        return ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_menu_detail);
    }

    @Override
    public int getChatType() {
        return CHAT_TYPE_GROUP;
    }

    @Override
    public boolean isEffectTextEnable() {
        return true;
    }

    @Override
    protected void afterCheckNoTip() {
        super.afterCheckNoTip();

        // 存在@提示或已有弹窗显示时不处理
        if (!hasAtTip && get("popupWindow") == null) {
            // The objects stored under these string keys are meant for the group ad plugin, which
            // receives the activity, this fragment and the group's contact id.
            put("popDropDownView", mToolbar);
            put("layoutManager", mLayoutManager);
            put("sdp_message_list", mGroupPresenter.getSdpMessages());
            put("sdp_message_adapter", mAdapter);
            IGroupAdFunction groupAdFunction = PluginFunctions.getGroupAdFunction();
            if (groupAdFunction != null) {
                groupAdFunction.afterCheckNoTip(getActivity(), this, mGroupPresenter.getContactId());
            }
        }
    }

    /**
     * @项消息数量追踪
     */
    public class AtTipOperator extends RecyclerView.OnScrollListener implements View.OnTouchListener, ChatFragment.TipOperator {

        /**
         * The unread mention list, edited in place by setTvTip and onScrolled, so removals also
         * reach whoever passed it to the constructor.
         */
        @Nullable
        private List<AtMeInfo> mAtMsgList;
        /**
         * Looked up at construction, so tvTipCount must already exist in the fragment's layout.
         */
        private final TextView mTvTipCount = (TextView) findViewById(R.id.tvTipCount);
        /**
         * Message id targeted by a tap on the tip; 0 means no jump is pending. Reset when the
         * target becomes visible or the user touches the list.
         */
        private long mScrollTargetMsgId;

        private View.OnClickListener mOnGoToAt = new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (mAtMsgList != null && !mAtMsgList.isEmpty()) {
                    // The jump always goes to the first entry of the mention list.
                    long msgId = mAtMsgList.get(0).getMessageId();
                    int index;
                    for (index = 0; index < mGroupPresenter.getSdpMessages().size(); index++) {
                        //定位到@消息在list中的位置
                        if (mGroupPresenter.getSdpMessages().get(index).getMsgId() == msgId) {
                            break;
                        }
                    }
                    // 如果没找到@消息,直接返回
                    if (index >= mGroupPresenter.getSdpMessages().size()) {
                        // A mention whose message is not among the loaded messages leaves the list
                        // unscrolled and no target is set.
                        return;
                    }
                    mScrollTargetMsgId = msgId;
                    // 列表首项为头部,所以滚动位置比消息下标多1
                    mRvMessages.scrollToPosition(index + 1);
                    // The touch listener lets a manual touch cancel the pending target through
                    // onTouch.
                    addListTouchListener(AtTipOperator.this);
                }
            }
        };


        public AtTipOperator(@Nullable List<AtMeInfo> atList) {
            mAtMsgList = atList;
            // Tapping the shared tip view now triggers the jump to the first mention.
            mTvTip.setOnClickListener(mOnGoToAt);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Nullable
        public List<AtMeInfo> getAtMsgList() {
            return mAtMsgList;
        }

        @Override
        public void checkTip() {
            // Nothing is shown once the fragment is detached, has no activity or has no
            // conversation.
            if (isDetached() || getActivity() == null || mGroupPresenter.getConversation() == null) {
                return;
            }

            // With no loaded messages no mention can be located, so the default unread tip takes
            // over and checks at once.
            if (mGroupPresenter.getSdpMessages().isEmpty()) {
                mTipOperator = new DefaultUnReadTipOperator();
                mTipOperator.checkTip();
            } else {
                // A zero-distance scroll call runs the visibility pruning and refreshes the tip
                // without any real scrolling.
                onScrolled(mRvMessages, 0, 0);
            }
        }

        /**
         * 根据@消息数量实时改变TextView显示内容
         *
         * @param atList @消息列表
         */
        public void setTvTip(@Nullable List<AtMeInfo> atList) {

            //根据@消息和当前消息列表适时设置tipoperator
            if (atList != null) {
                // The count shown is taken again after stale entries are removed.
                int atAmount = atList.size();
                if (atAmount > 0) {
                    // Iterates over a copy because atList itself is modified in the loop; removing
                    // from the list being iterated would throw ConcurrentModificationException.
                    List<AtMeInfo> shouldBeRemovedAtMsgList = new ArrayList<>();
                    shouldBeRemovedAtMsgList.addAll(atList);

                    // Mentions whose message is not among the loaded messages are dropped; with
                    // mentions {5, 9} and loaded ids {3, 5, 7}, id 9 is removed and the count
                    // becomes 1.
                    Set<Long> visibleMsgIdSet = new HashSet<>();
                    for (int i = 0, size = mGroupPresenter.getSdpMessages().size(); i < size; i++) {
                        visibleMsgIdSet.add(mGroupPresenter.getSdpMessages().get(i).getMsgId());
                    }
                    for (AtMeInfo atMeInfo : shouldBeRemovedAtMsgList) {
                    	//delete not exist's atMeInfo
                        if (!visibleMsgIdSet.contains(atMeInfo.getMessageId())) {
                            atList.remove(atMeInfo);
                        }
                    }
                    atAmount = atList.size();
                    if (atAmount == 0) {
                        // All mentions were stale, so the call recurses with null to hide the tip
                        // and fall back to the default operator.
                        setTvTip(null);
                        return;
                    }

                    //接管滚动事件,屏蔽未读消息提醒功能
                    mGroupPresenter.setUnreadMessageAmount(0);
                    // Removing before adding keeps the listener from being registered twice on
                    // repeated calls.
                    mRvMessages.removeOnScrollListener(this);
                    mRvMessages.addOnScrollListener(this);
                    hasAtTip = true;
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTipCount.setVisibility(View.VISIBLE);
                    mTvTipCount.setText(getString(R.string.im_chat_at_tip_count, atAmount));

                    // Counts distinct senders: one sender gets a named tip, several get the
                    // generic text. Two mentions from the same user show that user's name with a
                    // count of 2.
                    if (getUserSize(atList) == 1) {
                        // 1.如果上次@消息取名未完成,则解绑上次
                        if (mGetAtNameSub != null) {
                            mGetAtNameSub.unsubscribe();
                        }
                        // 2.如果只有一个人@我则显示其名字
                        final String uid = atList.get(0).getSenderUid();
                        mGetAtNameSub = ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, uid)
                                .subscribe(new Subscriber<CharSequence>() {
                                    {
                                        if (Boolean.FALSE) {
                                            System.out.println(Hack.class);
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                        mGroupPresenter.setGetNameSubNull();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        mGroupPresenter.setGetNameSubNull();
                                        // 获取名字失败时直接用用户Id展示
                                        String curAtUserDisplayName = uid;
                                        String msg = getString(R.string.im_chat_at_msg_tip_one, curAtUserDisplayName);
                                        mTvTip.setText(msg);

                                    }

                                    @Override
                                    public void onNext(CharSequence atUserDisplayName) {
                                        // 1.默认使用用户Id
                                        String curAtUserDisplayName = uid;

                                        // 2.如果获取到了有效的名字, 更换成有效的名字
                                        if (!TextUtils.isEmpty(atUserDisplayName)) {
                                            curAtUserDisplayName = atUserDisplayName.toString();
                                        }

                                        //3.设置文本
                                        String msg = getString(R.string.im_chat_at_msg_tip_one, curAtUserDisplayName);
                                        mTvTip.setText(msg);

                                    }
                                });
                    } else {
                        String msg = getString(R.string.im_chat_at_msg_tip_many);
                        mTvTip.setText(msg);
                    }
                    return;
                }
            }

            // Reached when the list is null or empty: hides tip and count, detaches both listeners
            // and hands control to DefaultUnReadTipOperator, which checks at once.
            mTvTip.setVisibility(View.GONE);
            mTvTipCount.setVisibility(View.GONE);
            mRvMessages.removeOnScrollListener(this);
            removeListTouchListener(this);
            mTipOperator = new DefaultUnReadTipOperator();
            mTipOperator.checkTip();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (!ParamUtils.isListEmpty(mAtMsgList)) {
                // Adapter position 0 is the header, so a position maps to message index position -
                // 1, clamped at 0; positions 0 to 4 map to messages 0, 0, 1, 2, 3.
                int targetFirstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                //由点击@提示定位引起的滚动,只在目标消息可见后才更新
                if (mScrollTargetMsgId != 0) {
                    //把屏幕中所有出现的消息遍历出来
                    List<AtMeInfo> shouldBeRemovedAtMsgList = new ArrayList<>();
                    // While a jump is pending nothing is pruned until the target is on screen;
                    // then every visible mention is removed at once and the target is cleared. The
                    // return also skips the tip refresh below while the target is still off
                    // screen.
                    boolean hasMatchTargetMsgId = false;
                    for (int index = targetFirstVisibleItemPosition; index <= lastVisibleItemPosition; index++) {
                        //第一个item为消息头,位置需减1
                        int realPosition = Math.max(0, index - 1);
                        final ISDPMessage message = mGroupPresenter.getSdpMessages().get(realPosition);
                        if (message == null) {
                            continue;
                        }
                        //需要删除的@消息
                        AtMeInfo atMeInfo = new AtMeInfo();
                        atMeInfo.setMessageId(message.getMsgId());
                        atMeInfo.setSenderUid(message.getSender());
                        shouldBeRemovedAtMsgList.add(atMeInfo);
                        //判断目标消息是否已出现在屏幕中
                        if (mScrollTargetMsgId == message.getMsgId()) {
                            hasMatchTargetMsgId = true;
                        }
                    }
                    if (hasMatchTargetMsgId) {
                        mAtMsgList.removeAll(shouldBeRemovedAtMsgList);
                        setTvTip(mAtMsgList);
                        mScrollTargetMsgId = 0;
                    }
                    return;
                }
                //将屏幕中可见的@我的消息从列表中移除
                if (!mGroupPresenter.getSdpMessages().isEmpty()) {
                    for (int index = targetFirstVisibleItemPosition; index <= lastVisibleItemPosition; index++) {
                        int realPosition = Math.max(0, index - 1);
                        final ISDPMessage message = mGroupPresenter.getSdpMessages().get(realPosition);
                        if (message == null) {
                            continue;
                        }
                        AtMeInfo atMeInfo = new AtMeInfo();
                        atMeInfo.setMessageId(message.getMsgId());
                        atMeInfo.setSenderUid(message.getSender());
                        mAtMsgList.remove(atMeInfo);
                    }
                }
            }
            //设置当前@消息
            setTvTip(mAtMsgList);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch cancels the pending jump; returning false lets the list still handle the
            // touch.
            mScrollTargetMsgId = 0;
            return false;
        }

        /**
         * Returns the number of distinct sender uids in atList.
         */
        private int getUserSize(List<AtMeInfo> atList) {
            Set<String> userSet = new HashSet<>();
            for (AtMeInfo atInfo : atList) {
                userSet.add(atInfo.getSenderUid());
            }
            return userSet.size();
        }
    }
}
