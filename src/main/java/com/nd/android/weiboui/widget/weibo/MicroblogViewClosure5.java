/*
 * Handles the choice made in a microblog's MaterialDialog action list by matching the chosen
 * item's text against localized strings. Delete opens a confirmation dialog and report files a
 * report and logs a statistics event. Collect and cancel-collect both go through an RBAC-checked
 * favourite toggle, and call-praise starts the call-top flow. Any other item does nothing. All
 * state is read from, or cached on, the owning MicroblogView, so helpers created here survive
 * across dialog openings.
 */
package com.nd.android.weiboui.widget.weibo;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weiboui.MicroblogCallTopHelper;
import com.nd.android.weiboui.MicroblogFavoriteHelper;
import com.nd.android.weiboui.dialog.DeleteWeiboDialog;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacCheck;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import utils.EventAspect;

class MicroblogViewClosure5 implements MaterialDialog.ListCallback {
	/**
	 * Built once in the static block. getWeiboInteractionFavorate needs it to create the join
	 * point handed to the RBAC aspect.
	 */
	private static JoinPoint.StaticPart favorateStaticPart = null;
	/**
	 * Supplies context, microblog and isDetail, and receives the lazily created callTopHelper and
	 * favoriteHelper.
	 */
	final MicroblogView microblogView;

	static {
		initStaticParts();
	}

	// Join point of getWeiboInteractionFavorate, used by the RBAC aspect.
	private static void initStaticParts() {
		Factory factory = new Factory("MicroblogView.java", MicroblogViewClosure5.class);
		favorateStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("2", "getWeiboInteractionFavorate",
						"com.nd.android.weiboui.widget.weibo.MicroblogView$5", "", "", "", "void"), 1262);
	}

	MicroblogViewClosure5(final MicroblogView microblogView) {
		this.microblogView = microblogView;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * itemName must not be null, because every branch calls equals on it. Matching is by exact
	 * text, so a label change in the string resources changes which branch runs.
	 */
	@Override
	public void onSelection(final MaterialDialog dialog, final View view,
			final int position, final CharSequence itemName) {
		if (itemName.equals(this.microblogView.context.getString(R.string.weibo_delete_weibo))) {
			new DeleteWeiboDialog(this.microblogView.context, this.microblogView.microblog.getId(),
					this.microblogView.isDetail).show();
		} else if (itemName.equals(this.microblogView.context.getString(R.string.weibo_report_weibo))) {
			WeiboViewUtils.reportMicroblog2(
					StyleUtils.contextThemeWrapperToActivity(this.microblogView.context),
					this.microblogView.microblog.getId());
			EventAspect.statisticsEvent(this.microblogView.context, "social_weibo_action_report", null);
		} else if (!itemName.equals(this.microblogView.context.getString(R.string.weibo_cancel_collect))
				&& !itemName.equals(this.microblogView.context.getString(R.string.weibo_collect))) {
			if (itemName.equals(this.microblogView.context.getString(R.string.weibo_call_praise))) {
				// A publish type other than 0 blocks call-praise with a privacy toast. The collect
				// path applies the same rule.
				if (this.microblogView.microblog.getPublishType() != 0) {
					ToastPopupUtils.showShortToast(
							this.microblogView.context,
							this.microblogView.context
									.getString(R.string.weibo_privacy_forbid_call_somebody_praise));
				} else {
					// Created once per view and then reused, so repeated call-praise selections
					// share one helper.
					if (this.microblogView.callTopHelper == null) {
						this.microblogView.callTopHelper = new MicroblogCallTopHelper() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void onCallTopCompleted() {
								// Runs after the call-top request completes and moves on to
								// forwardToIm with the owning view's context.
								forwardToIm(MicroblogViewClosure5.this.microblogView.context);
							}
						};
					}
					this.microblogView.callTopHelper
							.onCallTop(this.microblogView.context, this.microblogView.microblog);
				}
			}
		} else {
			getWeiboInteractionFavorate();
		}
	}

	// Body of getWeiboInteractionFavorate, run by the aspect once the permission check passes.
	static final void getWeiboInteractionFavorateBody(final MicroblogViewClosure5 listener, JoinPoint point) {
		// Non-zero publish type means the post may not be collected; a toast replaces the toggle.
		if (listener.microblogView.microblog.getPublishType() != 0) {
			ToastPopupUtils.showShortToast(listener.microblogView.context,
					listener.microblogView.context.getString(R.string.weibo_privacy_forbid_collect));
		} else {
			// Cached on the view. Its callback refreshes the footer bar so the collect state shown
			// matches the new value.
			if (listener.microblogView.favoriteHelper == null) {
				listener.microblogView.favoriteHelper = new MicroblogFavoriteHelper() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onFavoriteChanged() {
						listener.microblogView.footerBar.updateAll(listener.microblogView.microblog);
					}
				};
			}
			listener.microblogView.favoriteHelper.toggleFavorite(listener.microblogView.context,
					listener.microblogView.microblog);
		}
	}

	@RbacCheck(code = "com.nd.social.weibo_interaction_favorate_button", componentId = "com.nd.social.weibo")
	private void getWeiboInteractionFavorate() {
		try {
			// The join point has this listener as both this and target. It and the listener are
			// packed into a ViewClickClosure, and checkRbac decides whether the favourite body
			// runs.
			JoinPoint point = Factory.makeJP(favorateStaticPart, this, this);
			RbacAspect aspect = RbacAspect.aspectOf();
			Object[] os = {this, point};
			aspect.checkRbac(new ViewClickClosure(os).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any Throwable from the aspect, checked or not, is rethrown unchanged rather than
			// wrapped.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * The unchecked cast lets a checked exception leave a method that does not declare it. The
	 * RuntimeException return type only lets callers write throw; the method never returns.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
