/*
 * Builds the praise button of a microblog footer and runs two kinds of praise from it. A tap
 * passes guest and effect checks, then an RBAC check through RbacAspect, then reaches
 * onPraiseClick. That step either toggles a normal praise via togglePraise and a
 * MicroblogPraiseTask, or adds privilege praises one per tap via performPraise, grouping rapid
 * taps into one PrivilegeManager call. A long press opens a PraisePopupMenu, whose callbacks
 * onPraiseEffectInvoke and cancelAllPraise add many privilege praises at once or withdraw them.
 * These paths change the bound microblog's CmtIrtObjectCounter optimistically, refresh icon, count
 * and badge, and report through onPraiseResult.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weiboui.ActionLogger;
import com.nd.android.weiboui.MicroblogPraiseTask;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.PrivilegeManager;
import com.nd.android.weiboui.business.RewardPrivilegeHelper;
import com.nd.android.weiboui.utils.common.ToastUtils2;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.PraisePopupMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import rx.Observable;
import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import utils.EventAspect;
import utils.LanguageUtils;

/**
 * 赞界面
 */
public final class FooterItemPraiseView extends FooterItemBase implements View.OnLongClickListener, PraisePopupMenu.FooterClickListener {
    /**
     * Kept so that togglePraise starts a new MicroblogPraiseTask only when the previous one is not
     * RUNNING; toggles made while a task runs change the counter locally but start no request of
     * their own.
     */
    protected MicroblogPraiseTask praiseTask;
    /**
     * Checked before the inherited callback in onPraiseResult; when set, the inherited callback's
     * onResize is not called.
     */
    private PraiseCountListener praiseCallback;
    /**
     * Shows the remaining privilege praise count; setPositive makes it visible only while that
     * count is above zero.
     */
    public TextView privilegeCount;//特权值
    public RelativeLayout privilegeBadge;//特权值背板

    /**
     * Receives the praise count before a change and the count after it.
     */
    interface PraiseCountListener {
        void onPraiseCountChanged(int praiseBefore, int praiseCountNow);
    }

    public FooterItemPraiseView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void setContentView(View v) {
        super.setContentView(v);
        // Registering the long-click listener here lets onLongClick open the privilege popup on
        // the content view built in initView.
        contentView.setOnLongClickListener(this);
    }
    @Override
    protected void initView() {
        // Body is a FrameLayout with width 0 and weight 1, so it shares the footer width with
        // other weighted items; the icon and count sit centred in it with the badge overlaid in a
        // bottom corner.
        FrameLayout body = new FrameLayout(context);
        body.setBackgroundResource(R.drawable.weibo_bottom_btn_pressed_bg);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        bodyParams.weight = 1;
        body.setLayoutParams(bodyParams);
        //真的主体layout
        LinearLayout layout = new LinearLayout(context);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.weibo_footer_praise_item_padding);
        layout.setPadding(padding, 0, padding, 0);
        layout.setLayoutParams(flParams);
        //赞按钮图标
        ImageView iconView = new ImageView(context);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        iconView.setImageResource(R.drawable.social_weibo_icon_praise_normal);
        setIconView(iconView);
        layout.addView(iconView);
        //赞数量
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        padding = context.getResources().getDimensionPixelSize(R.dimen.weibo_footer_praise_item_count_margin);
        textParams.leftMargin = padding;
        // In the Arabic locale the margin is also set as a start margin, so the gap follows the
        // layout direction.
        if (LanguageUtils.isArabic()) {
            textParams.setMarginStart(padding);
        }
        setCountView(textView);
        styleCountView(textView);
        layout.addView(textView, textParams);
        //红点
        privilegeBadge = new RelativeLayout(context);
        FrameLayout.LayoutParams badgeViewParam = new FrameLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.weibo_footer_praise_item_privilege_width), context.getResources().getDimensionPixelOffset(R.dimen.weibo_footer_praise_item_privilege_height));
        // The badge sits bottom-start in Arabic and bottom-end otherwise, on the outer side from
        // where the text reads.
        if (LanguageUtils.isArabic()){
            badgeViewParam.gravity = Gravity.START | Gravity.BOTTOM;
        } else {
            badgeViewParam.gravity = Gravity.END | Gravity.BOTTOM;
        }
        privilegeBadge.setBackgroundResource(R.drawable.social_weibo_icon_praise_num);
        // Badge and count start hidden; setPositive decides whether they appear once a microblog
        // is bound.
        privilegeBadge.setVisibility(View.INVISIBLE);
        privilegeBadge.setLayoutParams(badgeViewParam);
        privilegeCount = new TextView(context);
        RelativeLayout.LayoutParams textViewParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        privilegeCount.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.weibo_footer_praise_item_privilege_padding) , 0, 0, 0);
        privilegeCount.setTextColor(context.getResources().getColor(R.color.color1));
        privilegeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.fontsize8));
        privilegeCount.setVisibility(View.INVISIBLE);
        privilegeBadge.addView(privilegeCount, textViewParam);
        body.addView(layout);
        body.addView(privilegeBadge);
        setContentView(body);
        // The icon starts in the normal state; bindMicroblog switches it to the chosen icon
        // through setPositive when the counter says praised.
        this.iconView.setImageResource(getIconResId());
    }

    @Override
    public void bindMicroblog(MicroblogInfoExt microblog) {
        super.bindMicroblog(microblog);
        // A microblog without a counter is shown as not praised.
        boolean positive = false;
        if (this.microblog.getObjectCount() != null) {
            positive = this.microblog.getObjectCount().isPraised();
        }
        setPositive(positive);
    }

    public void setCallback(PraiseCountListener callback) {
        this.praiseCallback = callback;
    }

    @Override
    String getCountText() {
        return context.getString(R.string.weibo_like);
    }

    @Override
    int getIconResId() {
        return R.drawable.social_weibo_icon_praise_normal;
    }

    @Override
    long getCount2() {
        // Zero when the microblog has no counter.
        return microblog.getObjectCount() != null ? microblog.getObjectCount().getPraise() : 0;
    }

    @Override
    public void setPositive(boolean positive) {
        // Besides the icon, this sets the badge: hidden for an invalid microblog or when privilege
        // praise is off, otherwise shown with the remaining privilege count, e.g. remaining 3
        // shows "3", while 0 hides it and resets the text to "0".
        super.setPositive(positive);
        iconView.setImageResource(positive ? R.drawable.social_weibo_icon_praise_chose :
                R.drawable.social_weibo_icon_praise_normal);
        //设置特权图标
        if (WeiboViewUtils.isInvalidMicroblog(this.microblog)) {
            privilegeBadge.setVisibility(View.INVISIBLE);
            privilegeCount.setVisibility(View.INVISIBLE);
        } else if (!PrivilegeManager.isPrivilegeEnable()) {
            privilegeBadge.setVisibility(View.INVISIBLE);
            privilegeCount.setVisibility(View.INVISIBLE);
        } else {
            int praisedRemain = RewardPrivilegeHelper.getRemainingRewardCount(microblog.getObjectCount());
            if (praisedRemain > 0) {
                privilegeBadge.setVisibility(View.VISIBLE);
                privilegeCount.setText(String.valueOf(praisedRemain));
                privilegeCount.setVisibility(View.VISIBLE);
            } else {
                privilegeBadge.setVisibility(View.INVISIBLE);
                privilegeCount.setText(String.valueOf(0));
                privilegeCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    void onFooterItemClick() {
        // The tap goes on only when checkGuestLogin returns false and no multi-praise effect is
        // running.
        if (!WeiboActivityUtils.checkGuestLogin(context) && !praiseEffectRunning) {
            getInteractionPraiseAuthority();
        }
    }

    /**
     * 获赞动画期间不能点击
     */
    protected boolean praiseEffectRunning = false;

    //获赞鉴权
    @RbacCheck(code = "com.nd.social.weibo_interaction_praise_button", componentId = "com.nd.social.weibo")
    private void getInteractionPraiseAuthority() {
        // Packs this view and a method-execution join point built from actionJp, then hands a
        // PraiseAspectClosure to RbacAspect.checkRbac; onPraiseClick takes the same view and join
        // point pair.
        try {
            JoinPoint point = Factory.makeJP(actionJp, this, this);
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] os = {this, point};
            aspect.checkRbac(new PraiseAspectClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the check is rethrown as is, checked ones included, without being
            // declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Time of the previous privilege tap; 0 means no burst is open, and applyPraise resets it to 0
     * after submitting.
     */
    private long lastClickTime = 0;
    /**
     * Praise count taken at the first tap of a burst; it is passed on as the old count and
     * subtracted to find how many praises the burst added.
     */
    private int praiseCountBefore = 0;

    /**
     * Uses privilege praise only when the feature is on and the current privilege is usable;
     * otherwise toggles a normal praise and reports it with NORMAL_PRAISE and no master microblog.
     */
    static final void onPraiseClick(FooterItemPraiseView view, JoinPoint joinPoint) {
        if (PrivilegeManager.isPrivilegeEnable()) {
            if (RewardPrivilegeHelper.isCurrentPrivilegeUsable(view.microblog.getObjectCount())) {//当且仅当特权开关打开并且当前特权可使用时才使用特权赞
                view.performPraise();
                return;
            }
        }
        int oldCount = view.togglePraise();
        view.onPraiseResult(oldCount, PrivilegeManager.NORMAL_PRAISE, null);
    }

    protected void onPraiseResult(int oldCount, int irtNum, MicroblogInfoExt master) {
        // A normal praise broadcasts the new praised state and count; a privilege praise
        // broadcasts the whole master microblog as replaced.
        if (irtNum == PrivilegeManager.NORMAL_PRAISE) {
            MicroblogRefreshBroadcaster.sendLikeChanged(context, microblog.getId(), microblog.getObjectCount().isPraised(), microblog.getObjectCount().getPraise(), false);
        } else {
            MicroblogRefreshBroadcaster.sendInfoReplaced(context, microblog.getId(), master);
        }
        if (this.praiseCallback != null) {
            this.praiseCallback.onPraiseCountChanged(oldCount, microblog.getObjectCount().getPraise());
        } else if (callback != null) {
            callback.onResize(oldCount, microblog.getObjectCount().getPraise());
        }
    }

    protected void performPraise() {
        // With no privilege praises left, only a toast naming the reward limit appears and the
        // counter is untouched.
        if (RewardPrivilegeHelper.getRemainingRewardCount(microblog.getObjectCount()) <= 0) {
            int num = RewardPrivilegeHelper.getRewardLimit();
            ToastUtils2.showToast(context.getResources().getString(R.string.weibo_privilege_praise_max_tips, num));
        } else {
            long currentTime = System.currentTimeMillis();
            long lastTime = lastClickTime;
            lastClickTime = currentTime;
            CmtIrtObjectCounter counter = microblog.getObjectCount();
            // Only the first tap of a burst records the starting count, so later taps keep the
            // same base.
            if (lastTime == 0) {
                praiseCountBefore = counter.getPraise();
            }
            //乐观更新赞
            counter.setPraised(true);
            // Each tap adds one praise to the count and to praisedAlready before the server is
            // called.
            counter.setPraise(counter.getPraise() + 1);
            counter.setPraisedAlready(counter.getPraisedAlready() + 1);
            setCount(counter.getPraise());
            setPositive(true);
            startPraiseAnimation();
            if (praiseEffectListener != null) {
                float startX = iconView.getLeft();
                float startY = iconView.getTop();
                praiseEffectListener.onResult(1, startX, startY);
            }
            // The first tap, or a tap within 500 ms of the previous one, schedules a check 1000 ms
            // later that submits only if nothing was submitted since and the last tap is over 500
            // ms old. E.g. taps at 0, 300 and 600 ms: the check at 1000 skips, as the last tap was
            // 400 ms before; the one at 1300 submits 3 praises and sets isPraisePending; the one
            // at 1600 skips.
            if (currentTime - lastTime < 500 || lastTime == 0) {
                isPraisePending = false;
                //连续点击时延迟一秒再提交特权赞
                Single
                        .just(null)
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Object o) {
                                if (!isPraisePending && (System.currentTimeMillis() - lastClickTime > 500)) {
                                    // The second argument is the number of praises added since the
                                    // burst began, e.g. base 10 and count 13 gives 3.
                                    applyPraise(praiseCountBefore, counter.getPraise() - praiseCountBefore);
                                }
                            }
                        });
            } else {
                // A tap over 500 ms after the previous one submits at once; e.g. taps at 0 and 700
                // ms submit 2 praises at 700, and the check scheduled for 1000 then skips because
                // isPraisePending is true.
                applyPraise(praiseCountBefore, counter.getPraise() - praiseCountBefore);
            }
            // One statistics event of type privilege is logged per tap, not per submission.
            Map paramMap = new MapScriptable<>();
            paramMap.put("type", "privilege");
            EventAspect.statisticsEvent(context, "social_weibo_action_praise", paramMap);
        }
    }

    /**
     * Submits irtNum privilege praises, marks the burst as sent so pending delayed checks skip,
     * and clears lastClickTime so the next tap opens a new burst with a fresh base.
     */
    private void applyPraise(int oldCount, int irtNum) {
        //调用赞特权接口
        PrivilegeManager.doPrivilegePraise(microblog, irtNum);
        isPraisePending = true;
        lastClickTime = 0;
        onPraiseResult(oldCount, PrivilegeManager.PRIVILEGE_PRAISE, microblog);
    }

    /**
     * Flips the praised state: cancelling removes every praise this user added, e.g. count 10 with
     * praisedAlready 3 becomes 7 with 0, while praising adds one. actionType 1 is passed for a
     * cancel and 0 for a praise, and the count before the change is returned.
     */
    protected int togglePraise() {
        CmtIrtObjectCounter counter = microblog.getObjectCount();
        int oldPraiseCnt = counter.getPraise();
        boolean oldPraiseState = counter.isPraised();
        int actionType;
        int likeNum;
        if (oldPraiseState) {
            actionType = 1;
        } else {
            actionType = 0;
        }
        counter.setPraised(!oldPraiseState);
        if (oldPraiseState) {
            ActionLogger.reportEventValue(context, "microblog_cancel_praise_microblog");
            counter.setPraise(oldPraiseCnt - counter.getPraisedAlready());
            counter.setPraisedAlready(0);
            setPositive(false);
            startPraiseAnimation();
            likeNum = counter.getPraise();
            setCount(likeNum);
            Map paramMap = new MapScriptable<>();
            paramMap.put("type", "normal");
            EventAspect.statisticsEvent(context, "social_weibo_action_cancel_praise", paramMap);
        } else {
            ActionLogger.reportEventValue(context, "microblog_praise_microblog");
            counter.setPraised(true);
            counter.setPraise(counter.getPraise() + 1);
            counter.setPraisedAlready(counter.getPraisedAlready() + 1);
            setCount(counter.getPraise());
            setPositive(true);
            startPraiseAnimation();
            Map paramMap = new MapScriptable<>();
            paramMap.put("type", "normal");
            EventAspect.statisticsEvent(context, "social_weibo_action_praise", paramMap);
        }
        // Only one praise task runs at a time; a toggle made while one runs is not sent by a task
        // of its own.
        if (praiseTask == null || praiseTask.getStatus() != AsyncTask.Status.RUNNING) {
            praiseTask = new MicroblogPraiseTask(microblog, actionType, context);
            WeiboAsyncTask.executeOnPool(praiseTask, new Void[0]);
        }
        return oldPraiseCnt;
    }

    private void startPraiseAnimation() {
        iconView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.weibo_item_praise_anim));
    }

    /**
     * Set once a burst is submitted and cleared when a tap schedules a new delayed check, so at
     * most one delayed check per burst submits.
     */
    private boolean isPraisePending;

    @Override
    public boolean onLongClick(View v) {
        // The popup opens only when privilege praise is on and usable, the microblog is valid and
        // no effect is running; returning true consumes the long press, false lets it fall
        // through.
        if (PrivilegeManager.isPrivilegeEnable()) {
            if (RewardPrivilegeHelper.isCurrentPrivilegeUsable(microblog.getObjectCount())) {//当且仅当特权开关打开并且当前特权可使用时才显示popupWindow
                if (null == microblog
                        || WeiboViewUtils.isInvalidMicroblog(microblog)
                        || praiseEffectRunning) {
                    return false;
                }
                PraisePopupMenu popup = new PraisePopupMenu(this.context);
                popup.setFooterClickListener(this);
                popup.show(getContentView(), microblog.getObjectCount());
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the number of praises and the icon's position to play the effect; while null, taps
     * show no effect and applyPraiseEffect does nothing.
     */
    private PrivilegeManager.PrivilegeCallback praiseEffectListener;//赞特效监听

    @Override
    @RbacCheck(code = "com.nd.social.weibo_interaction_praise_button", componentId = "com.nd.social.weibo")
    public void onPraiseEffectInvoke(final int picCount) {
        // Routed through the same RBAC check as a tap, with picCount boxed into the packed
        // arguments; applyPraiseEffect takes the view, the count and the join point.
        try {
            JoinPoint point = Factory.makeJP(praiseEffectJp, this, this, Conversions.intObject(picCount));
            RbacAspect aspect = RbacAspect.aspectOf();
            Object[] os = {this, Conversions.intObject(picCount), point};
            aspect.checkRbac(new PraiseIndexAspectClosure(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    //鉴权切面
    static final void applyPraiseEffect(FooterItemPraiseView view,int picCount, final JoinPoint joinPoint) {
        // Sets praiseEffectRunning to block taps and long presses, adds picCount praises locally
        // and submits them in one call, then steps the shown count up once per emission. E.g.
        // count 10, remaining 3, picCount 5: the text shows 11 to 15, the badge shows 2 and 1,
        // then hides from the third step on.
        if (view.praiseEffectListener != null) {
            view.praiseEffectRunning = true;
            float startX = view.iconView.getLeft();
            float startY = view.iconView.getTop();
            view.praiseEffectListener.onResult(picCount, startX, startY);
            view.iconView.setImageDrawable(view.context.getResources().getDrawable(R.drawable.social_weibo_icon_praise_chose));
            //需要乐观更新赞
            final CmtIrtObjectCounter counter = view.microblog.getObjectCount();
            final int oldCount = counter.getPraise();
            // Remaining count and base count are taken before the counter changes, so each step
            // can compute its own value from the step number.
            final int remain = RewardPrivilegeHelper.getRemainingRewardCount(view.microblog.getObjectCount());
            final int praise = counter.getPraise();
            counter.setPraised(true);
            counter.setPraise(counter.getPraise() + picCount);
            counter.setPraisedAlready(counter.getPraisedAlready() + picCount);
            PrivilegeManager.doPrivilegePraise(view.microblog, picCount);
            // Zipping the range 1..picCount with a 10 ms interval limited to picCount emits the
            // numbers 1 to picCount one every 10 ms, on the main thread.
            Observable
                    .zip(
                            Observable.range(1, picCount),
                            Observable.interval(10, TimeUnit.MILLISECONDS).take(picCount),
                            new Func2<Integer, Long, Integer>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public Integer call(Integer integer, Long aLong) {
                                    return integer;
                                }
                            }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            view.praiseEffectRunning = false;
                            // Only on completion is the running flag cleared and the whole change
                            // reported, with the count from before the effect.
                            view.onPraiseResult(oldCount, PrivilegeManager.PRIVILEGE_PRAISE, view.microblog);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            updateCount((Integer) o);
                        }

                        public void updateCount(Integer count) {
                            view.countView.setText(String.valueOf(praise + count.intValue()));
                            if (remain - count.intValue() > 0) {
                                view.privilegeCount.setText(String.valueOf(remain - count.intValue()));
                            } else {
                                view.privilegeBadge.setVisibility(View.GONE);
                                view.privilegeCount.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    @Override
    public void cancelAllPraise() {
        CmtIrtObjectCounter counter = microblog.getObjectCount();
        PrivilegeManager.cancelAllPrivilegePraise(microblog);
        final int oldCount = counter.getPraise();
        counter.setPraised(false);
        counter.setPraise(counter.getPraise() - counter.getPraisedAlready());
        counter.setPraisedAlready(0);
        int likeNum = counter.getPraise();
        if (likeNum > 0) {
            countView.setText(String.valueOf(likeNum));
        } else {
            countView.setText(R.string.weibo_like);
        }
        iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.social_weibo_icon_praise_normal));
        privilegeCount.setText(String.valueOf(RewardPrivilegeHelper.getRemainingRewardCount(counter)));
        privilegeCount.setVisibility(View.VISIBLE);
        privilegeBadge.setVisibility(View.VISIBLE);
        onPraiseResult(oldCount, PrivilegeManager.PRIVILEGE_PRAISE, microblog);
    }

    public void setPraiseEffectListener(PrivilegeManager.PrivilegeCallback praiseEffectListener) {
        this.praiseEffectListener = praiseEffectListener;
    }

    /**
     * Static join point part for getInteractionPraiseAuthority, filled in by preClinit when the
     * class loads.
     */
    private static JoinPoint.StaticPart actionJp = null;

    /**
     * Static join point part for onPraiseEffectInvoke and its int parameter, filled in by
     * preClinit.
     */
    private static JoinPoint.StaticPart praiseEffectJp = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("FooterItemPraiseView.java", FooterItemPraiseView.class);
        actionJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getInteractionPraiseAuthority", "com.nd.android.weiboui.widget.weibo.footerView.FooterItemPraiseView", "", "", "", "void"), 223);
        praiseEffectJp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPraiseEffectInvoke", "com.nd.android.weiboui.widget.weibo.footerView.FooterItemPraiseView", "int", "repeatTimes", "", "void"), 378);
    }

    /**
     * The unchecked cast lets any Throwable be thrown from a method that declares none; the
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
