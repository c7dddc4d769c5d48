/*
 * Shows a popup where the user picks express delivery (mode 0) or self pickup (mode 1) for an
 * order, and reports a changed choice when the popup closes. The caller passes the allowed and
 * current modes to setPickupOptions, which stores them, redraws the check icons and shows the
 * dialog. Clicks on the two check icons flip selectedMode and redraw through refreshViews. Taps on
 * the address and contact rows open other screens, but new values reach the dialog only through
 * setSelfTakesInfo and setUserInfo, which the getters then read.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.SelfTakePersonEditActivity;
import com.nd.android.store.view.activity.SelfTakeSelectActivity;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;

public class PickupDialog extends BasePopupDialog implements View.OnClickListener {

	private LinearLayout expressLayout;
	private LinearLayout selfPickupLayout;
	private RelativeLayout selfAddressLayout;

	private RelativeLayout selfUserLayout;

	private TextView expressText;
	private ImageView expressCheck; // 快递的选择框

	private TextView selfPickupText;
	private ImageView selfCheck; // 自提的选择框
	private TextView selfAddressText; //自提地址
	private TextView selfUserText; // 自提 联系人 和电话

	private OnPickupChangeListener pickupListener;

	/**
	 * 0 selects express and 1 selects self pickup; refreshViews leaves the selection icons
	 * untouched for any other value.
	 */
	private int selectedMode;
	/**
	 * 0 means self pickup is unavailable and 1 means express is unavailable; refreshViews and
	 * onClick treat any other value, such as 2, as both options allowed.
	 */
	private int availableMode;
	private String orderId;

	private ArrayList<String> selfTakeIds;

	private SelfTakesInfo selfTakesInfo;

	private String userName;

	private String userPhone;

	/**
	 * Set only by a user switch in onClick and cleared once the listener is told in onDismissed,
	 * so a mode given through setPickupOptions alone is never reported.
	 */
	private boolean changed = false;

	public PickupDialog(Activity activity, OnPickupChangeListener listener) {
		super(activity);

		this.pickupListener = listener;

		// Must come after the super call, because it reads contentView from the base dialog.
		bindViews();
	}

	private void bindViews() {

		expressLayout = (LinearLayout) contentView.findViewById(R.id.ll_store_pickup_express);
		selfPickupLayout = (LinearLayout) contentView.findViewById(R.id.ll_store_pickup_self);
		selfAddressLayout = (RelativeLayout) contentView.findViewById(R.id.rl_store_pickup_self_address);
		selfUserLayout = (RelativeLayout) contentView.findViewById(R.id.rl_store_pickup_self_user);

		expressText = (TextView) contentView.findViewById(R.id.tv_store_pickup_express);
		expressCheck = (ImageView) contentView.findViewById(R.id.cb_express_select);

		selfPickupText = (TextView) contentView.findViewById(R.id.tv_store_pickup_self);
		selfCheck = (ImageView) contentView.findViewById(R.id.cb_self_select);
		selfAddressText = (TextView) contentView.findViewById(R.id.tv_store_pickup_self_address);
		selfUserText = (TextView) contentView.findViewById(R.id.tv_store_pickup_self_user);


		selfCheck.setOnClickListener(this);
		expressCheck.setOnClickListener(this);
		selfUserLayout.setOnClickListener(this);
		selfAddressLayout.setOnClickListener(this);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.store_layout_pickupl_dialog;
	}

	public void setPickupOptions(int availableMode, int selectedMode, String orderId, ArrayList<String> selfTakeIds) {
		this.availableMode = availableMode;
		this.selectedMode = selectedMode;
		this.orderId = orderId;
		this.selfTakeIds = selfTakeIds;

		// For selectedMode 0 or 1, refreshViews overrides these settings: with availableMode 2 and
		// selectedMode 0 the rows are made visible here and then hidden again by the refresh.
		if (availableMode == 0) {
			selfAddressLayout.setVisibility(TextView.GONE);
			selfUserLayout.setVisibility(TextView.GONE);

		} else if (availableMode == 1) {

			selfAddressLayout.setVisibility(TextView.VISIBLE);
			selfUserLayout.setVisibility(TextView.VISIBLE);

		} else if (availableMode == 2) {

			selfAddressLayout.setVisibility(TextView.VISIBLE);
			selfUserLayout.setVisibility(TextView.VISIBLE);

		}

		refreshViews();

		// Showing after the refresh opens the dialog with icons that already match the given
		// modes.
		show();
	}

	/**
	 * The selection block runs first and the availability block after it, so an unavailable option
	 * always gets the disabled icon, even when it is the selected one. Content descriptions carry
	 * the same selected or disabled state as the icons.
	 */
	private void refreshViews() {

		if (selectedMode == 0) {

			expressCheck.setImageResource(R.drawable.general_checkbox_icon_pressed);
			expressCheck.setContentDescription(activity.getString(R.string.store_cd_selected, expressText.getText()));
			expressText.setContentDescription(activity.getString(R.string.store_cd_selected, expressText.getText()));

			selfCheck.setImageResource(R.drawable.general_checkbox_icon_normal);
			selfCheck.setContentDescription(selfPickupText.getText());
			selfPickupText.setContentDescription(selfPickupText.getText());

			selfAddressLayout.setVisibility(TextView.GONE);
			selfUserLayout.setVisibility(TextView.GONE);

		} else if (selectedMode == 1) {

			expressCheck.setImageResource(R.drawable.general_checkbox_icon_normal);
			expressCheck.setContentDescription(expressText.getText());
			expressText.setContentDescription(expressText.getText());

			selfCheck.setImageResource(R.drawable.general_checkbox_icon_pressed);
			selfCheck.setContentDescription(activity.getString(R.string.store_cd_selected, selfPickupText.getText()));
			selfPickupText.setContentDescription(activity.getString(R.string.store_cd_selected, selfPickupText.getText()));

			selfAddressLayout.setVisibility(TextView.VISIBLE);
			selfUserLayout.setVisibility(TextView.VISIBLE);

		}

		if (availableMode == 0) {

			selfCheck.setImageResource(R.drawable.general_checkbox_icon_not);
			selfCheck.setContentDescription(activity.getString(R.string.store_cd_enable_not, selfPickupText.getText()));
			selfPickupText.setContentDescription(activity.getString(R.string.store_cd_enable_not, selfPickupText.getText()));

		} else if (availableMode == 1) {

			expressCheck.setImageResource(R.drawable.general_checkbox_icon_not);
			expressCheck.setContentDescription(activity.getString(R.string.store_cd_enable_not, expressText.getText()));
			expressText.setContentDescription(activity.getString(R.string.store_cd_enable_not, expressText.getText()));

		}

	}

	@Override
	public void onClick(View v) {

		if (v == selfCheck) {
			// A click that would not change the mode does nothing, so changed is set only by a
			// real switch.
			if (selectedMode != 1) {

				// 如果没有可用的自提配送，不做响应
				if (availableMode == 0) {
					return;
				}

				changed = true;
				selectedMode = 1;
				refreshViews();
			}
		} else if (v == expressCheck) {
			if (selectedMode != 0) {
				// 如果没有可用快递配送，则不做响应
				if (availableMode == 1) {
					return;
				}
				changed = true;
				selectedMode = 0;
				refreshViews();
			}
		} else if (v == selfUserLayout) {
			// Opens the contact editor with the current name, phone and order id; the dialog does
			// not read its result, and a new contact arrives only through setUserInfo.
			SelfTakePersonEditActivity.startForResult(activity, 4, userName, userPhone, orderId);
		} else if (v == selfAddressLayout) {

			String selfTakeId = "";
			if (selfTakesInfo != null) {
				selfTakeId = selfTakesInfo.getId();
			}
			// Passes the candidate ids given to setPickupOptions and the id of the currently
			// chosen point, if one has been set.
			SelfTakeSelectActivity.startForResult(activity, 3, selfTakeIds, selfTakeId, orderId);
		}
	}

	public void setSelfTakesInfo(SelfTakesInfo info) {
		this.selfTakesInfo = info;

		// info must not be null, since its address is read at once; the stored object also backs
		// getSelfTakeId and the id sent when the address row is tapped.
		selfAddressText.setText(info.getAddress());
	}

	public void setUserInfo(String userName, String userPhone) {
		this.userName = userName;
		this.userPhone = userPhone;

		selfUserText.setText(userName + "   " + userPhone);
	}

	public void setExpressText(String expressString) {
		expressText.setText(expressString);
	}

	public String getSelfTakeId() {
		return selfTakesInfo == null ? null : selfTakesInfo.getId();
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	@Override
	protected void onDismissed() {
		// The toast shows only when the user switched during this showing and ended on self
		// pickup.
		if (changed && selectedMode == 1) {
			ToastUtil2.showToast(R.string.store_pickup_self_user_toast);
		}

		if (changed && pickupListener != null) {
			pickupListener.onPickupChange(selectedMode);
			changed = false;
		}
	}

	public interface OnPickupChangeListener {
		void onPickupChange(int newMode);
	}
}
