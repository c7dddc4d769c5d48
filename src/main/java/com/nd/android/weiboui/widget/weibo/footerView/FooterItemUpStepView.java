/*
 * Footer cell that holds a praise toggle and a tread toggle in one row: the left spacer, praise
 * icon and count trigger praise, and the step icon and right spacer trigger tread. A tap is
 * ignored for guests or an invalid microblog. Otherwise doPraise or doTread passes through the
 * RBAC aspect, and the static applyPraise and applyTread flip the flag on the microblog's counter,
 * adjust counts and icons, log statistics and start a background request. The two states exclude
 * each other, because turning one on calls the other's do method to turn it off. The notify
 * methods then broadcast the new state, and praise changes also reach the base callback.
 */
package com.nd.android.weiboui.widget.weibo.footerView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weiboui.MicroblogLikeTask;
import com.nd.android.weiboui.MicroblogPraiseTask;
import com.nd.android.weiboui.StatisticsHelper;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.PrivilegeManager;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import utils.EventAspect;
import utils.LanguageUtils;

public final class FooterItemUpStepView extends FooterItemBase {
	/**
	 * Weighted blank views on either side; clicks on them go to praise (left) or tread (right), so
	 * spare width also works as a tap target.
	 */
	private View leftSpacer, rightSpacer;
	private ImageView stepIcon;

	public FooterItemUpStepView(Context context) {
		super(context);
		// never runs, only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void initView() {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Zero width with weight 1 lets this cell take an equal share of a horizontal LinearLayout
		// parent's width alongside other weighted siblings.
		lp.weight = 1.0f;
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		int resSize = context.getResources().getDimensionPixelSize(R.dimen.weibbo_footer_item_upstep_padding);
		ll.setPadding(resSize, 0, resSize, 0);
		ll.setLayoutParams(lp);
		// The two spacers and the count view each carry weight 1, so spare width in the row is
		// split three ways among them.
		leftSpacer = createSpacerView();
		ll.addView(leftSpacer);
		ImageView ivFooterIcon = createPraiseIcon();
		setIconView(ivFooterIcon);
		this.iconView.setImageResource(getIconResId());
		ll.addView(ivFooterIcon);

		TextView ivFooterCount = createCountView();
		setCountView(ivFooterCount);
		ll.addView(ivFooterCount);
		stepIcon = createStepIcon();
		ll.addView(stepIcon);
		rightSpacer = createSpacerView();
		ll.addView(rightSpacer);
		// bindClickListeners must run after every child exists, since it dereferences the spacers,
		// icons and count view.
		setContentView(ll);
		bindClickListeners();
	}

	private View createSpacerView() {
		View view = new View(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1.0f;
		view.setLayoutParams(lp);
		return view;
	}

	private ImageView createPraiseIcon() {
		ImageView ivFooterIcon = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		ivFooterIcon.setLayoutParams(lp);
		ivFooterIcon.setImageResource(R.drawable.social_weibo_icon_praise_normal);
		ivFooterIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return ivFooterIcon;
	}

	private TextView createCountView() {
		TextView tvFooterCount;
		tvFooterCount = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		int resSize = context.getResources().getDimensionPixelSize(R.dimen.weibo_footer_item_count_margin);
		lp.rightMargin = resSize;
		// Every layout keeps the right margin; Arabic layouts also get the same margin on the end
		// side.
		if(LanguageUtils.isArabic()){
			lp.setMarginEnd(resSize);
		}
		lp.weight = 1.0f;
		setCountView(tvFooterCount);
		styleCountView(tvFooterCount);
		resSize = context.getResources().getDimensionPixelSize(R.dimen.weibo_footer_item_count_padding);
		tvFooterCount.setPadding(resSize, 0, 0, 0);
		tvFooterCount.setIncludeFontPadding(false);
		tvFooterCount.setLayoutParams(lp);
		return tvFooterCount;
	}

	private ImageView createStepIcon() {
		ImageView ivFooterIcon;
		ivFooterIcon = new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ivFooterIcon.setLayoutParams(lp);
		ivFooterIcon.setImageResource(R.drawable.social_weibo_icon_step_normal);
		ivFooterIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return ivFooterIcon;
	}

	private void bindClickListeners() {
		// Clears any click listener on the whole cell, so a tap is routed only by which child it
		// lands on.
		contentView.setOnClickListener(null);
		leftSpacer.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				onPraiseClick();
			}
		});
		iconView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				onPraiseClick();
			}

		});
		countView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				onPraiseClick();
			}
		});
		stepIcon.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				onTreadClick();
			}
		});
		rightSpacer.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				onTreadClick();
			}
		});
	}

	private void onTreadClick() {
		// Guest sessions and invalid microblogs stop here, before any permission check or state
		// change.
		if (WeiboActivityUtils.checkGuestLogin(context)
				|| WeiboViewUtils.isInvalidMicroblog(this.microblog)) {
			return;
		}
		// doTread hands back the tread count from before the toggle, which the notification
		// receives as the old count.
		int oldCount = doTread();
		notifyTreadChanged(oldCount);
	}

	private void onPraiseClick() {
		if (WeiboActivityUtils.checkGuestLogin(context)
				|| WeiboViewUtils.isInvalidMicroblog(this.microblog)) {
			return;
		}
		int oldCount = doPraise();
		notifyPraiseChanged(oldCount);
	}

	// the praise logic runs through the RBAC permission check
	@RbacCheck(code = "com.nd.social.weibo_interaction_praise_button", componentId = "com.nd.social.weibo")
	protected int doPraise() {
		// Conversions.intValue turns the Object returned by the aspect into the int old praise
		// count that callers pass to notifyPraiseChanged.
		try {
			JoinPoint point = Factory.makeJP(jpDoPraise, FooterItemUpStepView.this, FooterItemUpStepView.this);
			RbacAspect aspect = RbacAspect.aspectOf();
			Object[] args = {this, point};
			return Conversions.intValue(aspect.checkRbac(new UpStepIntAspectClosure(args).linkClosureAndJoinPoint(69648)));
		} catch (Throwable throwable) {
			// Any Throwable, checked ones included, is rethrown as is.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Does the praise toggle and returns the praise count read before any change.
	 */
	static final int applyPraise(final FooterItemUpStepView view, final JoinPoint point) {
		CmtIrtObjectCounter counter = view.microblog.getObjectCount();
		// A missing counter is created and attached to the microblog, so the rest of this pass and
		// the notify methods find one.
		if (counter == null) {
			counter = new CmtIrtObjectCounter();
			view.microblog.setObjectCount(counter);
		}
		int oldPraiseCnt = counter.getPraise();
		boolean oldPraiseState = counter.isPraised();
		int actionType;
		// 0:点赞，1：取消点赞
		if (oldPraiseState) {
			actionType = 1;
		} else {
			actionType = 0;
		}
		counter.setPraised(!oldPraiseState);
		if (oldPraiseState) {
			// Cancelling subtracts praisedAlready rather than 1 and then zeroes it: with praise 10
			// and praisedAlready 1, the count becomes 9 and praisedAlready 0.
			StatisticsHelper.onEvent(view.context,"microblog_cancel_praise_microblog");
			// 取消点赞
			counter.setPraise(oldPraiseCnt - counter.getPraisedAlready());
			counter.setPraisedAlready(0);
			view.setPraiseIcon(false);
			int likeNum = counter.getPraise();
			view.setCount(likeNum);

			Map paramMap = new MapScriptable<>();
			paramMap.put("type", "normal");
			EventAspect.statisticsEvent(view.context, "social_weibo_action_cancel_praise", paramMap);
		} else {
			StatisticsHelper.onEvent(view.context,"microblog_praise_microblog");
			// 点赞
			counter.setPraised(true);
			// Praising adds 1 to both the shown count and praisedAlready, so 9 and 0 become 10 and
			// 1, which the cancel branch later takes back.
			counter.setPraise(counter.getPraise() + 1);
			counter.setPraisedAlready(counter.getPraisedAlready() + 1);
			view.setCount(counter.getPraise());
			view.setPraiseIcon(true);
			view.playAnimation(view.iconView);
			if (view.praiseEffectListener != null) {
				// The effect starts at the praise icon's left edge and at a third of its bottom
				// coordinate; the drawable list is given to PrivilegeManager before onResult is
				// called.
				final float startX = view.iconView.getLeft();
				final float startY = view.iconView.getBottom();
				final Drawable d = view.context.getResources().getDrawable(R.drawable.social_weibo_icon_praise_plus);
				List<Drawable> drawableList = new ArrayList<Drawable>();
				drawableList.add(d);
				PrivilegeManager.setDrawables(drawableList);
				view.praiseEffectListener.onResult(1, startX, startY / 3);
			}
			// 点赞时需要取消踩
			if (view.hasTread()) {
				// Praised is already true on the counter here, so applyTread takes its cancel
				// branch and does not call back into praise; this second toggle goes through the
				// RBAC check too.
				int oldTreadCount = view.doTread();
				view.notifyTreadChanged(oldTreadCount);
			}

			EventAspect.statisticsEvent(view.context,"social_weibo_action_praise", null);
		}

		// A new request starts only when no praise task is RUNNING; a toggle made while one runs
		// changes the local state but sends no request of its own.
		if (null == view.praiseTask
				|| view.praiseTask.getStatus() != AsyncTask.Status.RUNNING) {
			view.praiseTask = new MicroblogPraiseTask(view.microblog, actionType, view.context);

			WeiboAsyncTask.executeOnPool(view.praiseTask, new Void[0]);
		}
		return oldPraiseCnt;
	}

	private static JoinPoint.StaticPart jpDoPraise;
	private static JoinPoint.StaticPart jpDoTread;
	static {
		// The static parts are built once at class load; each doPraise or doTread call only makes
		// the per-call join point.
		Factory factory = new Factory("FooterItemUpStepView.java", FooterItemUpStepView.class);
        jpDoPraise = factory.makeSJP("method-execution", factory.makeMethodSig("4", "doPraise", "com.nd.android.weiboui.widget.weibo.footerView.FooterItemUpStepView", "", "", "", "int"), 233);
        jpDoTread = factory.makeSJP("method-execution", factory.makeMethodSig("2", "doTread", "com.nd.android.weiboui.widget.weibo.footerView.FooterItemUpStepView", "", "", "", "int"), 294);
	}

	// the tread logic runs through the RBAC permission check
	@RbacCheck(code = "com.nd.social.weibo_interaction_praise_button", componentId = "com.nd.social.weibo")
	private int doTread() {
		// Same pattern as doPraise, producing the tread count from before the toggle.
		try {
			JoinPoint point = Factory.makeJP(jpDoTread, FooterItemUpStepView.this, FooterItemUpStepView.this);
			RbacAspect aspect = RbacAspect.aspectOf();
			Object[] args = {this, point};
			return Conversions.intValue(aspect.checkRbac(new UpStepCountAspectClosure(args).linkClosureAndJoinPoint(69648)));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	static final int applyTread(final FooterItemUpStepView view, final JoinPoint point) {
		CmtIrtObjectCounter counter = view.microblog.getObjectCount();
		if (counter == null) {
			counter = new CmtIrtObjectCounter();
			view.microblog.setObjectCount(counter);
		}
		int oldTreadCnt = counter.getTread();
		boolean oldTreadState = counter.isTread();
		int actionType;
		// 0:点赞(踩)，1：取消点赞(踩)
		if (oldTreadState) {
			actionType = 1;
		} else {
			actionType = 0;
		}
		counter.setIsTread(!oldTreadState);
		// Cancelling a tread always subtracts exactly 1 (4 becomes 3); unlike praise, there is no
		// praisedAlready-style tally.
		if (oldTreadState) {
			// 取消踩
			counter.setTread(oldTreadCnt - 1);
			view.setStepIcon(false);
			EventAspect.statisticsEvent(view.context, "social_weibo_action_cancel_tread", null);
		} else {
			// 踩
			counter.setTread(counter.getTread() + 1);
			view.setStepIcon(true);
			view.playAnimation(view.stepIcon);
			// The same floating effect as praise, started from the step icon with its own plus
			// drawable.
			if (view.praiseEffectListener != null) {
				final float startX = view.stepIcon.getLeft();
				final float startY = view.stepIcon.getBottom();
				final Drawable d = view.context.getResources().getDrawable(R.drawable.social_weibo_icon_step_plus);
				List<Drawable> drawableList = new ArrayList<Drawable>();
				drawableList.add(d);
				PrivilegeManager.setDrawables(drawableList);
				view.praiseEffectListener.onResult(1, startX, startY / 3);
			}
			// 踩时需要取消赞
			if (view.hasPraised()) {
				int oldPraiseCount = view.doPraise();
				view.notifyPraiseChanged(oldPraiseCount);
			}
			EventAspect.statisticsEvent(view.context, "social_weibo_action_tread", null);
		}

		// Same gating as praise: a tread request starts only when no tread task is RUNNING.
		if (null == view.treadTask
				|| view.treadTask.getStatus() != AsyncTask.Status.RUNNING) {
			view.treadTask = new MicroblogLikeTask(view.microblog, actionType, view.context);

			WeiboAsyncTask.executeOnPool(view.treadTask, new Void[0]);
		}
		return oldTreadCnt;
	}

	/**
	 * At most one task of each kind is tracked per view; any task that is not RUNNING is replaced
	 * on the next toggle.
	 */
	protected MicroblogPraiseTask praiseTask;
	protected MicroblogLikeTask treadTask;
	/**
	 * Optional; when null the toggles skip the floating effect. It is separate from the base
	 * callback used by notifyPraiseChanged.
	 */
	private PrivilegeManager.PrivilegeCallback praiseEffectListener;

	protected void notifyPraiseChanged(int oldCount) {
		// Broadcasts the microblog id with the praised flag and count as they stand after the
		// toggle.
		MicroblogRefreshBroadcaster.sendLikeChanged(context,
				microblog.getId(),
				microblog.getObjectCount().isPraised(),
				microblog.getObjectCount().getPraise(),
				false
		);
		if (callback != null) {
			// The callback gets the old and new counts, for example onResize(9, 10) after a praise
			// from 9.
			callback.onResize(oldCount, microblog.getObjectCount().getPraise());
		}
	}

	protected void notifyTreadChanged(int oldCount) {
		// Tread changes are only broadcast; no callback is told.
		MicroblogRefreshBroadcaster.sendTreadChanged(context, microblog.getId(),
				microblog.getObjectCount().isTread(),
				microblog.getObjectCount().getTread());
	}

	@Override
	public void bindMicroblog(MicroblogInfoExt microblog) {
		super.bindMicroblog(microblog);
		// Redraws both icons from the newly bound microblog's counter; setPositive does not use
		// the value passed.
		setPositive(false);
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
		// Returns 0 when the microblog has no counter yet.
		return microblog.getObjectCount() != null ? microblog.getObjectCount()
				.getPraise() : 0;
	}

	@Override
	public void setCount(long num) {
		// Counts above 999 show 999+, 1 to 999 show the number, and 0 or less show the label text:
		// 1500 shows 999+ and 42 shows 42.
		if (num > 999) {
			countView.setText("999+");
		} else if (num > 0) {
			countView.setText(Long.toString(num));
		} else {
			countView.setText(getCountText());
		}
	}

	/**
	 * Left empty because taps are handled by the child listeners from bindClickListeners.
	 */
	@Override
	void onFooterItemClick() {
	}

	@Override
	public void setPositive(boolean positive) {
		// Praise wins: if both flags are set, only the praise icon is shown as chosen and the step
		// icon stays normal.
		boolean praise = hasPraised();
		setPraiseIcon(praise);
		boolean tread = false;
		if(!praise){
			tread = hasTread();
		}
		setStepIcon(tread);
	}

	/**
	 * Both state checks return false when the microblog has no counter.
	 */
	private boolean hasTread() {
		boolean state = false;
		if (microblog.getObjectCount() != null) {
			state = microblog.getObjectCount().isTread();
		}
		return state;
	}

	private boolean hasPraised() {
		boolean state = false;
		if (microblog.getObjectCount() != null) {
			state = microblog.getObjectCount().isPraised();
		}
		return state;
	}

	private void setPraiseIcon(boolean praised) {
		iconView.setImageResource(praised ? R.drawable.social_weibo_icon_praise_chose
				: R.drawable.social_weibo_icon_praise_normal);
	}

	private void setStepIcon(boolean positive) {
		stepIcon.setImageResource(positive ? R.drawable.social_weibo_icon_step_chose
				: R.drawable.social_weibo_icon_step_normal);
	}

	/**
	 * Plays the shared praise animation on whichever icon was toggled.
	 */
	private void playAnimation(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.weibo_item_praise_anim));
	}

	/**
	 * Stores the effect listener used by both toggles.
	 */
	public void setCallback(PrivilegeManager.PrivilegeCallback callback) {
		this.praiseEffectListener = callback;
	}

	/**
	 * Erasure makes the cast to T unchecked, so a checked Throwable escapes without a throws
	 * clause; callers write throw sneakyThrow(...) only so the compiler sees that path end.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
