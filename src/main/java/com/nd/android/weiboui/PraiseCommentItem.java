/*
 * Like button in a comment's footer. It shows the comment's praise count or a label, toggles the
 * like state on tap for non-guests, and sends each toggle to the backend through a
 * CommentPraiseTask. All state lives in the comment's CmtIrtObjectCounter, which is changed in
 * place: the praised flag, the total praise and praisedAlready, the amount removed when the like
 * is withdrawn. bindComment must come before any click, since the handlers read comment. Count
 * changes go to a PraiseCountListener when one is set, otherwise to footerCallback.onResize.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.business.PrivilegeManager;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.weibo.PraisePopupMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

import utils.EventAspect;

public final class PraiseCommentItem extends FooterItemView implements View.OnLongClickListener,
        PraisePopupMenu.FooterClickListener {
    private Context itemContext;
    protected CommentPraiseTask praiseTask;
    private PraiseCountListener countListener;

    public PraiseCommentItem(Context context) {
        super(context);
        itemContext = context;
        // The inflated layout becomes rootView before initViews runs, because initViews looks up
        // the icon and count inside it.
        View content = View.inflate(itemContext, R.layout.weibo_layout_comment_item_praise_view, null);
        bindRootView(content);
        initViews();
    }

    @Override
    protected void bindRootView(View contentView) {
        rootView = contentView;
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFooterClick();
            }
        });
        // Long presses are consumed by returning true, so a long press does not also fire the
        // click toggle.
        rootView.setOnLongClickListener(this);
    }


    private void initViews() {
        setIconView((ImageView) rootView.findViewById(R.id.iv_footer_icon));
        setCountView((TextView) rootView.findViewById(R.id.tv_footer_count));
        iconView.setImageResource(getIconRes());
    }

    @Override
    public void bindComment(MicroblogCommentExt comment) {
        super.bindComment(comment);
        // A comment with no counter is shown as not liked.
        boolean isPraised = this.comment.getObjectCount() != null && this.comment.getObjectCount().isPraised();
        setState(isPraised);
    }

    @Override
    String getLabel() {
        return itemContext.getString(R.string.weibo_like);
    }

    @Override
    int getIconRes() {
        return R.drawable.social_weibo_icon_praise_normal;
    }

    @Override
    long getCount() {
        return comment.getObjectCount() != null ? comment.getObjectCount().getPraise() : 0;
    }

    @Override
    public void setState(boolean positive) {
        super.setState(positive);
        iconView.setImageResource(positive ? R.drawable.social_weibo_icon_praise_chose
                : R.drawable.social_weibo_icon_praise_normal);
    }

    @Override
    void onFooterClick() {
        // Nothing changes when checkGuestLogin returns true.
        if (!WeiboActivityUtils.checkGuestLogin(itemContext)) {
            // A comment without a counter, shown as not liked, gets an empty one to count in.
            if (comment.getObjectCount() == null) {
                comment.setObjectCount(new CmtIrtObjectCounter());
            }
            // togglePraise returns the count from before the toggle, and that value is reported as
            // oldCount.
            onCountChanged(togglePraise(), PrivilegeManager.NORMAL_PRAISE, null);
        }
    }

    @Override
    public void onPraiseEffectInvoke(int repeatTimes) {

    }

    @Override
    public void cancelAllPraise() {
        // Withdraws everything this item had added; for example, praise 12 with praisedAlready 3
        // becomes 9, and praisedAlready becomes 0. The counter must be non-null here, because
        // there is no null check as in bindComment.
        CmtIrtObjectCounter counter = comment.getObjectCount();
        int oldCount = counter.getPraise();
        counter.setPraised(false);
        counter.setPraise(counter.getPraise() - counter.getPraisedAlready());
        counter.setPraisedAlready(0);
        int likeNum = counter.getPraise();
        this.showCount(likeNum);
        iconView.setImageDrawable(itemContext.getResources().getDrawable(R.drawable.social_weibo_icon_praise_normal));
        onCountChanged(oldCount, PrivilegeManager.PRIVILEGE_PRAISE, comment);
    }

    @Override
    public void showCount(long num) {
        // The count view stays visible; for zero or less it shows the like label instead of a
        // number.
        countView.setVisibility(View.VISIBLE);
        if (num > 0) {
            countView.setText(Long.toString(num));
        } else {
            countView.setText(getLabel());
        }
    }

    interface PraiseCountListener {
        void onPraiseCountChange(int oldCount, int newCount);
    }

    /**
     * The listener takes priority over footerCallback; with neither set, the change stays local to
     * this view.
     */
    protected void onCountChanged(int oldCount, int irtNum, MicroblogCommentExt info) {
        if (countListener != null) {
            countListener.onPraiseCountChange(oldCount, irtNum);
        } else if (footerCallback != null) {
            // Both callers have already dereferenced the counter, so it is non-null here.
            footerCallback.onResize(oldCount, comment.getObjectCount().getPraise());
        }
    }

    protected int togglePraise() {
        CmtIrtObjectCounter counter = comment.getObjectCount();
        int oldPraiseCnt = counter.getPraise();
        boolean oldPraiseState = counter.isPraised();
        int actionType;
        if (oldPraiseState) {
            actionType = 1; //如果之前是已赞过的,则这次算取消赞的动作;
        } else {
            actionType = 0; //没赞过执行的是赞动作;
        }
        counter.setPraised(!oldPraiseState);//保存新的状态;
        if (oldPraiseState) { //当前取消赞
            ActionLogger.reportEventValue(itemContext, "microblog_cancel_praise_microblog");
            // A cancel removes the whole praisedAlready amount, not just 1; for example, praise 10
            // with praisedAlready 2 drops to 8.
            counter.setPraise(oldPraiseCnt - counter.getPraisedAlready());
            counter.setPraisedAlready(0);
            setState(false);
            playPraiseAnimation();
            int likeNum = counter.getPraise();
            this.showCount(likeNum);

            Map paramMap = new MapScriptable();
            paramMap.put("type", "normal");
            EventAspect.statisticsEvent(itemContext, "social_weibo_action_cancel_praise", paramMap);
        } else {    //当前赞
            ActionLogger.reportEventValue(itemContext, "microblog_praise_microblog");
            counter.setPraised(true);
            // A like adds exactly 1 to both the total and praisedAlready; for example, praise 7
            // becomes 8.
            counter.setPraise(counter.getPraise() + 1);
            counter.setPraisedAlready(counter.getPraisedAlready() + 1);
            this.showCount(counter.getPraise());
            setState(true);
            playPraiseAnimation();
            
            Map paramMap = new MapScriptable();
            paramMap.put("type", "normal");
            EventAspect.statisticsEvent(itemContext, "social_weibo_action_praise", paramMap);
        }

        // While a task is running, no new task is started: its loop sends the opposite action
        // itself when the state was flipped meanwhile.
        if (praiseTask == null || praiseTask.getStatus() != AsyncTask.Status.RUNNING) {
            praiseTask = new CommentPraiseTask(comment, actionType, itemContext); //启动一个新任务,将点赞动作发送到后台
            WeiboAsyncTask.executeOnPool(praiseTask, new Void[0]);
        }
        // Returns the count from before the toggle; for example, 7 when a like made it 8.
        return oldPraiseCnt;
    }

    private void playPraiseAnimation() {
        iconView.startAnimation(AnimationUtils.loadAnimation(itemContext,
                R.anim.weibo_item_praise_anim));
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
