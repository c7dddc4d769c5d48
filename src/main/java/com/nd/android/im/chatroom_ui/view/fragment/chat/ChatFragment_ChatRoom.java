/*
 * Base for chat room screens built on the common chat fragment. Subclasses set mChatRoomType and
 * mEntity in their constructors and create mRoomPresenter in initPresenter. The lifecycle methods
 * here then drive that presenter: they restore state in onActivityCreated, watch room info in
 * onResume and release it in onDestroy. Messages held by the chat presenter are saved to the state
 * bundle and scanned for picture keys. FirstEnterTip shows a tip that links to the anonymous
 * personal info screen and hides after ten seconds or on tapping the close icon.
 */
package com.nd.android.im.chatroom_ui.view.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.presenter.ChatRoomPresenter;
import com.nd.android.im.chatroom_ui.view.menu.ChatRoomMessageAdapter;
import com.nd.android.im.chatroom_ui.view.activity.setting.ChatroomPersonalInfoActivity_Anonymous;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.CommonChatFragment;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Keep
public abstract class ChatFragment_ChatRoom extends CommonChatFragment implements ChatRoomPresenter.View2 {
    /**
     * Value getChatType returns for every chat room fragment.
     */
    public static final int CHAT_TYPE_CHATROOM = 2;
    /**
     * Bundle key under which onSaveInstanceState stores the message list.
     */
    public static final String KEY_MSG = "msg";

    /**
     * Created by subclasses in initPresenter. onActivityCreated and onResume use it without a null
     * check, so it must exist before those run; onDestroy does check.
     */
    protected ChatRoomPresenter mRoomPresenter;

    /**
     * Chosen in subclass constructors and handed to the presenter they create.
     */
    protected ChatRoomType mChatRoomType;

    protected MessageEntity mEntity;

    /**
     * 提示关闭按钮
     */
    private ImageView mIvTipClose;

    /**
     * Auto-hide timer for the first-entry tip, cancelled in onDestroy if still running.
     */
    private Subscription mTipCountDownSubs;

    public ChatFragment_ChatRoom() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter reads the saved bundle itself, which may be null on a fresh start.
        mRoomPresenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List<ISDPMessage> toSaveMsgList = mChatPresenter.getSdpMessages();
        // With no messages nothing is written, so KEY_MSG is absent from the bundle.
        if (toSaveMsgList == null || toSaveMsgList.isEmpty()) {
            return;
        }
        // The messages are copied into an ArrayList because putSerializable needs a Serializable
        // type, which the List interface is not.
        ArrayList<ISDPMessage> msgToSaveList = new ArrayList<ISDPMessage>();
        msgToSaveList.addAll(toSaveMsgList);
        outState.putSerializable(KEY_MSG, msgToSaveList);
    }

    @Override
    protected void initView() {
        super.initView();
        // The close icon is looked up here because initActivityEvent and the tip code use this
        // reference.
        mIvTipClose = (ImageView) findViewById(R.id.iv_close_tip);
        showBottomViewPost();
    }

    private void showBottomViewPost() {
        // Posting queues the visibility change on the view's message queue, so it runs after
        // initView returns rather than during it.
        mBottomView.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mBottomView.setVisibility(View.VISIBLE);
            }
        });
    }

    @NonNull
    @Override
    public SDPMessageAdapter getMessageAdapter(List<ISDPMessage> msgList, IConversation conversation) {
        return new ChatRoomMessageAdapter(getActivity(), mRvMessages, msgList, conversation);
    }

    @Override
    protected void initActivityEvent() {
        super.initActivityEvent();

        mIvTipClose.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                hideTip();
            }
        });
    }

    @Override
    public int getGotoDetailIconRes() {
        // The detail icon is resolved from the current theme attribute, so it follows the active
        // theme.
        return ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_menu_detail);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRoomPresenter.observerRoomInfo();
    }

    @Override
    public void afterLogin() {

    }

    /**
     * Hides both the tip text and its close icon. It is shared by the close tap, the tip tap and
     * the ten-second timer.
     */
    private void hideTip() {
        mTvTip.setVisibility(View.GONE);
        mIvTipClose.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending timer from calling hideTip after the fragment is destroyed.
        if (mTipCountDownSubs != null && !mTipCountDownSubs.isUnsubscribed()) {
            mTipCountDownSubs.unsubscribe();
        }
        if (mRoomPresenter != null) {
            mRoomPresenter.onDestroy();
        }
    }

    @Override
    public int getChatType() {
        return CHAT_TYPE_CHATROOM;
    }

    @Override
    public void initTipOperator(boolean isFirstEntered) {
        // The operator owns the first-entry tip logic; its constructor wires mTvTip, so the tip
        // view must exist by this call.
        mTipOperator = new FirstEnterTip(isFirstEntered);
    }

    @Override
    public void toast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {
        // If the activity is already finishing, nothing is done. Otherwise ChatActivity is started
        // with CLEAR_TOP, which removes any activities above an existing ChatActivity in the task,
        // and then this activity is finished.
        if (!getActivity().isFinishing()) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().overridePendingTransition(0, 0);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public List<PictureKeyMessage> getMessagesWithPicture(int start, int count) {
        List<ISDPMessage> sdpMessages = mChatPresenter.getSdpMessages();
        if (sdpMessages == null) {
            return null;
        }
        List<PictureKeyMessage> pictureKeyMessages = new ArrayList<>();
        for (ISDPMessage sdpMessage : sdpMessages) {
            PictureKeyMessage messageByMessage = PictureKeyTableOperator.getPictureKeyByMessage(sdpMessage);
            if (messageByMessage != null) {
                pictureKeyMessages.add(messageByMessage);
            }
        }
        return pictureKeyMessages;
    }

    @Override
    public boolean isNeedPicListButton() {
        return false;
    }

    /**
     * 第一次进入聊天室的提示
     */
    protected class FirstEnterTip implements ChatFragment.TipOperator {

        /**
         * Decides in checkTip whether the tip is shown or hidden.
         */
        private boolean firstEnter;

        /**
         * Tapping the tip opens the anonymous personal info screen and then hides the tip.
         */
        private View.OnClickListener tipClickListener = new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                ChatroomPersonalInfoActivity_Anonymous.launch(getActivity());
                hideTip();
            }
        };

        public FirstEnterTip(boolean firstEnter) {
            this.firstEnter = firstEnter;
            mTvTip.setOnClickListener(tipClickListener);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void checkTip() {
            // Only on a first entry is the close icon shown and the tip text set, left-aligned
            // with start padding.
            if (firstEnter) {
                mIvTipClose.setVisibility(View.VISIBLE);
                mTvTip.setText(R.string.chatroom_chat_edit_info_tip);
                mTvTip.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                mTvTip.setPadding(getResources().getDimensionPixelOffset(R.dimen.im_chat_material_padding), 0, 0, 0);
                mTvTip.setVisibility(View.VISIBLE);
                // The timer waits on an io thread but delivers on the main thread, so hideTip
                // touches views on the UI thread after ten seconds.
                mTipCountDownSubs = Observable.timer(10, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Long aLong) {
                                hideTip();
                            }
                        }, new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
            } else {
                // On later entries the tip stays hidden and no timer is started.
                mTvTip.setVisibility(View.GONE);
            }
        }
    }
}
