/*
 * Renders the pre-broadcast notice with a subscribe button and keeps that button in step with the
 * server's reservation state. The constructor inflates the notice layout and wires the button.
 * init must then be called with the message and broadcast id; it fills the text and runs a
 * background query whose result picks the subscribed or unsubscribed look. Tapping the button
 * sends a subscribe or cancel request for the same id, taking the direction from the button's
 * current label. Both requests run on an IO thread and report back on the main thread, and
 * detaching the view cancels any still pending.
 */
package com.nd.sdp.live.impl.play.widget.remindview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.list.dao.AppointBroadcastWithJudgeDao;
import com.nd.sdp.live.core.list.dao.MyAppointBroadcastDao;
import com.nd.sdp.live.core.list.dao.resp.AppointBroadcastResp;
import com.nd.sdp.live.core.list.dao.resp.MyAppointBroadcastResp;
import com.nd.sdp.live.core.rbac.RbacFactory;
import com.nd.sdp.live.impl.list.widget.SubscribeBroadcastToast;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 直播预告页
 */
public class LivePreView extends LinearLayout implements View.OnClickListener {
    private LayoutInflater mInflater;
    private View coreView;
    private AppointBroadcastWithJudgeDao mAppointBroadcastWithJudgeDao;
    private Button btnSubscribe;
    private TextView tvText;
    /**
     * Broadcast id set by init and reused by onClick; it stays 0 if init is never called.
     */
    private int bid;
    private MyAppointBroadcastDao myAppointBroadcastDao = new MyAppointBroadcastDao();
    /**
     * Pending status query from init, kept so a later init or a detach can cancel it.
     */
    private Subscription mStateSubscription;
    /**
     * Pending subscribe or cancel request started by onClick, cancelled on detach.
     */
    private Subscription mSubscribeSubscription;

    public LivePreView(Context context) {
        this(context, null);
    }

    public LivePreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        coreView = mInflater.inflate(R.layout.live_layout_smart_reminds_live_pre_notice, null);
        tvText = (TextView) coreView.findViewById(R.id.tv_text);
        btnSubscribe = (Button) coreView.findViewById(R.id.btn_subscribe);
        btnSubscribe.setOnClickListener(this);
        addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //获取是否订阅
    public void init(String msg, int bid) {
        this.bid = bid;
        tvText.setText(String.format(getContext().getResources().getString(R.string.live_remind_live_pre_notice), msg));
        // An earlier query still in flight is cancelled so that its answer cannot overwrite the
        // state shown for the new bid.
        if (mStateSubscription != null) {
            mStateSubscription.unsubscribe();
        }
        mStateSubscription = myAppointBroadcastDao.getObservable1(bid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<MyAppointBroadcastResp>() {
                    @Override
                    public void call(MyAppointBroadcastResp myAppointBroadcastResp) {
                        // Any non-empty item list counts as subscribed; a null or empty list
                        // counts as not subscribed.
                        if (myAppointBroadcastResp.getItems() != null && myAppointBroadcastResp.getItems().size() > 0) {
                            setSubscribeState();
                        } else {
                            setUnsubscribeState();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors are ignored, so the button keeps its current text, colour and
                    // visibility.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling drops the callbacks that would have re-enabled the button, which is why it is
        // enabled here by hand.
        if (mStateSubscription != null) {
            mStateSubscription.unsubscribe();
        }
        if (mSubscribeSubscription != null) {
            mSubscribeSubscription.unsubscribe();
        }
        btnSubscribe.setEnabled(true);
        super.onDetachedFromWindow();
    }

    private void setSubscribeState() {
        btnSubscribe.setText(R.string.live_list_subscribed);
        btnSubscribe.setTextColor(getResources().getColor(R.color.color7));
        // The button is visible only while RbacFactory.CLOSE_APPOINT_LIVE is true; INVISIBLE still
        // keeps its space in the layout.
        if (RbacFactory.CLOSE_APPOINT_LIVE) {
            btnSubscribe.setVisibility(VISIBLE);
        } else {
            btnSubscribe.setVisibility(INVISIBLE);
        }
    }

    private void setUnsubscribeState() {
        btnSubscribe.setText(R.string.live_list_subscribe);
        btnSubscribe.setTextColor(getResources().getColor(R.color.color3));
        // Same visibility rule as in setSubscribeState, so both states show or hide the button
        // alike.
        if (RbacFactory.CLOSE_APPOINT_LIVE) {
            btnSubscribe.setVisibility(VISIBLE);
        } else {
            btnSubscribe.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_subscribe) {
            // Disabled until the request finishes, so repeated taps can't send overlapping
            // requests; every success and error path, and detaching the view, enables it again.
            btnSubscribe.setEnabled(false);
            if (mAppointBroadcastWithJudgeDao == null) {
                mAppointBroadcastWithJudgeDao = new AppointBroadcastWithJudgeDao();
            }
            // The request direction comes from the label: if the text equals the subscribed
            // string, isSubscribe is true. The same flag is later passed to the unreachable-server
            // toast.
            final boolean isSubscribe = getResources().getString(R.string.live_list_subscribed).equals(btnSubscribe.getText().toString());
            mSubscribeSubscription = mAppointBroadcastWithJudgeDao
                    .getObservable(String.valueOf(bid), isSubscribe)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<AppointBroadcastResp>() {
                        @Override
                        public void call(AppointBroadcastResp appointBroadcastResp) {
                            if (appointBroadcastResp != null) {
                                // The status in the reply, not isSubscribe, decides the new look:
                                // true gives the subscribed state, false the unsubscribed one.
                                if (appointBroadcastResp.getStatus()) {
                                    SubscribeBroadcastToast.makeSubscribeSuccessShow(getContext());
                                    setSubscribeState();
                                } else {
                                    SubscribeBroadcastToast.makeSubscribeCancelShow(getContext());
                                    setUnsubscribeState();
                                }
                            } else {
                                // A null reply leaves the label unchanged, so the next tap sends
                                // the same request again.
                                SubscribeBroadcastToast.makeSubscribeUnreachShow(getContext(), isSubscribe);
                            }
                            btnSubscribe.setEnabled(true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            btnSubscribe.setEnabled(true);
                            SubscribeBroadcastToast.makeSubscribeFailShow(getContext());
                        }
                    });
        }
    }
}
