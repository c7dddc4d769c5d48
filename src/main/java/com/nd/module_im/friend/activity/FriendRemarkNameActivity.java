package com.nd.module_im.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Edits the remark name the user gives a friend; the new name is saved on the friend server and
 * handed back to the caller under "remark_name".
 */
public class FriendRemarkNameActivity extends BaseIMCompatActivity {
    private static final String KEY_UID = "uid";
    public static final String RESULT_REMARK_NAME = "remark_name";

    private String mUid;
    private EditText mEtName;
    private Subscription mSaveSubscription;

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, FriendRemarkNameActivity.class);
        intent.putExtra(KEY_UID, uid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String uid, int requestCode) {
        Intent intent = new Intent(activity, FriendRemarkNameActivity.class);
        intent.putExtra(KEY_UID, uid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_friend_remark_name);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.im_chat_friend_remark_name);
        }
        mUid = getIntent().getStringExtra(KEY_UID);
        mEtName = (EditText) findViewById(R.id.et_remark_name);
        Friend friend = _IMManager.instance.getMyFriends().getFriendLocal(mUid);
        if (friend == null) {
            ToastUtils.display(this, getString(R.string.im_chat_you_maybe_hasno_add_the_friend));
            finish();
            return;
        }
        if (friend.getRemarkName() != null) {
            mEtName.setText(friend.getRemarkName());
            mEtName.setSelection(mEtName.length());
        }
        Button save = (Button) findViewById(R.id.btn_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(mEtName.getText().toString().trim());
            }
        });
    }

    private void save(final String remarkName) {
        if (mSaveSubscription != null) {
            return;
        }
        mSaveSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    Friend friend = _IMManager.instance.getMyFriends().getFriendLocal(mUid);
                    if (friend == null) {
                        throw new IllegalStateException(getString(R.string.im_chat_you_maybe_hasno_add_the_friend));
                    }
                    friend.updateRemarkName(remarkName);
                    subscriber.onNext(remarkName);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        mSaveSubscription = null;
                        ToastUtils.display(FriendRemarkNameActivity.this, getString(R.string.im_chat_modify_success));
                        Intent data = new Intent();
                        data.putExtra(RESULT_REMARK_NAME, name);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSaveSubscription = null;
                        ToastUtils.display(FriendRemarkNameActivity.this, getString(R.string.im_chat_friend_remark_name_failed));
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (mSaveSubscription != null) {
            mSaveSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
