/*
 * Dialog that lists preset blessing texts from an EffectBless and lets the user tap one, type
 * their own, or open bless settings; each choice goes to a BlessInputDialogDelegate when one is
 * set. onCreate inflates the layout and wires the views in setupViews. initData then loads
 * EffectBless.getMergeBless() through an Rx Observable into the inner BlessAdapter, whose
 * BlessMsgHolder rows call back into onBlessSelected. A custom accessibility delegate on the list
 * builds one description from the visible rows, the setting label and the input. The load
 * subscription is held in a CompositeSubscription that is released when the dialog detaches from
 * the window.
 */
package com.nd.module_birthdaywishes.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerViewAccessibilityDelegate;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.module_birthdaywishes.model.effect_bless.EffectBless;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.view.widget.LengthInputFilter;
import com.nd.module_bless_msg_plugin.sdk.utils.AccessibilityUtil;
import com.nd.module_bless_msg_plugin.sdk.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 用于选择具有特效的祝福语
 */
public class BirthdayWishesEffectBlessInputDialog extends Dialog implements View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Receives the chosen text or the settings request; while it is null, choosing a blessing
     * neither reports nor dismisses.
     */
    private BlessInputDialogDelegate mDelegate;

    private BlessAdapter mAdapter;
    private EmotionAppcompatEditText mMsgInput;

    private RecyclerView mRecyclerView;
    private View mBtnBlessInputSetting;
    /**
     * Source of the preset list; it can be replaced through setBless after construction.
     */
    private EffectBless mBless;
    private View mBtnSend;
    /**
     * Created in onCreate, then unsubscribed and cleared in onDetachedFromWindow.
     */
    private CompositeSubscription mSubscriptions;
    private TextView mBlessTvSetting;
    /**
     * Kept in a field so the accessibility delegate can ask for the visible row range.
     */
    private LinearLayoutManager layoutMgr;
    private String mUid;
    /**
     * Window content view, handed to AccessibilityUtil when the dialog is shown.
     */
    private ViewGroup mRootView;

    public BirthdayWishesEffectBlessInputDialog(Context context, EffectBless bless, String uid) {
        super(context, R.style.BirthdayWishesCustomDialog);
        mBless = bless;
        mUid = uid;
    }

    /**
     * Must run after setupViews, because it attaches the adapter to mRecyclerView, and after
     * mSubscriptions exists, because it adds its subscription there.
     */
    private void initData() {
        mAdapter = new BlessAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // mBless 在此处必须已设置
        mBless.getId();
        mBless.getType();
        // Emits one value, the merged blessing list or null, and then completes; the threading
        // comes from RxUtil2.applyIoMainSchedulers.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<BirthdayWishesEffectBlessing>>() {
            @Override
            public void call(Subscriber<? super List<BirthdayWishesEffectBlessing>> subscriber) {
                if (mBless != null) {
                    subscriber.onNext(mBless.getMergeBless());
                } else {
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        })
                .compose(RxUtil2.applyIoMainSchedulers())
                .subscribe(new Subscriber<List<BirthdayWishesEffectBlessing>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed, and the list stays as it was.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<BirthdayWishesEffectBlessing> blessList) {
                        // A null list is ignored, so the adapter keeps whatever it already held.
                        if (mAdapter != null && blessList != null) {
                            mAdapter.loadBlesses(blessList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * Shared by the send button and by taps on a preset row. The dialog is dismissed only when a
     * delegate is set, so without one it stays open.
     */
    private void onBlessSelected(String bless) {

        if (mDelegate != null) {
            mDelegate.onBlessInput(bless);

            dismiss();
        }
    }

    private void setupViews() {

        Context context = getContext();
        mRootView = (ViewGroup) findViewById(android.R.id.content);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_bless_list);
        layoutMgr = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutMgr);

        mBtnBlessInputSetting = findViewById(R.id.btn_bless_input_setting);
        mBtnBlessInputSetting.setOnClickListener(this);
        mMsgInput = (EmotionAppcompatEditText) findViewById(R.id.input_msg);
        mMsgInput.setFilters(new InputFilter[]{new LengthInputFilter()});
        mBtnSend = findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        mRecyclerView.addOnLayoutChangeListener(this);
        mBlessTvSetting = (TextView) findViewById(R.id.tv_bless_setting);

        mRecyclerView.setAccessibilityDelegateCompat(new RecyclerViewAccessibilityDelegate(mRecyclerView) {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                //无障碍  内容描述包含当前可见的祝福语、设置文字和输入框内容
                AccessibilityRecordCompat accessibilityRecordCompat = AccessibilityEventCompat.asRecord(event);
                if (mAdapter != null) {
                    // Counts the preset rows plus two extra items for the setting label and the
                    // input field, and extends toIndex by the same two.
                    accessibilityRecordCompat.setItemCount(mAdapter.getItemCount() + 2);
                    accessibilityRecordCompat.setFromIndex(layoutMgr.findFirstVisibleItemPosition());
                    accessibilityRecordCompat.setToIndex(layoutMgr.findLastVisibleItemPosition() + 2);
                    StringBuilder contentDes = new StringBuilder();
                    // Walks only the visible range. With no visible row, both positions are -1
                    // (RecyclerView.NO_POSITION), and getEffectBlessing returns null for -1, so
                    // the loop adds nothing.
                    for (int index = accessibilityRecordCompat.getFromIndex(); index <= layoutMgr.findLastVisibleItemPosition(); index++) {
                        BirthdayWishesEffectBlessing blessingMsg = mAdapter.getEffectBlessing(index);
                        if (blessingMsg != null) {
                            contentDes.append(blessingMsg.getText());
                            contentDes.append("\n");
                        }
                    }
                    contentDes.append(mBlessTvSetting.getText())
                            .append("\n")
                            .append(TextUtils.isEmpty(mMsgInput.getText()) ? mMsgInput.getHint() : mMsgInput.getText())
                            .append("\n");
                    accessibilityRecordCompat.setContentDescription(contentDes.toString());
                }
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                //无障碍  拦截窗口状态变化事件（类型32）
                Log.d("BlessInput", "event-->" + event.getEventType());
                if (event.getEventType() == 32) {

                    return true;
                }
                return super.dispatchPopulateAccessibilityEvent(host, event);
            }
        });

        // Posted so it runs after the first layout pass, when getHeight returns the measured
        // height.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                //限制recyclerview的最大高度为176dp
                int height = mRecyclerView.getHeight();
                int height4bless = (int) ScreenUtil.dp2px(getContext(), 44 * 4);
                // Only shrinks the list, to 44 * 4 = 176dp (for example 352px at a density of 2);
                // a shorter list keeps its height.
                if (height > height4bless) {
                    ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                    layoutParams.height = height4bless;
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Send trims the typed text, so whitespace-only input is passed on as an empty string.
        if (v == mBtnSend) {
            if (mMsgInput != null) {
                String msg = mMsgInput.getText().toString().trim();
                onBlessSelected(msg);
            }
        } else if (v == mBtnBlessInputSetting) {
            if (mDelegate != null) {
                mDelegate.onBlessSettingClick(mBless);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_dialog_bless_input);
        setupViews();
        // Makes a fresh CompositeSubscription when none exists or the previous one is already
        // unsubscribed, because an unsubscribed composite unsubscribes anything added to it later.
        if (mSubscriptions == null || mSubscriptions.isUnsubscribed()) {
            mSubscriptions = new CompositeSubscription();
        }
        initData();
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops a pending load so its onNext cannot reach the adapter after the dialog leaves the
        // window, then drops the reference.
        if (mSubscriptions != null) {
            if (!mSubscriptions.isUnsubscribed()) {
                mSubscriptions.unsubscribe();
            }
            mSubscriptions = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnLayoutChangeListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    /**
     * Before onCreate the adapter does not exist yet, so the new value is only stored and initData
     * picks it up later; after that the list is refreshed at once.
     */
    public void setBless(EffectBless bless) {
        this.mBless = bless;
        if (mAdapter != null && bless != null && bless.getMergeBless() != null) {
            mAdapter.loadBlesses(bless.getMergeBless());
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setBlessInputDialogDelegate(BlessInputDialogDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, which triggers onCreate on the first show, so mRootView is
        // already set here.
        AccessibilityUtil.sendAccessibilityEvent(mRootView);
    }

    /**
     * Inner (non-static) class, so a tap can call the dialog's onBlessSelected directly.
     */
    class BlessMsgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvBless;
        private String bless;

        public BlessMsgHolder(View itemView) {
            super(itemView);
            mTvBless = (TextView) itemView.findViewById(R.id.tv_quick_bless_msg);
        }

        public void bind(String bless) {
            this.bless = bless;
            // Emotion codes in the text are decoded into images sized to the TextView's text size
            // in pixels.
            mTvBless.setText(EmotionManager.getInstance().decode(bless, (int) mTvBless.getTextSize(), (int) mTvBless.getTextSize()));
            // The click listener is attached to the text view, not to the row root.
            mTvBless.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onBlessSelected(bless);
        }
    }

    /**
     * Implemented by the caller: onBlessInput receives the chosen or typed text, and
     * onBlessSettingClick receives the EffectBless when settings is tapped.
     */
    public interface BlessInputDialogDelegate {
        void onBlessInput(String blessMsg);

        void onBlessSettingClick(EffectBless effectBless);
    }

    private class BlessAdapter extends RecyclerView.Adapter<BlessMsgHolder> {
        private List<BirthdayWishesEffectBlessing> mList = new ArrayList<>();

        /**
         * Bounds-checked lookup that returns null for any index outside the list; both the
         * accessibility loop and onBindViewHolder depend on this.
         */
        private BirthdayWishesEffectBlessing getEffectBlessing(int index) {
            if (index >= 0 && index < mList.size()) {
                return mList.get(index);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Does not notify the view; both callers call notifyDataSetChanged afterwards.
         */
        public void loadBlesses(List<BirthdayWishesEffectBlessing> blessList) {
            if (blessList != null) {
                mList.clear();
                mList.addAll(blessList);
            }
        }

        @Override
        public void onBindViewHolder(BlessMsgHolder holder, int position) {
            if (mList != null && !mList.isEmpty()) {
                BirthdayWishesEffectBlessing blessing = getEffectBlessing(position);
                if (blessing != null) {
                    holder.bind(blessing.getText());
                }
            }
        }

        @Override
        public BlessMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthdaywishes_item_quick_msg, parent, false);
            return new BlessMsgHolder(view);
        }
    }
}
