package com.nd.module_im.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.im.adapter.ForwardMessageAdapter;
import com.nd.module_im.im.viewmodel.IMultiMsgActivitySupportMenu;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The messages of a merged forward, one under the other as in a chat, under the forward's title.
 * The rows' long-click menus are on when the caller allows them. Opened as a preview before a
 * forward is sent, its menu sends it to the chosen contact.
 */
public class MultiForwardMsgActivity extends BaseIMCompatActivity implements IMultiMsgActivitySupportMenu {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "multi_msg";
    private static final String EXTRA_ENABLE_MENU = "enable_menu";
    private static final String EXTRA_SOURCE_ID = "source_id";
    private static final String EXTRA_PREVIEW = "preview";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CONTACT_ID = "contact_id";
    private static final String EXTRA_CONTACT_TITLE = "contact_title";
    private static final String EXTRA_SUMMARY = "summary";
    private static final int MENU_SEND = 1;

    private final List<ForwardMessage> mMessages = new ArrayList<>();
    private ForwardMessageAdapter mAdapter;
    private Subscription mSubscription;

    public static void start(Context context, String title, IAssociateMessage msg, boolean enableMenu) {
        startWithSource(context, title, msg, null, enableMenu);
    }

    public static void start(Context context, String title, IAssociateMessage msg, String sourceId) {
        startWithSource(context, title, msg, sourceId, false);
    }

    public static void startWithSource(Context context, String title, IAssociateMessage msg, String sourceId,
                                       boolean enableMenu) {
        Intent intent = new Intent(context, MultiForwardMsgActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, msg);
        intent.putExtra(EXTRA_SOURCE_ID, sourceId);
        intent.putExtra(EXTRA_ENABLE_MENU, enableMenu);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The preview of a forward before it is sent (b holds it as "multi_msg") to a contact. */
    public static void start(Activity activity, Bundle b, String dlgTitle, EntityGroupType type, String id,
                             String title, String summary) {
        Intent intent = new Intent(activity, MultiForwardMsgActivity.class);
        intent.putExtra(EXTRA_TITLE, dlgTitle);
        intent.putExtra(EXTRA_MESSAGE, b.getSerializable(EXTRA_MESSAGE));
        intent.putExtra(EXTRA_PREVIEW, b);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CONTACT_ID, id);
        intent.putExtra(EXTRA_CONTACT_TITLE, title);
        intent.putExtra(EXTRA_SUMMARY, summary);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        content.addView(toolbar);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ForwardMessageAdapter(this, mMessages, enableMultMsgActivityMenu());
        list.setAdapter(mAdapter);
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);

        Object msg = getIntent().getSerializableExtra(EXTRA_MESSAGE);
        if (!(msg instanceof IAssociateMessage)) {
            finish();
            return;
        }
        mSubscription = ((IAssociateMessage) msg).getMessageListObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ForwardMessageList>() {
                    @Override
                    public void call(ForwardMessageList forwardMessageList) {
                        mMessages.clear();
                        if (forwardMessageList != null) {
                            mMessages.addAll(forwardMessageList.messages);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public boolean enableMultMsgActivityMenu() {
        return getIntent().getBooleanExtra(EXTRA_ENABLE_MENU, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBundleExtra(EXTRA_PREVIEW) != null) {
            menu.add(0, MENU_SEND, 0, R.string.im_chat_forward).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == MENU_SEND) {
            SelectContactManager.forwardMsg(getIntent().getBundleExtra(EXTRA_PREVIEW),
                    (EntityGroupType) getIntent().getSerializableExtra(EXTRA_TYPE),
                    getIntent().getStringExtra(EXTRA_CONTACT_ID), getIntent().getStringExtra(EXTRA_CONTACT_TITLE),
                    getIntent().getStringExtra(EXTRA_SUMMARY), this);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mAdapter != null) {
            mAdapter.clearAudioListener();
        }
        super.onDestroy();
    }
}
