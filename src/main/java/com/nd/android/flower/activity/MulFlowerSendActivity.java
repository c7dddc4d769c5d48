/*
 * Shows a dialog-styled screen where the user picks how many flowers each of several recipients
 * gets, then returns that per-person count to the caller as an activity result. Intent extras
 * supply the recipient count, the known flower balance and the item type. onCreate reads them,
 * builds one quick-pick view per configured send type plus a number wheel, and then computes the
 * send limit. updateAmount is the only place that sets maxSendCount and resizes the wheel; it runs
 * once from cached data and again when the asynchronous backpack query returns. Quick-pick views,
 * the wheel listener and the confirm button all treat a count as wheel index plus one.
 */
package com.nd.android.flower.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.util.ConstDefine;
import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.error.FlowerErrorMessages;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.sendutil.ToastUtils2;
import com.nd.android.flower.view.FlowerTypeView;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.wheelview.wheel.FlowerLoopView.LoopView;
import com.nd.social.wheelview.wheel.FlowerLoopView.NumberLoopView;
import com.nd.social.wheelview.wheel.FlowerLoopView.OnItemSelectedListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import utils.EventAspect;

public class MulFlowerSendActivity extends SocialBaseCompatActivity implements View.OnClickListener {
	
	private LinearLayout typeGroupLayout;
	private LinearLayout loopViewLayout;
	
	private  int itemType;
	private int flowerCount;
	private int peopleAmount;
	/**
	 * Upper bound on the per-person count, assigned only in updateAmount; quick-pick taps clamp to
	 * it and the wheel is sized to it.
	 */
	private int maxSendCount;
	
	private NumberLoopView loopView;

	private TextView confirmButton;
	private TextView cancelButton;
	private TextView userNameView;
	private TextView leftCountView;
	
	/**
	 * Quick-pick views keyed by their numeric send count, so updateAmount and
	 * highlightSelectedType can look a view up by count.
	 */
	private Map<Integer, FlowerTypeView> flowerTypeViews;

	public MulFlowerSendActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventAspect.statisticsEvent(this, "social_flower_sendFlower", null);
		setFinishOnTouchOutside(true);
		// Extras are read before anything else because initData and the quick-pick handlers depend
		// on peopleAmount, flowerCount and itemType.
		readIntentExtras();
		setContentView(R.layout.flower_send_activity);
		WindowManager.LayoutParams lp = getWindow().getAttributes();   
		lp.dimAmount = 0.4f;            
		getWindow().setAttributes(lp);
		// initViews must run before initData, since updateAmount touches loopView and
		// flowerTypeViews, which initViews creates.
		initViews();
		bindListeners();
		initData();	
		
	}
	
	 private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra yields 0, and initData gives a flowerCount or itemType of 0 special
        // handling.
        peopleAmount = intent.getIntExtra("people_amount", 0);
        flowerCount = intent.getIntExtra("flower_count", 0);
        itemType = intent.getIntExtra("item_type", 0);
	}

	 @Override
	protected void onResume() {
		 super.onResume();
		EventAspect.beginSession(this);
		EventAspect.startPage(this, "social_flower_send_dialog");
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float margin = getResources().getDimension(R.dimen.flower_send_dialog_margin);
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);  
	    int width = wm.getDefaultDisplay().getWidth();
	    
	    // 根据xml动态判断是否点击边空区域，进行Dialog的显示和隐藏。
		if(ev.getX() < margin || ev.getX() > width - margin){
			//点击边界，消失Dialog
			setResult(RESULT_CANCELED);
			// With a width of 1080 and a margin of 40, any x below 40 or above 1040 ends up here;
			// the event is still dispatched afterwards.
			finish();
		}
		return super.dispatchTouchEvent(ev);
	}
	
	
	@Override
	protected void initTheme() {
		setTheme(R.style.DialogTransparent);
	}
	
	private void initViews() {
		typeGroupLayout = (LinearLayout) findViewById(R.id.ll_send_type_group);
		loopView = (NumberLoopView) findViewById(R.id.loopview_flower_send);
		cancelButton = (TextView) findViewById(R.id.tv_send_flower_cancel);
		confirmButton = (TextView) findViewById(R.id.tv_send_flower_confirm);
		userNameView = (TextView) findViewById(R.id.tv_user_name_send_flower);
		leftCountView = (TextView) findViewById(R.id.tv_left_count_send_flower);
		loopViewLayout = (LinearLayout) findViewById(R.id.ll_loopview_layout);
		
		userNameView.setSingleLine();
		
		// Keys are send counts and values are drawable names; every key must parse as an integer
		// because it is later passed to Integer.parseInt. An empty map is filled with five default
		// counts.
		LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) FlowerComponent.getFlowerSendTypes();
		if(map.size() <= 0){
			map.put(String.valueOf(3), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_three_normal));
			map.put(String.valueOf(7), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_seven_normal));
			map.put(String.valueOf(11), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_eleven_normal));
			map.put(String.valueOf(33), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_thirtythree_normal));
			map.put(String.valueOf(99), String.valueOf(R.drawable.chat_chatinterface_flowerpopups_icon_ninetynine_normal));
		}
		
		flowerTypeViews = new HashMap<Integer, FlowerTypeView>();
		
		for(final Map.Entry<String, String> entry : map.entrySet()){
			//one type view per send type
			FlowerTypeView typeView = new FlowerTypeView(this);
			// The value is resolved to a drawable id by name through ProtocolUtils.
			int imgResId = ProtocolUtils.getDrawableId(this, entry.getValue());
			
			typeView.setImageBg(imgResId);
			typeView.setFlowerCount(entry.getKey());
			
			typeView.setOnSendFlowerListener(new FlowerTypeView.OnSendFlowerListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void quickSendFlower() {
					
					EventAspect.statisticsEvent(MulFlowerSendActivity.this, "social_flower_quickSendFlower", null);
					// Example: with flowerCount 50, peopleAmount 3 and a tap on 33, 99 exceeds 50,
					// so the count becomes min(50/3=16, maxSendCount), the type keyed 16 is
					// highlighted and the wheel moves to index 15.
					int count = Integer.parseInt(entry.getKey());
					if(peopleAmount * count > flowerCount){//not enough flowers for everyone, fall back to the largest valid count
						int maxValidSendFlower = Math.min(flowerCount / peopleAmount, maxSendCount);
						highlightSelectedType(maxValidSendFlower);
						// Wheel items start at a count of 1, so index is count minus one; a result
						// of 0 leaves the wheel where it is.
						if (maxValidSendFlower > 0) {
							loopView.setTargetItem(maxValidSendFlower - 1);
						}
						
					}else{
						
						// Example: with a tap on 11, 3 people and 50 flowers, 33 fits, so 11 (or
						// maxSendCount if that is smaller) is highlighted and wheel index 10 is
						// targeted.
						count = Math.min(count, maxSendCount);
						highlightSelectedType(count);
						loopView.setTargetItem(count -1);
					}
					
				}
			});
			
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			typeGroupLayout.addView(typeView, params);
			
			// Stored under the parsed count so that wheel values can be matched to a view.
			flowerTypeViews.put(Integer.parseInt(entry.getKey()), typeView);
		}
		loopView.initScale(1);
		loopView.setTextColor(this, R.color.flower_send_dialog_select_text, R.color.flower_send_dialog_out_select_text, R.color.flower_send_dialog_select_line);
		loopView.setCoordination(new LoopView.LoopViewCoordination() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void setItemsAlpha(int id, Paint paintOuterText) {
				// Ids 0 and 6 are drawn faintest at alpha 50, 1 and 5 at 150, and every other id
				// fully opaque, giving a symmetric fade around id 3.
				switch(id) {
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
					break;
				}
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screens no larger than 480 by 800 pixels get smaller wheel text and explicit paddings;
		// all other screens get only the regular text size.
		if(dm.widthPixels <= 480 && dm.heightPixels <= 800){
			loopView.setTextSize(this, R.dimen.flower_send_low_resolution);
			typeGroupLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.flower_send_dialog_view_group_padding), 0, 0);
			loopViewLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.flower_send_dialog_loop_padding_top), 
					0, getResources().getDimensionPixelSize(R.dimen.flower_send_dialog_loop_padding_bottom));
		}else{
			loopView.setTextSize(this, R.dimen.flower_send_dialog_loop_text);
		}
		loopView.setItemsVisible(7);
		loopView.setNotLoop();
	}
	
	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		loopView.setListener(new OnItemSelectedListener(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemSelected(int index) {
				// Wheel index 0 stands for a count of 1, so index plus one is the per-person count
				// to highlight.
				highlightSelectedType(index + 1);
			}
			
		});
	} 
	
	private void initData() {
		int type = ConstDefine.getFlowerItemTypeFromLocal(this);
		// A non-positive passed balance is replaced by the cached balance only when the item type
		// is 0 or equals the locally stored flower item type; if it is still non-positive, 99 is
		// assumed until the query answers.
		if(flowerCount <= 0 && (itemType == type || itemType == 0)){
			flowerCount = FlowerService.getFlowerLeft(this);
		}
		if(flowerCount <= 0){
			flowerCount = 99;
		}
		userNameView.setText(String.format(Locale.US, getString(R.string.flower_rebate_send_X_people_flower), peopleAmount));
		updateAmount(flowerCount);
		leftCountView.setText(String.format(Locale.US, getString(R.string.flower_rebate_has_flower_amount), flowerCount));
		
		getWindow().getDecorView().announceForAccessibility(userNameView.getText().toString() + leftCountView.getText().toString());
		
		if (flowerCount > 0) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
		
		// The backpack query corrects the provisional balance. A count of -1 signals failure and
		// only shows an error toast, leaving the provisional values in place.
		FlowerService.queryBackpackFlowerCount(this, itemType, new FlowerService.FlowerCountCallback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override  
			public void onResult(int count, DaoException e) {
				if (-1 == count) {  
					ToastUtils2.showToast(MulFlowerSendActivity.this, FlowerErrorMessages.getErrorMessage(MulFlowerSendActivity.this, e));
				} else {  
					// A zero balance disables confirm here; a positive balance does not re-enable
					// it.
					if(count == 0){
						confirmButton.setEnabled(false);
					}
					//cache the latest flower count
					FlowerService.setFlowerLeft(MulFlowerSendActivity.this, count);
					londingReleaseFlower(count);
	 			}  
			}	
		});
	}
	
	private void londingReleaseFlower(int count){
		updateAmount(count);
		
		// Reads flowerCount after updateAmount has stored it and clamped it to at least 0.
		leftCountView.setText(String.format(Locale.US, getString(R.string.flower_rebate_has_flower_amount), flowerCount));
	}
	
	/**
	 * Divides the balance by the number of recipients, then caps the result by each daily receive
	 * limit that is positive. Example: 100 flowers and 3 people give 33, and a daily limit of 20
	 * lowers that to 20. A balance of 0 or less clamps flowerCount to 0 and sizes the wheel to 0
	 * items.
	 */
	private void updateAmount(int count) {
		flowerCount = count;
		int maxValidSendFlower = 0;
		if(flowerCount <= 0){
			flowerCount = 0;
		}else{
			maxValidSendFlower = flowerCount / peopleAmount;
			
			int dayReceiveFlower = FlowerService.getConfigInt(this, "day_per_receive_count");
			int dayReceiveFlowerBirth = FlowerService.getConfigInt(this, "day_per_receive_count_birth");
			
			if(dayReceiveFlower > 0 && maxValidSendFlower > dayReceiveFlower){
				maxValidSendFlower = dayReceiveFlower ;
			}
			
			if(dayReceiveFlowerBirth > 0 && maxValidSendFlower > dayReceiveFlowerBirth){
				maxValidSendFlower = dayReceiveFlowerBirth;
			}
		}
		
		maxSendCount = maxValidSendFlower;
		loopView.setNumberItems(maxValidSendFlower);
		// Each recomputation resets the wheel to index 0, which is a count of 1.
		loopView.setInitPosition(0);
		
		// The view for a count of 1 matches the wheel's reset position, so it is marked selected
		// whenever flowers are available; setAnimTimes is switched on only around that call.
		if(flowerTypeViews.containsKey(1)){
			FlowerTypeView tv = flowerTypeViews.get(1);
			if(flowerCount > 0){
				tv.setAnimTimes(true);
				tv.setTextSelectedBg(true);
				tv.setAnimTimes(false);
			}else{
				tv.setTextSelectedBg(false);
			}
		}
	}
	
	private void finishWithSendCount(int pValidSendFlower) {
		announceBack();
		Intent intent = new Intent();
		intent.putExtra("valid_send_flower", pValidSendFlower);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		int vid = view.getId();
		if(vid == R.id.tv_send_flower_cancel){
			announceBack();
			setResult(RESULT_CANCELED);
			finish();
		}else if(vid == R.id.tv_send_flower_confirm){
			// The selected wheel index plus one is the per-person count returned under
			// valid_send_flower.
			finishWithSendCount(loopView.getSelectedItem()+1);
		}
	}
	
	private void announceBack() {
		getWindow().getDecorView().announceForAccessibility(getText(R.string.flower_cd_back));
	}
	
	private void highlightSelectedType(int sendCount) {
		// Nothing changes when there are no type views or no flowers. Otherwise only the view
		// keyed by sendCount is marked, and a count with no matching view clears every mark.
		if (flowerTypeViews == null || flowerTypeViews.size() == 0 || flowerCount <= 0) {
			return;
		}
		for (Map.Entry<Integer, FlowerTypeView> entry : flowerTypeViews.entrySet()) {
			if (sendCount == entry.getKey()) {
				entry.getValue().setTextSelectedBg(true);
			} else {
				entry.getValue().setTextSelectedBg(false);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		announceBack();
		super.onBackPressed();
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onPause() {
		// Closes the session and the page opened in onResume.
		EventAspect.endSession(this);
		EventAspect.endPage(this, "social_flower_send_dialog");
		super.onPause();
	}

}
