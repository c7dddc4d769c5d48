package com.nd.module_im.im.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The detail page of a one-to-one chat (or the file assistant's): the contact's avatar and name,
 * the chat on top of the list, the contact in the blacklist (unless SHOW_ADD_BLACKLIST is false),
 * and clearing the chat's messages. Extras: CONVERSATION_ID, FRIEND_ID, CONVERSATION_NAME.
 */
public class FriendDetailActivity extends BaseIMCompatActivity {
    private IConversation mConversation;
    private String mFriendId;
    private Subscription mSubscription;
    private boolean mReverting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFriendId = getIntent().getStringExtra("FRIEND_ID");
        String conversationId = getIntent().getStringExtra("CONVERSATION_ID");
        mConversation = TextUtils.isEmpty(conversationId) ? null : _IMManager.instance.getConversation(conversationId);
        if (mConversation == null) {
            ToastUtils.display(this, R.string.im_chat_conversation_init_id_fail);
            finish();
            return;
        }

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.im_chat_top_menu_p2p_setting);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.addView(toolbar);
        content.addView(createHeader());

        SwitchCompat top = addSwitch(content, R.string.im_chat_recent_conversation_up_chat,
                ConversationUtils.getTopTime(mConversation) > 0);
        top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConversationUtils.switchTopTime(mConversation, isChecked);
                _IMManager.instance.notifyConversationListChanged();
            }
        });
        if (getIntent().getBooleanExtra("SHOW_ADD_BLACKLIST", true) && !TextUtils.isEmpty(mFriendId)) {
            SwitchCompat blacklist = addSwitch(content, R.string.im_chat_add_blacklist,
                    _IMManager.instance.getMyFriends().isInBlackList(mFriendId));
            blacklist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!mReverting) {
                        setInBlacklist(buttonView, isChecked);
                    }
                }
            });
        }
        TextView clear = addRow(content, R.string.im_chat_clear_chat_history);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.display(FriendDetailActivity.this, mConversation.deleteAllMessages()
                        ? R.string.im_chat_clear_chat_recorder_sucs : R.string.im_chat_clear_chat_recorder_faild);
            }
        });

        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);
    }

    private View createHeader() {
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_content_inset_material);
        header.setPadding(padding, padding, padding, padding);
        ImageView avatar = new ImageView(this);
        int size = padding * 3;
        header.addView(avatar, new LinearLayout.LayoutParams(size, size));
        if (!TextUtils.isEmpty(mFriendId)) {
            AvatarManger.instance.displayAvatar(EntityGroupType.P2P, mFriendId, avatar, true);
        }
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra("CONVERSATION_NAME"));
        name.setPadding(padding, 0, 0, 0);
        header.addView(name);
        return header;
    }

    private TextView addRow(LinearLayout content, int textRes) {
        TextView row = new TextView(this);
        row.setText(textRes);
        row.setMinHeight(getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_content_inset_material);
        row.setPadding(padding, 0, padding, 0);
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private SwitchCompat addSwitch(LinearLayout content, int textRes, boolean checked) {
        SwitchCompat row = new SwitchCompat(this);
        row.setText(textRes);
        row.setChecked(checked);
        row.setMinHeight(getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
        int padding = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_content_inset_material);
        row.setPadding(padding, 0, padding, 0);
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Adds or removes the contact on the blacklist's server; the switch goes back if that fails. */
    private void setInBlacklist(final CompoundButton button, final boolean add) {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    subscriber.onNext(add ? _IMManager.instance.getMyFriends().addBlackList(mFriendId)
                            : _IMManager.instance.getMyFriends().removeBlackList(mFriendId));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onNext(false);
                    }

                    @Override
                    public void onNext(Boolean done) {
                        if (!done) {
                            mReverting = true;
                            button.setChecked(!add);
                            mReverting = false;
                            ToastUtils.display(FriendDetailActivity.this, R.string.im_chat_failed);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
