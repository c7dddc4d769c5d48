/*
 * Top bar of the live push screen, with a close icon, an online-member count, a separator and an
 * elapsed-time text. The member text's visibility doubles as the mode flag: visible means live,
 * gone means ended. setDisplayMode switches modes and starts or stops a one-second RxJava interval
 * that counts seconds into the time text on the main thread. startTimer, stopTimer and
 * refreshMemberAccount act only in live mode.
 */
package com.nd.sdp.livepush.imp.mlivepush.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.tbdx.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiveInfoBarLayout extends RelativeLayout {

    private ImageView ivCloseLive;
    private TextView tvLiveMember;
    private TextView cmLiveDuring;
    private View viewSp;

    /**
     * Seconds shown so far; it is never reset here, so a stopped and restarted timer continues
     * from its last value.
     */
    private long calSeconds = 0;
    /**
     * Non-null while a timer runs; startTimer checks it so a second call does not start a second
     * interval.
     */
    private Subscription timeSubscription = null;

    public LiveInfoBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public LiveInfoBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveInfoBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children to this view, so the lookups
        // below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.sl_mpush_layout_live_info_bar, this);
        ivCloseLive = (ImageView) view.findViewById(R.id.iv_close_live);
        tvLiveMember = (TextView) view.findViewById(R.id.tv_live_member);
        cmLiveDuring = (TextView) view.findViewById(R.id.cm_live_during);
        viewSp = view.findViewById(R.id.view_sp);
    }

    /**
     * Clicks are routed only to the close icon; the bar itself never gets this listener.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        ivCloseLive.setOnClickListener(l);
    }

    /**
     * 仅仅刷新统计数
     *
     * @param account 单次人数
     */
    public void refreshMemberAccount(int account) {
        // In ended mode the new count is dropped, not kept for later.
        if (tvLiveMember.getVisibility() == VISIBLE) {
            tvLiveMember.setText(String.format(getResources().getString(R.string.sl_push_member_sum),
                    String.valueOf(account)));
        }
    }

    /**
     * 计时器开始计时
     */
    public void startTimer() {
        if (tvLiveMember.getVisibility() == VISIBLE && timeSubscription == null) {
            // Ticks are observed on the main thread so setText runs on the UI thread. The first
            // tick comes after 1000 ms; after 65 ticks calSeconds is 65, and the text is whatever
            // TimeUtils.second2String returns for it.
            timeSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (cmLiveDuring != null) {
                                calSeconds++;
                                String calString = TimeUtils.second2String(calSeconds);
                                cmLiveDuring.setText(calString);
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Errors are swallowed. timeSubscription stays set, so startTimer will not
                        // start another interval until setDisplayMode(false) clears it.
                        @Override
                        public void call(Throwable throwable) { }
                    });
        }
    }

    /**
     * 计时器停止计时
     */
    public void stopTimer() {
        // Does nothing in ended mode, which is why setDisplayMode(false) unsubscribes by itself.
        if (tvLiveMember.getVisibility() == VISIBLE && timeSubscription != null && !timeSubscription.isUnsubscribed()) {
            timeSubscription.unsubscribe();
            timeSubscription = null;
        }
    }

    /**
     * 设置直播中或者已结束的显示模式
     *  @param isLiveStart 是否直播中模式
     */
    public void setDisplayMode(boolean isLiveStart) {
        if(isLiveStart) {
            viewSp.setVisibility(VISIBLE);
            // Must become visible before startTimer, which checks this visibility.
            tvLiveMember.setVisibility(VISIBLE);
            ivCloseLive.setImageResource(R.drawable.live_menu_button_close);
            startTimer();
        } else {
            ivCloseLive.setImageResource(R.drawable.live_menu_button_close_test);
            viewSp.setVisibility(GONE);
            tvLiveMember.setVisibility(GONE);
            // Ended mode replaces the elapsed time with a fixed text.
            cmLiveDuring.setText(R.string.sl_push_end_debug);
            // Done directly: tvLiveMember is already gone, so stopTimer would do nothing here.
            if (timeSubscription != null) {
                timeSubscription.unsubscribe();
                timeSubscription = null;
            }
        }
    }

    /**
     * 获取显示模式
     * @return true直播中模式 false已结束
     */
    public boolean getDisplayMode() {
        // There is no separate mode field; the mode is read back from the view's visibility.
        return tvLiveMember.getVisibility() == VISIBLE;
    }

}
