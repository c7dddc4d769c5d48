/*
 * Shows a full-width popup of extra actions for one microblog at the bottom of the screen, dimming
 * the activity window while it is open and restoring full opacity when it closes. The constructor
 * inflates the layout, gives its bottom container to a MicroblogActionBar that calls back into
 * this class through ActionBridge, and measures the navigation bar offset. show must rebind the
 * bar to the current info before displaying it. Most callbacks dismiss the popup, then forward to
 * the FooterEventListener, a delete dialog or the report utility.
 */
package com.nd.android.weiboui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.android.weiboui.MicroblogActionBar;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.footerView.FooterContainer;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import utils.EventAspect;

public class MoreActionPopup implements View.OnClickListener, MicroblogActionBar.ActionBridge {
	private Activity activity;
	private MicroblogInfoExt microblogInfo;
    private MicroblogActionBar footerBinder;
    private int navBarHeight;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onDismiss() {
			setWindowAlpha(1.0f);
		}

	};
	private Window window;
	private FooterContainer.FooterEventListener actionListener;
	private DeleteWeiboDialog dialog;

	public MoreActionPopup(Activity activity, MicroblogInfoExt microblogInfo, FooterContainer.FooterEventListener listener) {
        this.activity = activity;
        this.actionListener = listener;
        window = this.activity.getWindow();
        this.microblogInfo = microblogInfo;

		// space below the visible frame, used as the bottom offset of the popup
		Rect rect = new Rect();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);        
        int winHeight = window.getDecorView().getHeight();
        // Height hidden below the visible frame, e.g. decor height 1920 and visible bottom 1776
        // give 144, so the popup sits just above the navigation bar.
        navBarHeight = winHeight - rect.bottom;
        
        View parent = LayoutInflater.from(this.activity).inflate(R.layout.weibo_view_detail_more, null);
        initViews(parent);
        popupWindow = ToastPopupUtils.createPopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(dismissListener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	private void initViews(View parent) {
		LinearLayout bottomContainerLl = (LinearLayout) parent.findViewById(R.id.llBottom);
		footerBinder = new MicroblogActionBar(activity, microblogInfo, bottomContainerLl, this);
		parent.findViewById(R.id.btCancel).setOnClickListener(this);
	}

	/**
	 * The passed info rebinds the action bar and becomes the info the action callbacks below
	 * act on.
	 */
	public void show(MicroblogInfoExt microblogInfo, View anchor) {
		// Compares references, so even a different object for the same post discards the cached
		// delete dialog.
		if (this.microblogInfo != microblogInfo) {
			dialog = null;
		}
		this.microblogInfo = microblogInfo;
		footerBinder.bindInfo(microblogInfo);
		if (popupWindow != null) {
			popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, navBarHeight);
			// Halves the whole window's alpha; the dismiss listener sets it back to 1.0 however
			// the popup closes, including the cancel button.
			setWindowAlpha(0.5f);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btCancel) {
			popupWindow.dismiss();
		}
	}

	public void setWindowAlpha(float bgAlpha) {
		// Changes the attributes of the whole activity window, not just the popup.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = bgAlpha; // 0.0 ~1.0
		window.setAttributes(lp);
	}

	@Override
	public boolean canFavorite() {
		boolean result = true;
		// Any publish type other than 0 only shows a toast: the popup stays open and the method
		// still returns true.
		if(microblogInfo.getPublishType() != 0) {
			ToastPopupUtils.showShortToast(activity, activity.getString(R.string.weibo_privacy_forbid_collect));
		} else {
			popupWindow.dismiss();
			if (actionListener != null) {
				actionListener.handleCollectClickEvent();
			} else {
				// False is returned only when the type is 0 and no listener was given.
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean canCallPraise() {
		boolean result = true;
		if(microblogInfo.getPublishType() != 0) {
			ToastPopupUtils.showShortToast(activity, activity.getString(R.string.weibo_privacy_forbid_call_somebody_praise));
		} else {
			popupWindow.dismiss();
			if (actionListener != null) {
				actionListener.onActionFinished();
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean canDelete() {
		popupWindow.dismiss();
		
		// The dialog is reused until a different microblog is shown, so it keeps the id of the
		// current microblog.
		if (dialog == null) {
			// The dialog captures the id at creation time, which is why show clears it when the
			// info object changes.
			dialog = new DeleteWeiboDialog(activity, microblogInfo.getId(), true);
		}
		dialog.show();
		return true;
	}

	@Override
	public boolean canReport() {
		popupWindow.dismiss();
		// Reports first, then logs a statistics event for the report action.
		WeiboViewUtils.reportMicroblog2(activity, microblogInfo.getId());
		EventAspect.statisticsEvent(activity, "social_weibo_action_report", null);
		return true;
	}

	@Override
	public boolean canShare() {
		popupWindow.dismiss();
		// With no listener the popup still closes and true is returned.
		if (actionListener != null) {
			actionListener.handleShareClickEvent();
		}
		return true;
	}

}
