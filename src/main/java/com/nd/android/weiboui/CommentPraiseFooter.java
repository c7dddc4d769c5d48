/*
 * Footer for one comment, with a praise icon and count and a tread (step) icon, kept mutually
 * exclusive. A click by a non-guest user toggles the comment's CmtIrtObjectCounter in place,
 * refreshes the icons and count, plays an animation, optionally fires the praise effect callback,
 * logs events and starts a background task to send the change. Turning one state on while the
 * other is set cancels the other through a single nested toggle. bindComment must run before any
 * click, since every path reads comment.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.business.PrivilegeManager;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import utils.EventAspect;

public final class CommentPraiseFooter extends FooterItemView {

    /**
     * At most one task of each kind runs at a time; see the checks at the end of each toggle.
     */
    protected CommentPraiseTask praiseTask;
    protected CommentLikeTask treadTask;
    private ImageView stepIconView;
    private PrivilegeManager.PrivilegeCallback praiseEffectListener;
    private View.OnClickListener stepClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // When checkGuestLogin returns true the toggle is skipped, so guests change nothing.
            if (!WeiboActivityUtils.checkGuestLogin(context)) {
                toggleTread();
            }
        }
    };

    private View.OnClickListener praiseClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            if (!WeiboActivityUtils.checkGuestLogin(context)) {
                togglePraise();
            }
        }
    };

    /**
     * The base constructor already inflated the generic footer layout. This inflates the up/step
     * layout and replaces rootView, and initViews then re-points iconView and countView at the new
     * layout's views.
     */
    public CommentPraiseFooter(Context context) {
        super(context);
        View contentView = View.inflate(context, R.layout.weibo_layout_comment_item_upstep_view, null);
        bindRootView(contentView);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        setIconView((ImageView) rootView.findViewById(R.id.iv_footer_icon));
        setCountView((TextView) rootView.findViewById(R.id.tv_footer_count));
        iconView.setImageResource(getIconRes());
        stepIconView = (ImageView) rootView.findViewById(R.id.iv_footer_icon_step);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Clearing the root listener installed by bindRootView leaves the icons and the count as
        // the only click targets, so onFooterClick is never reached.
        rootView.setOnClickListener(null);
        iconView.setOnClickListener(praiseClickListener);
        countView.setOnClickListener(praiseClickListener);
        stepIconView.setOnClickListener(stepClickListener);
    }

    protected int togglePraise() {
        CmtIrtObjectCounter counter = comment.getObjectCount();
        if (counter == null) {
            counter = new CmtIrtObjectCounter();
            comment.setObjectCount(counter);
        }
        int oldPraiseCnt = counter.getPraise();
        boolean oldPraiseState = counter.isPraised();
        // actionType is 1 when cancelling an existing praise and 0 when adding one; it is passed
        // to CommentPraiseTask.
        int actionType;
        if (oldPraiseState) {
            actionType = 1;
        } else {
            actionType = 0;
        }
        counter.setPraised(!oldPraiseState);

        if (oldPraiseState) {
            ActionLogger.reportEventValue(context, "microblog_cancel_praise_microblog");
            // Cancelling subtracts every praise recorded in praisedAlready, not just one, and then
            // resets it: a count of 5 with praisedAlready 1 becomes 4.
            counter.setPraise(oldPraiseCnt - counter.getPraisedAlready());
            counter.setPraisedAlready(0);
            updatePraiseIcon(false);
            int likeNum = counter.getPraise();
            showCount(likeNum);


            Map paramMap = new MapScriptable<>();
            paramMap.put("type", "normal");
            EventAspect.statisticsEvent(context, "social_weibo_action_cancel_praise",paramMap);
        } else {
            ActionLogger.reportEventValue(context, "microblog_praise_microblog");
            counter.setPraised(true);
            // Adding raises both the total and praisedAlready by one, so a later cancel takes back
            // exactly what was added.
            counter.setPraise(counter.getPraise() + 1);
            counter.setPraisedAlready(counter.getPraisedAlready() + 1);
            showCount(counter.getPraise());
            updatePraiseIcon(true);
            playAnimation(iconView);

            // The effect starts at the icon's left edge and a third of its bottom coordinate; the
            // drawable list is set on PrivilegeManager before the callback fires.
            if (praiseEffectListener != null) {
                float startX = iconView.getLeft();
                float startY = iconView.getBottom();
                Drawable stepDrawable = context.getResources().getDrawable(R.drawable.social_weibo_icon_praise_plus);
                List<Drawable> drawableList = new ArrayList<Drawable>();
                drawableList.add(stepDrawable);
                PrivilegeManager.setDrawables(drawableList);
                praiseEffectListener.onResult(1, startX, startY / 3);
            }
            // Praise and tread exclude each other. toggleTread here takes its cancel branch, which
            // does not call back into togglePraise, so the recursion stops after one level.
            if (hasTread()) {
                toggleTread();
            }
            EventAspect.statisticsEvent(context,"social_weibo_action_praise",null);
        }
        // If an earlier praise request is still RUNNING, no new task starts, so this toggle
        // changes only the local counter and is not sent.
        if (praiseTask == null || praiseTask.getStatus() != AsyncTask.Status.RUNNING) {
            praiseTask = new CommentPraiseTask(comment, actionType, context);
            WeiboAsyncTask.executeOnPool(praiseTask, new Void[0]);
        }
        // Returns the praise count read before any change.
        return oldPraiseCnt;
    }

    /**
     * Mirror of togglePraise for the tread state: actionType is 1 to cancel and 0 to add, and the
     * change is sent through CommentLikeTask.
     */
    private int toggleTread() {
        CmtIrtObjectCounter counter = comment.getObjectCount();
        if (counter == null) {
            counter = new CmtIrtObjectCounter();
            comment.setObjectCount(counter);
        }
        int oldTreadCnt = counter.getTread();
        boolean oldTreadState = counter.isTread();
        int actionType;
        if (oldTreadState) {
            actionType = 1;
        } else {
            actionType = 0;
        }
        counter.setIsTread(!oldTreadState);
        if (oldTreadState) {
            // Tread counts move by exactly one in each direction; no praisedAlready-style tally is
            // kept.
            counter.setTread(oldTreadCnt - 1);
            updateTreadIcon(false);

            EventAspect.statisticsEvent(context,"social_weibo_action_cancel_tread",null);
        } else {
            counter.setTread(counter.getTread() + 1);
            updateTreadIcon(true);
            playAnimation(stepIconView);

            if (praiseEffectListener != null) {
                float startX = stepIconView.getLeft();
                float startY = stepIconView.getBottom();
                Drawable stepDrawable = context.getResources().getDrawable(R.drawable.social_weibo_icon_step_plus);
                List<Drawable> drawableList = new ArrayList<Drawable>();
                drawableList.add(stepDrawable);
                PrivilegeManager.setDrawables(drawableList);
                praiseEffectListener.onResult(1, startX, startY / 3);
            }
            // Adding a tread cancels an existing praise through togglePraise's cancel branch,
            // which does not call back here.
            if (hasPraised()) {
                togglePraise();
            }
            EventAspect.statisticsEvent(context,"social_weibo_action_tread",null);
        }
        // Same rule as for praise: no new task starts while one is RUNNING.
        if (treadTask == null || treadTask.getStatus() != AsyncTask.Status.RUNNING) {
            treadTask = new CommentLikeTask(comment, actionType, context);
            WeiboAsyncTask.executeOnPool(treadTask, new Void[0]);
        }
        return oldTreadCnt;
    }

    @Override
    public void bindComment(MicroblogCommentExt comment) {
        // The base stores the comment and shows the praise count; setState then syncs both icons
        // with the counter.
        super.bindComment(comment);
        setState(false);
    }

    @Override
    String getLabel() {
        return context.getString(R.string.weibo_like);
    }

    @Override
    int getIconRes() {
        return R.drawable.social_weibo_icon_praise_normal;
    }

    @Override
    long getCount() {
        // A comment without a counter counts as 0 praises.
        return comment.getObjectCount() != null ? comment.getObjectCount().getPraise() : 0;
    }

    @Override
    public void showCount(long num) {
        // Unlike the base, a zero or negative count shows the label text instead of hiding the
        // view; 1000 shows as 999+ and 42 as 42.
        if (num > 999) {
            countView.setText("999+");
        } else if (num > 0) {
            countView.setText(Long.toString(num));
        } else {
            countView.setText(getLabel());
        }
    }

    @Override
    void onFooterClick() {
    }

    @Override
    public void setState(boolean positive) {
        // The argument is ignored and the icons come from the counter. Tread is shown as chosen
        // only when the comment is not praised, so both never appear chosen together.
        boolean isPraised = hasPraised();
        updatePraiseIcon(isPraised);

        boolean isTread = false;
        if (!isPraised) {
            isTread = hasTread();
        }
        updateTreadIcon(isTread);

    }

    /**
     * Both state checks treat a missing counter as false.
     */
    private boolean hasTread() {
        boolean isTread = false;
        if (comment.getObjectCount() != null) {
            isTread = comment.getObjectCount().isTread();
        }
        return isTread;
    }

    private boolean hasPraised() {
        boolean isPraised = false;
        if (comment.getObjectCount() != null) {
            isPraised = comment.getObjectCount().isPraised();
        }
        return isPraised;
    }

    private void updatePraiseIcon(boolean positive) {
        iconView.setImageResource(positive ? R.drawable.social_weibo_icon_praise_chose : R.drawable.social_weibo_icon_praise_normal);
    }

    private void updateTreadIcon(boolean positive) {
        stepIconView.setImageResource(positive ? R.drawable.social_weibo_icon_step_chose : R.drawable.social_weibo_icon_step_normal);
    }

    private void playAnimation(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.weibo_item_praise_anim));
    }

    /**
     * Optional. When it is null, toggles skip the effect callback but still update state and send
     * requests.
     */
    public void setPraiseEffectListener(PrivilegeManager.PrivilegeCallback praiseEffectListener) {
        this.praiseEffectListener = praiseEffectListener;
    }

}
