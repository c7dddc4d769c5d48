/*
 * Process-wide singleton that shows a reward banner over the current activity after a flower send,
 * and opens the level-up screen when a level-up is flagged. Callers register the host activity
 * with setActivity, which holds it weakly. showRewardDialog then stores the texts and attaches the
 * banner below the toolbar. A main-looper handler removes the banner after four seconds, and a tap
 * opens the award page or fires an award event. dismissForContext blocks further banners until an
 * activity is registered again, and detaching the banner clears its view state so the next show
 * inflates a fresh one.
 */
package com.nd.android.flower.sendutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.flower.activity.LevelUpdateActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import utils.EventAspect;

public class RewardDialogManager {
	private static RewardDialogManager instance = new RewardDialogManager();
	private String title;
	private String content;
	private String uri;
	/**
	 * Held weakly so the singleton does not keep a finished activity reachable.
	 */
	private WeakReference<Activity> activityRef;
	FrameLayout rootLayout;
	private LayoutInflater inflater;
	private Handler handler = new Handler(Looper.getMainLooper());
	private int toolbarHeight = -1;
	FrameLayout.LayoutParams layoutParams;
	private View dialogView;
	private Toast toast;
	/**
	 * Set by dismissForContext and cleared only by setActivity with a non-null activity. While it
	 * is true, showRewardDialog does nothing.
	 */
	private boolean dismissed = false;
	private int levelUpFlag;
	private int rewardColor;
	private int currentLevel;
	private int lastLevel;

	private RewardDialogManager() {

	}

	public static RewardDialogManager getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return activityRef != null ? activityRef.get() : null;
	}

	/**
	 * A null activity is ignored, which leaves the previous reference and the dismissed flag
	 * unchanged.
	 */
	public void setActivity(Activity activity) {
		if (activity != null) {
			dismissed = false;
			activityRef = new WeakReference<Activity>(activity);
		}
	}

	/**
	 * Acts when no activity is registered, when the registered one has been collected, or when it
	 * is the given context. A different live activity keeps its banner.
	 */
	public void dismissForContext(Context ctx) {
		if (activityRef == null || activityRef.get() == null || activityRef.get() == ctx) {
			dismissed = true;
			updateVisibility(false);
		}
	}

	public void showRewardDialog(String title, String content, String uri, int levelUpFlag, int currentLevel, int lastLevel) {
		if (isShowable()) {
			this.title = title;
			this.content = content;
			this.uri = uri;
			this.levelUpFlag = levelUpFlag;
			this.currentLevel = currentLevel;
			this.lastLevel = lastLevel;
			updateVisibility(true);
		} 
	}
	
	public void setToast(Toast toast){
		this.toast = toast;
	}

	/**
	 * Needs a registered activity that is alive and not finishing, and no dismissal since the last
	 * registration.
	 */
	private boolean isShowable(){
		return !dismissed && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
	}
	
	/**
	 * Showing first launches the level-up screen, then attaches the banner only if overlay drawing
	 * is permitted. Removal after 4000 ms is scheduled only when a new banner was actually
	 * attached. Exceptions are printed, not thrown.
	 */
	private void updateVisibility(final boolean bShow) {
		try {
			if (bShow) {
				if (isShowable()) {
					launchLevelUpActivity();
					if (ToastUtils2.canDrawOverlays(activityRef.get()) && attachDialog()) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								updateVisibility(false);
							}
						}, 4000L);
					}
				}
			} else {
				if (rootLayout != null && dialogView != null) {
					rootLayout.removeView(dialogView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only levelUpFlag 1 starts the level-up screen, after cancelling any result toast registered
	 * through setToast. The toast reference is dropped in every case.
	 */
	private void launchLevelUpActivity(){
		Activity activity = activityRef.get();
		if(activity != null && levelUpFlag == 1){
			if(toast != null){
				toast.cancel();
			}
			Intent intent = new Intent(activity, LevelUpdateActivity.class);
			intent.putExtra("last_level", lastLevel);
			intent.putExtra("current_level", currentLevel);
			activity.startActivity(intent);

		}
		toast = null;
	}

	/**
	 * Returns false while a banner already exists, so only one is shown at a time and no second
	 * removal is scheduled. Views are inflated and added on the UI thread through runOnUiThread.
	 */
	private boolean attachDialog() {
		final Activity activity = activityRef.get();
		if (activity != null && dialogView == null) {
			rootLayout = (FrameLayout) activity.findViewById(android.R.id.content);
			inflater = LayoutInflater.from(activity);
			// The toolbar size becomes the top margin in initLayoutParams, so the banner sits just
			// below the toolbar.
			toolbarHeight = activity.getResources().getDimensionPixelSize(R.dimen.common_toolbar_size);
			rewardColor = activity.getResources().getColor(R.color.flower_send_task_rewar_num);
			initLayoutParams();
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					inflateDialog(activity);
					rootLayout.addView(dialogView, layoutParams);
				}
			});
			return true;
		}
		return false;
	}

	private void inflateDialog(final Activity activity) {
		dialogView = inflater.inflate(R.layout.flower_send_task_complete_dialog, null);
		TextView titleTv = (TextView) dialogView.findViewById(R.id.tv_send_task_complete);
		TextView contentTv = (TextView) dialogView.findViewById(R.id.tv_send_task_complete_content);

		dialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventAspect.statisticsEvent(activity, "social_flower_receiveAward", null);
				openAward();
				updateVisibility(false);
			}
		});
		// Clearing these fields on detach, whether by timeout, tap or dismissal, lets attachDialog
		// inflate a new banner next time.
		dialogView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewDetachedFromWindow(View v) {
				title = null;
				content = null;
				uri = null;
				dialogView = null;
				inflater = null;
				rootLayout = null;
			}

			@Override
			public void onViewAttachedToWindow(View v) {
			}
		});
		// Null or empty texts fall back to the default strings, which the send-result handler's
		// call with null arguments relies on.
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		} else {
			titleTv.setText(R.string.flower_send_task_complete);
		}
		if (!TextUtils.isEmpty(content)) {
			setColoredText(contentTv, content);
		} else {
			contentTv.setText(R.string.flower_send_task_reward);
		}
	}

	private void initLayoutParams() {
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, toolbarHeight, 0, 0);
	}

	private void openAward() {
		Logger.d("test", "Go To Get Award!!!");
		Context context = AppFactory.instance().getApplicationContext();
		// With no target URI the award flow is left to an event listener; otherwise the URI's page
		// is opened from the application context.
		if (TextUtils.isEmpty(uri)) {
			AppFactory.instance().triggerEvent(context, "sendFlower_onGetAward", new MapScriptable());
		} else {
			AppFactory.instance().goPage(context, uri);
		}
	}

	// "[br]" becomes a line break; text inside [brackets] is shown in the reward color
	private void setColoredText(TextView tv, String title) {
		String text = title;
		Map<Integer, Integer> keyMap = new HashMap<Integer, Integer>();
		if (text.contains("[br]")) {
			text = text.replace("[br]", "\n");
		}
		// Each pass removes the first bracket pair and records where its inner text now starts and
		// how long it is. For example, "a[12]b[3]" becomes "a12b[3]" with (1,2), then "a12b5"
		// style "a12b3" with (4,1). Earlier positions stay valid because later replacements only
		// change text after them. An unmatched "[" ends the loop and stays in the text.
		while (text.contains("[")) {
			int index = text.indexOf("[");
			int lastIndex = text.indexOf("]", index);
			if (lastIndex == -1) {
				break;
			}
			String keyword = text.substring(index, lastIndex + 1);
			String num = keyword.substring(1, keyword.length() - 1);
			text = text.substring(0, index) + num + text.substring(lastIndex + 1);
			keyMap.put(index, num.length());
		}
		SpannableString spannableString = new SpannableString(text);
		for (Map.Entry<Integer, Integer> entry : keyMap.entrySet()) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(rewardColor);
			spannableString.setSpan(foregroundColorSpan, entry.getKey(), entry.getKey() + entry.getValue(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spannableString);
	}

}
