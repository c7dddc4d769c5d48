/*
 * Shows one receipt address as a row and turns taps into calls on an AddressOperateCallback: the
 * info area chooses the address, the toggle asks to make it the default, and the edit and delete
 * areas edit or remove it. setData must run before any tap, because every action reads mAddress.
 * The callback may be null; then the only visible effects of a tap are the edit event report and
 * the delete confirmation.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.view.callback.AddressOperateCallback;
import com.nd.android.store.view.dialog.StoreDialogs;
import com.nd.android.storesdk.bean.address.ReceiptAddressInfo;
import com.nd.app.factory.tbdx.R;

public class AddressListItem extends LinearLayout implements View.OnClickListener {
	
	private ReceiptAddressInfo mAddress;
	
	private Context mContext;	
	private AddressOperateCallback mCallBack;
	
	private MaterialDialog mDeleteDlg;
	
	private RelativeLayout mRlAddressInfo;
	private TextView mTvUserName;
	
	private TextView mTvMobile;
	private TextView mTvAddressDetail;
	private ToggleButton mTbDefault;
	private View mLlEdit;
	private View mLlDelete;
	
	
	public AddressListItem(Context context, AddressOperateCallback callback) {
		super(context);
		mContext = context;
		mCallBack = callback;
		
		// attachToRoot is true, so the layout's views become children of this LinearLayout and the
		// findViewById calls below find them.
		LayoutInflater.from(mContext).inflate(R.layout.store_address_list_item, this, true);
		
		mRlAddressInfo = (RelativeLayout) findViewById(R.id.rl_address_info);
		mTvUserName = (TextView) findViewById(R.id.tv_address_user_name);
		mTvMobile = (TextView) findViewById(R.id.tv_address_mobile);
		mTvAddressDetail = (TextView) findViewById(R.id.tv_address_detail);
		mTbDefault = (ToggleButton) findViewById(R.id.tb_address_default_setting);
		mLlEdit = findViewById(R.id.ll_address_edit);
		mLlDelete = findViewById(R.id.ll_address_delete);
		
		initEvent();
	}
	
	private void initEvent() {
		mRlAddressInfo.setOnClickListener(this);
		mTbDefault.setOnClickListener(this);
		mLlEdit.setOnClickListener(this);
		mLlDelete.setOnClickListener(this);
	}
	
	public void setData(ReceiptAddressInfo address) {
		// A null address is replaced by an empty ReceiptAddressInfo, so the taps later always read
		// a non-null object.
		mAddress = (address != null) ? address : new ReceiptAddressInfo();
		
		mTvUserName.setText(mAddress.getConsignee());
		mTvMobile.setText(mAddress.getMobile());
		// Parts are joined with no separator, in country, province, city, county, street order.
		mTvAddressDetail.setText(mAddress.getCountryName() + mAddress.getProvinceName() +
				mAddress.getCityName() + mAddress.getCountyName() + mAddress.getAddress());
		
		// Only an isDefault of exactly 1 checks the toggle and every other value clears it, so a
		// reused row never keeps an old checked state.
		if(mAddress.getIsDefault() == 1) {
			mTbDefault.setChecked(true);
		} else {
			mTbDefault.setChecked(false);
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_address_info) {
			chooseAddress();
		} else if (id == R.id.tb_address_default_setting) {
			// A ToggleButton flips its own checked state before this listener runs. Only the id is
			// sent on, so the shown state stays flipped until setData is called again.
			setAsDefaultAddress();
		} else if (id == R.id.ll_address_edit) {
			EventReporter.getInstance().reportEvent(mContext, "social_shop_addressEdit_modify");
			gotoEditAddressActivity();
		} else if (id == R.id.ll_address_delete) {
			sureToDelete();
		}
	}
	
	private void setAsDefaultAddress(){
		
		if(mCallBack !=null){
			mCallBack.setDefaultAddress(mAddress.getId());
		}
		
	}

	private void gotoEditAddressActivity(){
		
		if(mCallBack !=null){
			mCallBack.editAddress(mAddress);
		}
		
	}
	private void chooseAddress() {
		if(mCallBack !=null){
			mCallBack.chooseAddress(mAddress);
		}
	}
	
	
	private void sureToDelete(){
		
		// The dialog is built on the first delete tap and reused for later taps on the same row.
		if (mDeleteDlg == null) {
			mDeleteDlg = StoreDialogs.createDialog(mContext, 
					getContext().getString(R.string.store_mall_sure_to_del_address), 
					new MaterialDialog.ButtonCallback() {
						
						@Override
						public void onPositive(MaterialDialog dialog) {
							if(mCallBack !=null){
								// mAddress is read when the button is pressed, not when the dialog
								// was built, so after setData rebinds the row the id of the
								// current address is sent.
								mCallBack.deleteAddress(mAddress.getId());
							}
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							mDeleteDlg.dismiss();
						}
					});
		}
		mDeleteDlg.show();
	}
	
}
