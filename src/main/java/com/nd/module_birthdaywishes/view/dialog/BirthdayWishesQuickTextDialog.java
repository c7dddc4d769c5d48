/*
 * A dialog that sends a birthday greeting as an IM text message to one user. onCreate inflates the
 * layout, caches its views in a holder, wires the click handlers, then loads the stored quick
 * greetings through an Rx stream and shows them in a list. Tapping a greeting, or the send button
 * with text in the box, replaces "*" with the recipient's name, posts the message, shows a success
 * or failure toast and closes the dialog. The greeting query is kept in a CompositeSubscription
 * that is built in onCreate and cancelled when the dialog leaves the window.
 */
package com.nd.module_birthdaywishes.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.component.BirthdayWishesComponent;
import com.nd.module_birthdaywishes.db.operators.QuickBlessingOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesQuickBlessing;
import com.nd.module_birthdaywishes.model.BirthdayWishesUser;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesBlessingsSettingActivity;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * 生日祝福"快捷文本祝福"弹窗
 */
public class BirthdayWishesQuickTextDialog extends Dialog implements View.OnClickListener {
    /**
     * The recipient. showBirthMan reads it without a null check during onCreate, so the dialog
     * needs a non-null user before it is shown.
     */
    private BirthdayWishesUser mBirthdayWishesUser;
    private DialogHolder mHolder;
    /**
     * Holds the greeting query so it can be cancelled on detach. It is rebuilt in onCreate when it
     * is null or already unsubscribed, because an unsubscribed CompositeSubscription cancels
     * anything added to it straight away.
     */
    private CompositeSubscription mSubscription;

    public BirthdayWishesQuickTextDialog(Context context, BirthdayWishesUser user) {
        super(context, R.style.BirthdayWishesCustomDialog);
        mBirthdayWishesUser = user;
    }

    /**
     * Must run after initHolderView, since it reads the holder's views.
     */
    private void initHolderEvent() {
        showBirthMan();
        mHolder.sendIv.setOnClickListener(this);
        mHolder.setBlessMsgIv.setOnClickListener(this);
    }

    /**
     * findViewById on a Dialog finds these views only after setContentView, which is why onCreate
     * calls this right after it.
     */
    private void initHolderView() {
        mHolder = new DialogHolder();
        mHolder.birthPortraitIv = (ImageView) findViewById(R.id.iv_birth_avatar);
        mHolder.birthManNameTv = (TextView) findViewById(R.id.tv_birth_man_name);
        mHolder.setBlessMsgIv = (ImageView) findViewById(R.id.iv_setting_bless_msg);
        mHolder.quickBlessListRv = (RecyclerView) findViewById(R.id.rv_quick_bless_list);
        mHolder.editMsgEt = (EmotionAppcompatEditText) findViewById(R.id.et_quick_msg_edit);
        mHolder.sendIv = (ImageView) findViewById(R.id.iv_quick_send);
    }

    /**
     * 快捷发送消息
     */
    private void quickSendMsg(String string) {
        // Null or empty text sends nothing and shows no toast. A greeting row still closes the
        // dialog afterwards.
        if (!TextUtils.isEmpty(string)) {
            // The failure toast covers both a missing user and a post that returns false.
            if (mBirthdayWishesUser != null
                    && BirthdayWishesComponent.triggerEventTextImMessagePost(getContext(), mBirthdayWishesUser.getUser_id(), string))
                ToastUtil.show(getContext(), R.string.birthdaywishes_bless_success);
            else
                ToastUtil.show(getContext(), R.string.birthdaywishes_bless_fail);
        }
    }

    /**
     * *替换成姓名
     */
    private String replaceName(String string) {
        String s = "";
        if (mBirthdayWishesUser != null) {
            if (!TextUtils.isEmpty(mBirthdayWishesUser.getReal_name())) {
                s = mBirthdayWishesUser.getReal_name();
            } else if (!TextUtils.isEmpty(mBirthdayWishesUser.getUser_id())) {
                s = mBirthdayWishesUser.getUser_id();
            }
        }
        // Every "*" in the text is replaced by the real name, or by the user id when the name is
        // empty; with no user or neither value set, each "*" is dropped. The replacement is
        // literal, so a "$" or "\" in the name is kept as is.
        return string.replace("*", s);
    }


    /**
     * The avatar falls back to a default drawable, and the name falls back to the user id when the
     * real name is empty. The avatar's click listener is registered here rather than in
     * initHolderEvent.
     */
    private void showBirthMan() {
        AvatarImageUtils.displayAvatarWithDefault(mBirthdayWishesUser.getUser_id(),
                mHolder.birthPortraitIv, R.drawable.birthdaywishes_shortcut_icon_default_portrait);
        if (TextUtils.isEmpty(mBirthdayWishesUser.getReal_name())) {
            mHolder.birthManNameTv.setText(mBirthdayWishesUser.getUser_id());
        } else {
            mHolder.birthManNameTv.setText(mBirthdayWishesUser.getReal_name());
        }
        mHolder.birthPortraitIv.setOnClickListener(this);
    }

    /**
     * Runs once for each list the query emits and installs a fresh layout manager and adapter each
     * time.
     */
    private void showBlessingMsg(List<BirthdayWishesQuickBlessing> list) {
        mHolder.quickBlessListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mHolder.quickBlessListRv.setAdapter(new QuickBlessAdapter(list));
    }


    @Override
    public void onClick(View view) {
        // Only the send, settings and avatar views use this listener, so any other id does
        // nothing.
        int i = view.getId();
        if (i == R.id.iv_quick_send) {
            // With an empty box the button does nothing and the dialog stays open. The text then
            // goes through the same "*" substitution as the list greetings.
            if (mHolder.editMsgEt != null
                    && !TextUtils.isEmpty(mHolder.editMsgEt.getText().toString())) {
                quickSendMsg(replaceName(mHolder.editMsgEt.getText().toString()));
                dismiss();
            }

        } else if (i == R.id.iv_setting_bless_msg) {
            // The dialog closes after starting the settings screen, so greetings edited there are
            // loaded the next time it is created.
            BirthdayWishesBlessingsSettingActivity.launch(getContext());
            dismiss();

        } else if (i == R.id.iv_birth_avatar) {
            // Opens a chat page whose id is the recipient's user id. Unlike the other actions,
            // this leaves the dialog open.
            AppFactory.instance().goPage(getContext(),
                    "cmp://com.nd.social.im/chat?id=" + mBirthdayWishesUser.getUser_id() + "&type=1");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_dialog_quick_msg);
        initHolderView();
        initHolderEvent();
        // A tap outside the dialog cancels it without sending.
        setCanceledOnTouchOutside(true);

        if (mSubscription == null ||mSubscription.isUnsubscribed())
            mSubscription = new CompositeSubscription();

        //查询本地快捷祝福
        mSubscription.add(
                Observable.create(new Observable.OnSubscribe<List<BirthdayWishesQuickBlessing>>() {
                    @Override
                    public void call(Subscriber<? super List<BirthdayWishesQuickBlessing>> subscriber) {
                        // Emits the locally stored greetings as one list and then completes, so
                        // onNext fires at most once for each onCreate.
                        subscriber.onNext(QuickBlessingOperator.getQuickBlessing(getContext()));
                        subscriber.onCompleted();
                    }
                })
                        .compose(RxUtil2.<List<BirthdayWishesQuickBlessing>>applyIoMainSchedulers())
                        .subscribe(new Subscriber<List<BirthdayWishesQuickBlessing>>() {

                            @Override
                            public void onCompleted() {

                            }

                            // An error is ignored, so no adapter is set and the list stays blank
                            // while manual entry still works.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<BirthdayWishesQuickBlessing> list) {
                                // Delivery happens on the thread chosen by the scheduler
                                // transformer, and it must be the main thread because this touches
                                // views.
                                showBlessingMsg(list);
                            }
                        })
        );
    }

    /**
     * Cancelling here stops a late query result from reaching a detached dialog. Setting the field
     * to null makes the next onCreate build a new subscription.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    private static class DialogHolder {
        private ImageView birthPortraitIv;    //头像
        private TextView birthManNameTv;        //名字
        private ImageView setBlessMsgIv;        //祝福设置
        private RecyclerView quickBlessListRv; //快捷祝福列表
        private EmotionAppcompatEditText editMsgEt;    //输入框
        private ImageView sendIv;                //发送
    }


    /**
     * Renders each greeting's text, with the name already substituted, as a tappable row.
     */
    private class QuickBlessAdapter extends RecyclerView.Adapter<BlessMsgHolder> {
        private List<BirthdayWishesQuickBlessing> mList;

        public QuickBlessAdapter(List<BirthdayWishesQuickBlessing> list) {
            mList = list;
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so onBindViewHolder never runs for it.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void onBindViewHolder(BlessMsgHolder holder, int position) {
            if (mList != null && !mList.isEmpty()) {
                holder.bind(mList.get(position).getText());
            }
        }

        @Override
        public BlessMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthdaywishes_item_quick_msg, parent, false);
            return new BlessMsgHolder(itemView);
        }
    }


    class BlessMsgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvMessage;
        private String blessMsg;

        public BlessMsgHolder(View itemView) {
            super(itemView);
            mTvMessage = (TextView) itemView.findViewById(R.id.tv_quick_bless_msg);
        }


        /**
         * Keeps the substituted text so a tap sends exactly what the row shows. The emotion
         * manager turns emotion codes into images sized to the text height, for example 42px
         * glyphs for 42px text.
         */
        public void bind(String msg) {
            blessMsg = BirthdayWishesQuickTextDialog.this.replaceName(msg);
            mTvMessage.setText(EmotionManager.getInstance().decode(blessMsg,
                    (int) mTvMessage.getTextSize(),
                    (int) mTvMessage.getTextSize()));
            mTvMessage.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Sends the stored, already substituted text, so quickSendMsg applies no second
            // replacement. The dialog closes whether or not the send succeeds.
            BirthdayWishesQuickTextDialog.this.quickSendMsg(blessMsg);
            BirthdayWishesQuickTextDialog.this.dismiss();
        }
    }


}
