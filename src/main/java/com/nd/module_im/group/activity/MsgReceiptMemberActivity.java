/*
 * Shows which members of a group have and have not read a given message, as two tabs of member
 * lists whose titles carry the counts. Callers launch it with start, which puts the conversation
 * id, message id, mentioned ids and group id into the intent extras. onCreate runs initComponent
 * (views and a group observer), initComponentValue (member views and an adapter with zero counts)
 * and then initData, which resolves the group conversation and calls fresh. fresh loads the
 * receipt details, splits the member ids into read and unread, and updates both titles and lists.
 * The page finishes when its group is removed; the observer and the load subscription are released
 * in onDestroy.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.group.adapter.GroupsViewPagerAdapter;
import com.nd.module_im.group.views.MsgReadMemberView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.conversation.ReceiptDetailInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 查看信息阅读状态的页面
 */

public class MsgReceiptMemberActivity extends BaseIMCompatActivity implements MsgReadMemberView.Callback {

    /**
     * Extra keys written by start and read back in initComponentValue, initData and fresh.
     */
    public static final String PARAM_CONVERSATION_ID = "conversationId";
    public static final String PARAM_MSG_ID = "msgId";
    public static final String PARAM_AT_IDS = "atIds";
    public static final String PARAM_GROUP_ID = "groupId";

    private ViewPager mViewPager;
    private TabLayout mTablayout;

    private MsgReadMemberView mUnReadMemberView;
    private MsgReadMemberView mReadMemberView;

    private GroupsViewPagerAdapter mAdapter;

    /**
     * The current receipt load; fresh starts a new one only when this is null or already
     * unsubscribed, so repeated calls during a load are ignored.
     */
    private Subscription mSubscription;
    private IConversation_GRP mConversation;
    private long mGid;
    private IGroupChangedObserver mObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_chat_activity_msg_receipt_member);

        initComponent();
        initComponentValue();
        initData();
    }

    private void initComponentValue() {

        // Both views are given this activity as their callback, so either list can ask for a
        // reload through fresh.
        mUnReadMemberView = new MsgReadMemberView(this);
        mReadMemberView = new MsgReadMemberView(this);

        mUnReadMemberView.setCallback(this);
        mReadMemberView.setCallback(this);

        // The group id arrives as a string and is parsed here; Long.parseLong throws
        // NumberFormatException for null or non-numeric text.
        mGid = Long.parseLong(getIntent().getStringExtra(PARAM_GROUP_ID));

        // Page 0 lists unread members and page 1 read members, the same order as the titles.
        mAdapter = new GroupsViewPagerAdapter(mUnReadMemberView,mReadMemberView);
        mViewPager.setAdapter(mAdapter);
        //初始显示的人数为0
        mAdapter.setTitles(getString(R.string.group_member_unread_tab,0),getString(R.string.group_member_read_tab,0));
        mTablayout.setupWithViewPager(mViewPager);
    }

    private void initComponent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.receive_member_list_title);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mViewPager = (ViewPager) findViewById(R.id.msg_receipt_viewpager);
        mTablayout = ((TabLayout) findViewById(R.id.tabs));

        mObserver = new IGroupChangedObserver() {
            @Override
            public void onGroupListInit() {

            }

            @Override
            public void onCreateGroup(Group group) {

            }

            @Override
            public void onAddGroup(Group group) {

            }

            @Override
            public void onGroupInfoChange(Group group, Map<String, Object> map) {

            }

            @Override
            public void onGroupInitFailed(Throwable throwable) {

            }

            @Override
            public void onGroupLevelChanged(Group group) {

            }

            @Override
            public void onRemoveGroup(long l) {
                // Only removal of this page's group closes it; other groups are ignored.
                if (l == mGid) {
                    //如果退出群，那么将此页面删除
                    finish();
                }
            }

            @Override
            public void onJoinGroupAccept(Group group) {

            }
        };
        _IMManager.instance.getMyGroups().addGroupChangedObserver(mObserver);
    }

    private void initData() {
        String conversationId = getIntent().getStringExtra(PARAM_CONVERSATION_ID);

        try {
            // A conversation of another type throws ClassCastException, which shows a toast,
            // finishes the page and returns before fresh starts any load.
            mConversation = (IConversation_GRP) _IMManager.instance.getConversation(conversationId);
        } catch (ClassCastException e) {
            e.printStackTrace();
            Toast.makeText(this, "conversation must be IConversation_GRP", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        fresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, not only home.
        return true;
    }

    /**
     * @param conversationId 会话Id
     * @param msgId          消息Id
     * @param atIds          群聊中被@的用户ID
     * @param groupId        消息所在的群聊ID
     */
    public static void start(Context context, String conversationId, long msgId, String[] atIds, String groupId) {
        Intent intent = new Intent(context, MsgReceiptMemberActivity.class);
        intent.putExtra(PARAM_CONVERSATION_ID, conversationId);
        // Stored as a long, so fresh reads it with getLongExtra, defaulting to 0.
        intent.putExtra(PARAM_MSG_ID,msgId);
        intent.putExtra(PARAM_AT_IDS,atIds);
        intent.putExtra(PARAM_GROUP_ID,groupId);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops results being delivered to views that are being destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(mObserver);
        mUnReadMemberView.destroy();
        mReadMemberView.destroy();
    }

    @Override
    public void fresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {

            // The map step runs before observeOn, so it runs off the main thread, while the result
            // and error callbacks run on the main thread.
            mSubscription = mConversation.getReceiptDetailObservable(getIntent().getLongExtra(PARAM_MSG_ID, 0))
                    .map(new Func1<List<ReceiptDetailInfo>, GroupMemberListWithRead>() {
                        @Override
                        public GroupMemberListWithRead call(List<ReceiptDetailInfo> receiptDetailInfos) {
                            List<String> unreadList = new ArrayList<String>();
                            List<String> readList = new ArrayList<String>();
                            // Each detail goes into exactly one list by isRead, keeping its uid;
                            // for example three details with one read give an unread list of 2 and
                            // a read list of 1.
                            for (ReceiptDetailInfo detail : receiptDetailInfos) {
                                if (!detail.isRead()) {
                                    unreadList.add(detail.getUid());
                                } else {
                                    readList.add(detail.getUid());
                                }
                            }
                            GroupMemberListWithRead result = new GroupMemberListWithRead();
                            result.readList = readList;
                            result.unreadList = unreadList;
                            return result;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<GroupMemberListWithRead>() {
                        @Override
                        public void call(GroupMemberListWithRead result) {
                            if (result != null) {
                                // The tab titles are rebuilt with the counts, so the example above
                                // shows 2 unread and 1 read. The adapter is notified and
                                // setupWithViewPager is called again so the tabs take the new
                                // titles.
                                mAdapter.setTitles(getString(R.string.group_member_unread_tab, result.unreadList.size())
                                        ,getString(R.string.group_member_read_tab, result.readList.size()));
                                mAdapter.notifyDataSetChanged();
                                mTablayout.setupWithViewPager(mViewPager);
                                mUnReadMemberView.setMembers(result.unreadList, mGid);
                                mReadMemberView.setMembers(result.readList, mGid);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The error message is shown in a toast and both lists switch to their
                            // error state; the errored subscription ends, so a later fresh call
                            // can start a new load.
                            Toast.makeText(MsgReceiptMemberActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                            //获取失败，通知两个列表显示错误状态
                            mUnReadMemberView.showError();
                            mReadMemberView.showError();
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // Unsubscribing on completion makes isUnsubscribed true, so the next
                            // fresh call reloads instead of being ignored.
                            mSubscription.unsubscribe();
                        }
                    });
        }
    }

    /**
     * Carries both uid lists from the map step to the main-thread subscriber.
     */
    private class GroupMemberListWithRead {
        List<String> readList;
        List<String> unreadList;
    }
}
