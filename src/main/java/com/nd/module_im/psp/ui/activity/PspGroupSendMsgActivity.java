package com.nd.module_im.psp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.psp.ui.chat.PspHistoryPresenter;
import com.nd.module_im.psp.ui.chat.impl.PspHistoryPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * An official account's mass messages (those it sent to all its followers), newest page first,
 * each shown as the chat list shows its content.
 */
public class PspGroupSendMsgActivity extends BaseIMCompatActivity implements PspHistoryPresenter.PspHistoryView {
    private static final String EXTRA_PSP_ID = "psp_id";
    private static final String EXTRA_PSP_URI = "psp_uri";
    private static final int PAGE_SIZE = 20;

    private final List<String> mContents = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private PspHistoryPresenter mPresenter;
    private Subscription mContentSubscription;

    public static void start(Context context, long pspId, String pspUri) {
        Intent intent = new Intent(context, PspGroupSendMsgActivity.class);
        intent.putExtra(EXTRA_PSP_ID, pspId);
        intent.putExtra(EXTRA_PSP_URI, pspUri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.im_psp_group_messages);
        root.addView(toolbar);
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mContents);
        listView.setAdapter(mAdapter);
        root.addView(listView);
        setContentView(root);
        setSupportActionBar(toolbar);
        mPresenter = new PspHistoryPresenterImpl(this);
        mPresenter.loadMessages(0, PAGE_SIZE);
    }

    @Override
    protected void onDestroy() {
        mPresenter.cancelLoad();
        if (mContentSubscription != null) {
            mContentSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public String getContactUri() {
        return getIntent().getStringExtra(EXTRA_PSP_URI);
    }

    @Override
    public long getGroupId() {
        return getIntent().getLongExtra(EXTRA_PSP_ID, 0);
    }

    @Override
    public void onMessagesLoaded(List<ISDPMessage> messages) {
        mContentSubscription = Observable.from(messages)
                .concatMap(new Func1<ISDPMessage, Observable<String>>() {
                    @Override
                    public Observable<String> call(ISDPMessage message) {
                        return message == null ? Observable.<String>empty()
                                : MessageUtils.getDisplayContentObservableByType(PspGroupSendMsgActivity.this, message).take(1);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> contents) {
                        mContents.addAll(contents);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                });
    }

    @Override
    public void onLoadError(Throwable throwable) {
        ToastUtils.display(this, R.string.im_chat_network_error);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
