/*
 * Shows a dialog-styled screen where the user picks how many flowers to send to the user whose id
 * comes in the launching intent, and then starts the send. onCreate starts an asynchronous
 * permission check, reads the extras, rejects a non-positive uid, builds the type buttons and
 * number wheel, and fills them first from the intent or the cached count. A later valid-count
 * query replaces those numbers through ValidCountCallback. The field flowerCount is the shared
 * upper bound: the wheel shows items 1..flowerCount, and selection, quick-send and confirm all
 * read it. Confirm sets the result, finishes, and passes the server outcome to a
 * SendResultHandler.
 */
package com.nd.android.flower.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.util.ConstDefine;
import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.additionalview.IFlowerAdditionalView;
import com.nd.android.flower.error.FlowerErrorMessages;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.sendutil.NetworkUtils2;
import com.nd.android.flower.sendutil.RewardDialogManager;
import com.nd.android.flower.sendutil.SendResultHandler;
import com.nd.android.flower.sendutil.ToastUtils2;
import com.nd.android.flower.view.FlowerTypeView;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.wheelview.wheel.FlowerLoopView.LoopView;
import com.nd.social.wheelview.wheel.FlowerLoopView.NumberLoopView;
import com.nd.social.wheelview.wheel.FlowerLoopView.OnItemSelectedListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import utils.EventAspect;

@SuppressWarnings("deprecation")
public class FlowerSendActivity extends SocialBaseCompatActivity implements View.OnClickListener{
	
	/**
	 * Holds the activity only weakly, so a query that finishes after the dialog is gone does not
	 * keep it reachable. A null info is shown as a toast built from the DaoException.
	 */
	private static class ValidCountCallback implements FlowerService.ValidCountCallback {
		private WeakReference<FlowerSendActivity> activityRef;
		public ValidCountCallback(FlowerSendActivity activity) {
			activityRef = new WeakReference<FlowerSendActivity>(activity);
		}

		@Override
		public void onValidCount(FlowerValidCountInfo validCountInfo, DaoException e) {
			// If the activity has already been collected, the result is dropped.
			FlowerSendActivity mActivity = activityRef.get();
			if(null != mActivity){
				if (validCountInfo != null) {
					mActivity.onValidCountLoaded(validCountInfo.getmFlowerCount(), validCountInfo.getmDayReceiveLimit(), validCountInfo.getmValidCount(), validCountInfo.getmSendedCount(), validCountInfo.ismBirth());
				} else {
					ToastUtils2.showToast(mActivity, FlowerErrorMessages.getErrorMessage(mActivity, e));
				}
			}
		}
	}
	
	/**
	 * Id of the receiving user; a value of 0 or less makes checkUid finish the screen before any
	 * view is built.
	 */
	private long uid;
	/**
	 * Number of items in the wheel. It starts from the intent, may be replaced by the cached count
	 * or 99 in loadSendData, and updateFlowerCount keeps it at 0 or more.
	 */
	private int flowerCount;
	private int itemType = 0;
	private boolean showSuccessTip = false;
	
	private String extendData;
	private String additionalViewClassName;
	private boolean isFirstFlowerReturn;
	private boolean isShareDayReceiveLimit;
	/**
	 * Caller-supplied cap from the intent, read by computeValidCount; 0 or less means no cap.
	 */
	private int validCount;
	
	/**
	 * Keyed by the flower count parsed from each type key, so updateFlowerCount can look up button
	 * 1 and selectType can match a wheel value to a button.
	 */
	private Map<Integer, FlowerTypeView> typeViews;
	
	private LinearLayout typeGroupLayout;
	private LinearLayout additionalLayout;
	private LinearLayout loopLayout;
	private NumberLoopView loopView;
	private TextView nickNameText;
	private TextView leftCountText;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView limitText;
	private SendResultHandler resultHandler;
	private IFlowerAdditionalView additionalView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(null);
		// The permission check runs asynchronously and may finish the activity after the views
		// below are already built.
		checkPermission();
		EventAspect.statisticsEvent(this, "social_flower_sendFlower", null);
		this.setFinishOnTouchOutside(true);
		this.readIntentExtras();
		// When the uid is rejected, checkUid has already called finish, so the layout is never
		// inflated.
		if (this.checkUid()) {
			setContentView(R.layout.flower_send_activity);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.dimAmount = .4f;
			getWindow().setAttributes(lp);
			
			this.initViews();
			this.bindListeners();
			this.loadSendData();
		}
	}
	
	private void checkPermission() {
		RbacManager.instance().getResourceManager()
			.getResourcesWithCmpNameObservable("com.nd.social.backpack")
				.observeOn(AndroidSchedulers.mainThread())
					.take(1).subscribe(new Subscriber<Object>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							Logger.e(RbacCheckManager.class, e.getMessage());
						}

						@Override
						public void onNext(Object o) {
							handleRbacResult((RbacResult) o);
						}
						
						// Acts only when the result code is enabled; any other code leaves the
						// dialog open. A missing send resource cancels and closes the screen.
						public void handleRbacResult(RbacResult rbacResult) {
							if (RbacResult.isEnable(rbacResult.getResultCode())) {
								Set<String> resultSet = rbacResult.getResultResources();
								if (!matchesResource(resultSet, "com.nd.social.flower.send_flower")) {
									ToastUtils2.showToastById(FlowerSendActivity.this, R.string.flower_not_has_rbac);
									setResult(RESULT_CANCELED);
									finish();
								}
							}
						}
					});
	}

	private boolean matchesResource(Set<String> set, String res) {
		// A name starting with "!" passes when the set lacks that exact string; any other name
		// passes only when it is present.
		return res.startsWith("!") ? !containsResource(set, res) : containsResource(set, res);
	}

	private boolean containsResource(Set<String> set, String res) {
		// A null or empty set counts as not containing the resource.
		return set != null && set.size() != 0 ? set.contains(res) : false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventAspect.beginSession(this);
		EventAspect.startPage(this, "social_flower_send_dialog");
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch within the margin of either horizontal screen edge cancels the dialog, and the
		// event is still dispatched. For example, with a 20 px margin on a 1080 px screen, x < 20
		// or x > 1060 closes it.
		float low = this.getResources().getDimension(R.dimen.flower_send_dialog_margin);
	    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth();
		if (ev.getX() < low || ev.getX() > width - low) {
			this.setResult(RESULT_CANCELED);
			this.finish();
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void initTheme() {
		this.setTheme(R.style.DialogTransparent);
	}
	
	@SuppressWarnings("unchecked")
	private void initViews() {
		typeGroupLayout = (LinearLayout) findViewById(R.id.ll_send_type_group);
		loopView = (NumberLoopView) findViewById(R.id.loopview_flower_send);
		cancelButton = (TextView) findViewById(R.id.tv_send_flower_cancel);
		confirmButton = (TextView) findViewById(R.id.tv_send_flower_confirm);
		nickNameText = (TextView) findViewById(R.id.tv_user_name_send_flower);
		leftCountText = (TextView) findViewById(R.id.tv_left_count_send_flower);
		limitText = (TextView) findViewById(R.id.tv_flower_send_limit);
		loopLayout = (LinearLayout) findViewById(R.id.ll_loopview_layout);
		additionalLayout = (LinearLayout)findViewById(R.id.ll_flower_additional);
		nickNameText.setSingleLine();
		// Keys are flower counts and values are drawable names resolved by
		// ProtocolUtils.getDrawableId. The buttons are added in map order. When the component
		// supplies nothing, five default counts are put into the map.
		LinkedHashMap<String, String> types = (LinkedHashMap<String, String>) FlowerComponent.getFlowerSendTypes();
		if (types.size() <= 0) {
			types.put(String.valueOf(3), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_three_normal));
			types.put(String.valueOf(7), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_seven_normal));
			types.put(String.valueOf(11), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_eleven_normal));
			types.put(String.valueOf(33), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_thirtythree_normal));
			types.put(String.valueOf(99), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_ninetynine_normal));
		}
		typeViews = new HashMap<Integer, FlowerTypeView>();
		for(final Map.Entry<String, String> entry : types.entrySet()) {
			FlowerTypeView view = new FlowerTypeView(this);
			int imgResId = ProtocolUtils.getDrawableId(this, entry.getValue());
			view.setImageBg(imgResId);
			view.setFlowerCount(entry.getKey());
			view.setOnSendFlowerListener(new FlowerTypeView.OnSendFlowerListener() {
				@Override
				public void quickSendFlower() {
					EventAspect.statisticsEvent(FlowerSendActivity.this, "social_flower_quickSendFlower", null);
					// A request above the current maximum is clamped. For example, with
					// flowerCount 20, the 33 button selects 20 and scrolls the wheel to index 19,
					// because wheel index i shows i + 1. With flowerCount 0, selectType returns
					// early and the wheel is not moved.
					int count = Integer.parseInt(entry.getKey());
					if (count > flowerCount) {
						selectType(flowerCount);
						if (flowerCount > 0) {
							loopView.setTargetItem(flowerCount - 1);
						}
					} else {
						selectType(count);
						loopView.setTargetItem(count - 1);
					}
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Equal weights let every type button share the row width evenly.
			params.weight = 1;
			typeGroupLayout.addView(view, params);
			typeViews.put(Integer.parseInt(entry.getKey()), view);
		}
		loopView.initScale(1.0f);
		loopView.setTextColor(this, R.color.flower_send_dialog_select_text, R.color.flower_send_dialog_out_select_text, R.color.flower_send_dialog_select_line);
		loopView.setCoordination(new LoopView.LoopViewCoordination() {

			@Override
			public void setItemsAlpha(int itemPosition, Paint paintOuterText) {
				// With seven visible rows, positions 0 and 6 are the outermost and are drawn at
				// alpha 50. Positions 1 and 5 use alpha 150, and the middle three are fully
				// opaque.
				switch (itemPosition) {
				case 0:
				case 6:
					paintOuterText.setAlpha(50);
					break;
				case 1:
				case 5:
					paintOuterText.setAlpha(150);
					break;
				default:
					paintOuterText.setAlpha(255);
				}
			}
		});
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screens no larger than 480x800 get smaller wheel text and tighter padding.
		if (metrics.widthPixels <= 480 && metrics.heightPixels <= 800) {
			loopView.setTextSize(this, R.dimen.flower_send_low_resolution);
			typeGroupLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.flower_send_dialog_view_group_padding), 0, 0);
			loopLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.flower_send_dialog_loop_padding_top), 0, getResources().getDimensionPixelSize(R.dimen.flower_send_dialog_loop_padding_bottom));
		} else {
			loopView.setTextSize(this, R.dimen.flower_send_dialog_loop_text);
		}
		loopView.setItemsVisible(7);
		loopView.setNotLoop();
		loadAdditionalView();
	}

	private void loadAdditionalView() {
		// The class is loaded by name and needs a public constructor taking a Context. Any failure
		// is logged and leaves the layout hidden. A view that is not an IFlowerAdditionalView is
		// still shown, but it gets no flower-change or extend-data calls.
		if(!TextUtils.isEmpty(additionalViewClassName)){
			View view = null;
			try {
				Class<?> clazz = Class.forName(additionalViewClassName);
				Constructor<?> constructor = clazz.getConstructor(Context.class);
				view = (View) constructor.newInstance(this);
			} catch (ClassNotFoundException e) {
				Logger.w("FlowerSendActivity","创建FlowerAdditionalView失败"+e.getMessage());
				view = null;
			} catch (NoSuchMethodException e) {
				Logger.w("FlowerSendActivity","创建FlowerAdditionalView失败"+e.getMessage());
				view = null;
			} catch (Exception e) {
				Logger.w("FlowerSendActivity","创建FlowerAdditionalView失败"+e.getMessage());
				view = null;
			}
			
			if(view!=null){
				additionalLayout.setVisibility(View.VISIBLE);
				additionalLayout.addView(view);
				if(view instanceof IFlowerAdditionalView){
					additionalView = (IFlowerAdditionalView)view;
				}
				// Runs from initViews, before loadSendData has given the wheel its items.
				notifyFlowerChange(loopView.getSelectedItem() + 1);
				if(null != additionalView && extendData != null){
					additionalView.setExtendData(extendData);
				}
			}
		}
	}

	/**
	 * Sets the initial bound. The intent count is used first. If that is 0 or less, the cached
	 * flowers-left value is used when itemType is 0 or matches the cached type. If the result is
	 * still 0 or less, 99 is used. The bound is then capped by computeValidCount; for example, 99
	 * with a shared limit and validCount 10 gives 10.
	 */
	private void loadSendData() {
		// 缓存的默认选中的类型
		int type = ConstDefine.getFlowerItemTypeFromLocal(this);
		if (flowerCount <= 0) {
			if (itemType == type || itemType == 0) {
				// 读取缓存里面的花朵
				flowerCount = FlowerService.getFlowerLeft(this);
			}
		}
		// 默认支持99朵
		if (flowerCount <= 0) {
			flowerCount = 99;
		}
		// 剩余鲜花数量
		int flowerLeft = flowerCount;
		//有效的鲜花数量
		int finalValidCount = computeValidCount(flowerCount, flowerLeft);

		this.updateFlowerCount(finalValidCount);
		leftCountText.setText(String.format(
				Locale.US,
				getString(R.string.flower_left_and_you_can_send), flowerLeft, finalValidCount));
		// flowerCount here is already the capped value, clamped to 0 or more by updateFlowerCount,
		// so a 0 disables confirm.
		if (flowerCount > 0) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
		// The counts shown so far are provisional until this query's callback reaches
		// onValidCountLoaded.
		FlowerService.queryFlowerValidCount(this, itemType, uid, new ValidCountCallback(this));
		String nickName = getIntent().getStringExtra("flower_nick_name");
		if (!TextUtils.isEmpty(nickName)) {
			showNickName(nickName);
		} else {
			// The uid is shown as a placeholder until queryNickName supplies the name.
			showNickName(String.valueOf(uid));
			FlowerService.queryNickName(uid, new FlowerService.NickNameCallback() {
				@Override
				public void onNickName(String nickName) {
					showNickName(nickName);
				}
			});
		}
	}

	private void showNickName(String nickName) {
		nickNameText.setText(getString(R.string.flower_send_dialog_nick_name, nickName));
		// Reads the full label aloud so accessibility users hear who will receive the flowers.
		this.getWindow().getDecorView().announceForAccessibility(nickNameText.getText().toString());
	}
	
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		uid = intent.getLongExtra("flower_uid", 0);
		flowerCount = intent.getIntExtra("flower_count", 0);
		itemType = intent.getIntExtra("item_type", 0);
		// Absent extras fall back to the defaults written here, so showSuccessTip and both limit
		// flags become true when not supplied.
		showSuccessTip = intent.getBooleanExtra("showSuccessTip", true);
		extendData = intent.getStringExtra("flower_extend");
		additionalViewClassName = intent.getStringExtra("additionalViewClassName");
		isFirstFlowerReturn = intent.getBooleanExtra("isFirstFlowerReturn", true);
		isShareDayReceiveLimit = intent.getBooleanExtra("isShareDayReceiveLimit", true);
		validCount = intent.getIntExtra("validCount", 0);
		// When RewardDialogManager holds an activity, results are reported through it. This dialog
		// has already finished by the time a send completes.
		Activity dialogActivity = RewardDialogManager.getInstance().getActivity();
		if (dialogActivity != null) {
			resultHandler = new SendResultHandler(dialogActivity);
		} else {
			resultHandler = new SendResultHandler(this);
		}
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		loopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// The wheel index is zero-based, so index 0 means one flower.
				selectType(index + 1);
			}
		});
	}
	
	private boolean checkUid() {
		boolean isLegal = false;
		if (uid <= 0) {
			ToastUtils2.showToastById(this, R.string.flower_send_dialog_uid_null);
			this.setResult(RESULT_CANCELED);
			this.finish();
		} else {
			isLegal = true;
		}
		return isLegal;
	}
	
	/**
	 * Every call resets the wheel to its first item, one flower. The button for count 1, if
	 * configured, is highlighted to match, or cleared when nothing can be sent.
	 */
	private void updateFlowerCount(int amount) {
		flowerCount = amount;
		if (flowerCount <= 0){
			flowerCount = 0;
		} 
		loopView.setNumberItems(flowerCount);
		loopView.setInitPosition(0);
		if (typeViews.containsKey(1)) {
			FlowerTypeView view = typeViews.get(1);
			if (flowerCount > 0) {
				view.setAnimTimes(true);view.setTextSelectedBg(true);view.setAnimTimes(false);
			} else {
				view.setTextSelectedBg(false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_send_flower_cancel) {
			this.announceBackHint();
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else if (id == R.id.tv_send_flower_confirm) {
			// The wheel index is converted back to a count by adding 1.
			sendFlower(loopView.getSelectedItem() + 1);
		}
	}
	
	/**
	 * Caches flowerLeft for the next loadSendData and recomputes the sendable count from the
	 * server's validCount. Under a shared daily limit, zero remaining disables confirm. If the
	 * sent count has reached the limit, the maximum message is shown. Otherwise a birthday notice
	 * may be shown, and the wheel is reset to the new bound.
	 */
	public void onValidCountLoaded(int flowerLeft, int receiveLimit, int validCount, int sendedCount, boolean isBirth){
		FlowerService.setFlowerLeft(this, flowerLeft);
		int finalValidCount = computeValidCount(validCount, flowerLeft);
		leftCountText.setText(String.format(
				Locale.US,
				getString(R.string.flower_left_and_you_can_send), flowerLeft, finalValidCount));
		
		if (receiveLimit > 0 && this.isShareDayReceiveLimit) {
			if (finalValidCount <= 0) {
				confirmButton.setEnabled(false);
				updateFlowerCount(0);
				if (sendedCount >= receiveLimit) {
					limitText.setVisibility(View.VISIBLE);
					limitText.setTextColor(getResources().getColor(R.color.flower_send_dialog_limit));
					limitText.setText(String.format(Locale.US, getResources().getString(R.string.flower_you_can_send_max), receiveLimit));
				}
			} else {
				confirmButton.setEnabled(true);
				updateFlowerCount(finalValidCount);
				limitText.setVisibility(View.INVISIBLE);
			}
		} else {
			if(isBirth){
				limitText.setVisibility(View.VISIBLE);
				limitText.setTextColor(getResources().getColor(R.color.flower_send_dialog_limit_birth));
				limitText.setText(R.string.flower_target_user_is_birth_msg);
			}else{
				limitText.setVisibility(View.INVISIBLE);
			}
			updateFlowerCount(finalValidCount);
			if(finalValidCount <= 0)
				confirmButton.setEnabled(false);
			else
				confirmButton.setEnabled(true);
		}
	}
	
	/**
	 * 发送鲜花
	 * @param amount
	 */
	private void sendFlower(final int amount) {
		// Nothing is sent when no flowers can be selected.
		if (flowerCount <= 0) {
			ToastUtils2.showToastById(this, R.string.flower_send_dialog_num_empty);
			return;
		}
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			ToastUtils2.showToastById(this, R.string.flower_network_error);
			return;
		}
		// The additional view can block the send by returning a non-empty message. A non-empty
		// value from it replaces the intent's extend data.
		String sendExtendData = extendData;
		if(null != additionalView){
			String errorMsg = additionalView.isSendEnable();
			if(!TextUtils.isEmpty(errorMsg)){
				ToastUtils2.showToast(this, errorMsg);
				return;
			}else{
				String addExtendData = additionalView.getExtendData();
				if(!TextUtils.isEmpty(addExtendData)){
					sendExtendData = addExtendData;
				}
			}
		}
		this.announceBackHint();
		// 设置返回值
		Intent intent = new Intent();
		intent.putExtra("mUid", uid);
		intent.putExtra("flowercount", amount);
		// The result is delivered and the screen finished before the network call, so the outcome
		// reaches the user only through resultHandler.
		setResult(Activity.RESULT_OK, intent);
		finish();
		FlowerService.sendFlower4(this, itemType, uid, amount, sendExtendData, Boolean.valueOf(isFirstFlowerReturn), Boolean.valueOf(isShareDayReceiveLimit), new FlowerService.SendFlowerCallback() {
				@Override
				public void onSendResult(FlowerService.SendFlowerResult sendResult, DaoException error) {
				if (sendResult != null) {
					// The birthday flag is cleared on every result before it is handled.
					sendResult.birth = false;
				}
				resultHandler.handleSendResult(sendResult, amount, error, uid, showSuccessTip);
			}
		});
	}
	/**
	 * 选择花朵类型
	 * @param type
	 */
	private void selectType(int type) {
		// Ignores the selection when there are no type buttons or nothing is selectable. Otherwise
		// it highlights only the button whose count equals type; a value with no matching button
		// clears all of them.
		if (null == typeViews || typeViews.size() == 0) {
			return;
		}
		if(flowerCount <= 0){
			return;
		}
		notifyFlowerChange(type);
		for (Map.Entry<Integer, FlowerTypeView> entry : typeViews.entrySet()) {
			if (type == entry.getKey()) {
				entry.getValue().setTextSelectedBg(true);
			} else {
				entry.getValue().setTextSelectedBg(false);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		this.announceBackHint();
		super.onBackPressed();
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	private void announceBackHint() {
		this.getWindow().getDecorView().announceForAccessibility(this.getText(R.string.flower_cd_back));
	}
	
	@Override
	protected void onPause() {
		// Closes the session and page opened in onResume.
		EventAspect.endSession(this);
		EventAspect.endPage(this, "social_flower_send_dialog");
		super.onPause();
	}

	private void notifyFlowerChange(int type){
		if(null != additionalView){
			additionalView.onFlowerChange(type, null);
		}
	}

	/**
	 * With a shared limit, the first argument is returned, lowered to this.validCount when that
	 * cap is positive. Without a shared limit, the first argument is ignored and the result is
	 * min(flowerLeftCount, this.validCount), or flowerLeftCount when the cap is 0 or less. For
	 * example, not shared, cap 10 and 4 left gives 4; shared, cap 0 and server value 5 gives 5.
	 */
	private int computeValidCount(int validCount, int flowerLeftCount){
		int ret = validCount;
		if(isShareDayReceiveLimit){
			if(this.validCount > 0 && ret >= this.validCount){
				ret = this.validCount;
			}
		}else{
			if(this.validCount <= 0){
				ret = flowerLeftCount;
			}else{
				ret = this.validCount;
				if(flowerLeftCount < this.validCount){
					ret = flowerLeftCount;
				}
			}
		}
		return ret;
	}

}
