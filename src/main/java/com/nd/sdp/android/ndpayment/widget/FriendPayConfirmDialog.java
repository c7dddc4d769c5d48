/*
 * Confirms a request for a friend to pay an order. On construction it fetches the order detail and
 * shows a loading status, then fills in the price, picture, description and currency once the
 * detail arrives. The positive button works only after the order has loaded and while no send is
 * in flight. It first fetches a dynamic key, signs the request with an MD5 over the ids and that
 * key, then sends it. Every send outcome, success or failure, ends in onSendResult, which
 * dismisses the dialog, finishes the host activity and notifies PayResultNotifier.
 */
package com.nd.sdp.android.ndpayment.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ndpayment.PayResultNotifier;
import com.nd.sdp.android.ndpayment.api.WalletPaymentApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetDynamicKeyResultInfo;
import com.nd.sdp.android.ndpayment.entity.PaymentFriendPayMsg;
import com.nd.sdp.android.ndpayment.entity.PaymentOrderDetail;
import com.nd.sdp.android.ndpayment.entity.PaymentSendFriendPayResult;
import com.nd.sdp.android.ndpayment.util.ErrorToast;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendPayConfirmDialog {
	private Context context;
	private MaterialDialog dialog;
	private View sendingLayout;
	private ImageView statusIcon;
	private TextView statusText;
    private ImageView commodityIcon;
    private TextView priceText;
    private TextView descText;

	private long targetId;
	private String orderId;
	private String sourceCmpId;
	private EditText messageInput;
	
	/**
	 * Set to true only when the order detail arrives while the dialog is showing; until then the
	 * confirm button does nothing.
	 */
	private boolean orderLoaded = false;
	/**
	 * Set in the confirm click and cleared only in onSendResult, so a second tap during the key or
	 * send request is ignored.
	 */
	private boolean sending = false;
	
	public FriendPayConfirmDialog(Context context, long targetId,
			String orderId, String sourceCmpId) {
		this.context = context;
		this.targetId = targetId;
		this.orderId = orderId;
		this.sourceCmpId = sourceCmpId;
		// The false argument keeps the custom layout out of a scroll view; setupViews then looks
		// its views up on the built dialog, so it must run after build().
		dialog = new MaterialDialog.Builder(context).customView(R.layout.payment_confirm_send_to_friend_dlg, false)
		.positiveText(R.string.payment_confirm_send_to_this_friend)
		.negativeText(R.string.payment_cancel_friend_pay).build();
		
		setupViews();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void setupViews(){
		// Replacing the buttons' own click listeners means the dialog no longer handles these
		// clicks itself: cancel dismisses explicitly, and confirm leaves the dialog open while
		// sending.
		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(confirmListener);
		dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(cancelListener);
		
		// getDimension returns pixels, while setTextSize(float) takes scaled pixels, so the value
		// is divided by density; for example, 48px at density 3 gives 16, and 40px gives 13 after
		// the int cast.
		float btnTextPX = context.getResources().getDimension(R.dimen.payment_fontsize4);
		int btntextSizeDP = (int)(btnTextPX / context.getResources().getDisplayMetrics().density);
	    dialog.getActionButton(DialogAction.POSITIVE).setTextSize(btntextSizeDP);  
	    dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(btntextSizeDP);
	    
	    sendingLayout = dialog.findViewById(R.id.payment_send_im_loading);
	    
	    statusIcon = (ImageView) dialog.findViewById(R.id.payment_iv_loading_order_info_status);
	    statusText = (TextView) dialog.findViewById(R.id.payment_tv_loading_order_info_status);
	    priceText = (TextView) dialog.findViewById(R.id.payment_tv_commodity_price);
	    commodityIcon = (ImageView) dialog.findViewById(R.id.payment_iv_commodity_icon);
	    descText = (TextView) dialog.findViewById(R.id.payment_tv_commodity_desc);
	    messageInput = (EditText) dialog.findViewById(R.id.payment_ed_friend_pay_msg);
	    
	    // Loading starts before show() is called; its success result is applied only if the dialog
	    // is showing by the time it arrives.
	    loadOrderDetail();

        // The Handler binds to the looper of the constructing thread, so the dialog must be built
        // on a looper thread; the announcement runs 300 ms later.
        new Handler().postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                statusText.announceForAccessibility(context.getResources().getString(R.string.ndpayment_ab_friend_pay_confirm_dlg));
            }
        }, 300);
	}
	
	/**
	 * Blank or whitespace-only input falls back to the default request text; any other input is
	 * returned untrimmed, so "  hi " stays "  hi ".
	 */
	private String getMessage(){
		String msg = messageInput.getText().toString();
		if(TextUtils.isEmpty(msg.trim())){
			msg = context.getString(R.string.payment_pay_for_me);
		}
		return msg;
	}
	
	private void onSendResult(PaymentSendFriendPayResult result, String errMessage){
		sending = false;
		sendingLayout.setVisibility(View.GONE);
		statusIcon.setVisibility(View.VISIBLE);
		
		// Dismissal and finishing the host activity with RESULT_OK happen for every outcome,
		// including failures, before any notification is sent.
		dialog.dismiss();
		
		Activity activity = null;
		try {
			activity = StyleUtils.contextWrapperToActivity(context);
			if(activity != null){
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		} catch (IllegalArgumentException e) {
			Logger.e("PaymentConfirmFriendPayInfoDlg", e.getMessage());
		}

		// A null result comes from either failure callback, and errMessage then carries the text
		// from ErrorToast; the success path passes an empty string.
		if (result == null){
			PayResultNotifier.notifyFriendFailed(context, orderId, sourceCmpId, Long.toString(targetId), getMessage(), errMessage);
			return;
		}
		
		// Code "0" reports success; code "1" reports the paying uid only when a detail is present;
		// any other code sends no notification.
		if ("0".equals(result.getCode())){
			PayResultNotifier.notifyFriendSuccess(context, orderId, sourceCmpId, Long.toString(targetId));
		}else if ("1".equals(result.getCode())){
			if (result.getDetail() != null){
				PayResultNotifier.notifyFriendPayed(context, orderId, sourceCmpId, result.getDetail().getPayedUid());
			}
		}
	}
	
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            dismissDialog();
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
        	// Refuses the click until the order has loaded, and while an earlier send is still
        	// pending.
        	if (orderLoaded == false || sending){
        		return;
        	}
        	
        	sending = true;
        	sendingLayout.setVisibility(View.VISIBLE);
        	statusIcon.setVisibility(View.GONE);
        	statusText.setText(R.string.payment_sending_friend_pay_msg);
        	
        	Logger.i("PaymentConfirmFriendPayInfoDlg", "开始发送好友代付");
        	
        	WalletPaymentApi.getDynamicKey(new WalletPaymentHttpCallback() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onHttpSuccess(Object data) {
					onDynamicKeyReceived((ModuleWalletGetDynamicKeyResultInfo)data);
				}
				
				public void onDynamicKeyReceived(ModuleWalletGetDynamicKeyResultInfo result){
					String dynamicKey = result.getKey();
					long operator = UCManager.getInstance().getCurrentUserId();
					StringBuilder keyBuilder = new StringBuilder();
					// The signed string is a plain concatenation with no separators: operator 12,
					// target 34, order "A", component "B" and key "K" give "1234ABK", whose MD5 is
					// sent along with the request.
					keyBuilder.append(operator).append(targetId).append(orderId).append(sourceCmpId).append(dynamicKey);
					String signKey = keyBuilder.toString();
					// The message is read from the input at send time, so edits made while the key
					// request is pending are included.
					PaymentFriendPayMsg msg = new PaymentFriendPayMsg(Long.toString(targetId), orderId, sourceCmpId, getMessage(), MD5.getMD5(signKey));
					
					WalletPaymentApi.sendFriendPay(msg, new WalletPaymentHttpCallback() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

		                public void onHttpSuccess(Object data){
		                	onFriendPayResult((PaymentSendFriendPayResult)data);
		                }

						public void onFriendPayResult(PaymentSendFriendPayResult result)
						{
							onSendResult(result, "");
						}
		                public void onHttpFail(Exception e)
		                {
		                	e.printStackTrace();
		                	onSendResult(null, ErrorToast.getErrorMessage(e));
		                }
		            });
				}
				public void onHttpFail(Exception e){
					e.printStackTrace();
					onSendResult(null, ErrorToast.getErrorMessage(e));
				}
        	});
        }
    };
    
    private View.OnClickListener retryListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
        	loadOrderDetail();
        }
    };
    
    /**
     * Puts the status area into its loading state. Success shows the success icon and the order;
     * failure shows a toast and a refresh icon whose click calls this method again.
     */
    private void loadOrderDetail(){
    	sendingLayout.setVisibility(View.VISIBLE);
    	statusIcon.setVisibility(View.GONE);
    	statusText.setText(R.string.payment_loading_order_info);
    	
    	Logger.i("PaymentConfirmFriendPayInfoDlg", "开始获取订单详情");
    	WalletPaymentApi.getOrderDetail(orderId, new WalletPaymentHttpCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void onHttpSuccess(Object data)
            {
            	onOrderDetailLoaded((PaymentOrderDetail)data);
            }
            public void onOrderDetailLoaded(PaymentOrderDetail result){
            	if (dialog.isShowing()){
                	
                	sendingLayout.setVisibility(View.GONE);
                	statusIcon.setVisibility(View.VISIBLE);
                	statusIcon.setBackgroundResource(R.drawable.payment_pay_for_another_icon_success);
                	// Removes any retry listener left on the icon by an earlier failed load.
                	statusIcon.setOnClickListener(null);
                	statusText.setText(R.string.payment_order_info_loaded);
                	showOrderDetail(result);
                	orderLoaded = true;
                }
            }
            
            @Override
            public void onHttpFail(Exception e)
            {
                e.printStackTrace();
                // Uses the application context for the toast, since the dialog's context may be an
                // activity.
                ErrorToast.showErrorToast(FriendPayConfirmDialog.this.context.getApplicationContext(), e);
                
                sendingLayout.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setBackgroundResource(R.drawable.payment_pay_for_another_icon_renovate);
                statusIcon.setOnClickListener(retryListener);
                statusText.setText(R.string.payment_load_order_info_failed);
            }
        });
    }
    
    /**
     * A null detail, or one without a general section, leaves the price, picture and description
     * views untouched.
     */
    private void showOrderDetail(PaymentOrderDetail result){
    	if (result == null){
    		return;
    	}
    	
    	if (result.getGeneral() != null){
            priceText.setText(result.getGeneral().getAmount());
            ImageLoader.getInstance().displayImage(result.getGeneral().getPic(), commodityIcon);
            descText.setText(result.getGeneral().getSubject());
            // Called after the amount text is set, because the currency callback adds its prefix
            // or unit to whatever the price view then holds.
            showCurrency(result.getGeneral().getCurrency());
    	}
    }
    
    private void dismissDialog(){
        dialog.dismiss();
    }
    
    public void show(){
    	dialog.show();
    }

    /**
     * Adds the matching currency prefix or unit to the shown price.
     */
    private void showCurrency(final String strCurrencyCode) {
    	// An empty or null currency code skips the lookup and leaves the bare amount.
    	if (!TextUtils.isEmpty(strCurrencyCode)) {
    		WalletPaymentApi.queryCurrencies("", "", new WalletPaymentHttpCallback() {
    			{
    				if (Boolean.FALSE) {
    					System.out.println(Hack.class);
    				}
    			}

    			@Override
    			public void onHttpSuccess(Object data) {
    				onCurrenciesLoaded((String)data);
    			}
    			
    			public void onCurrenciesLoaded(String result){
    				try {
    					JSONObject json = new JSONObject(result);
    					JSONArray currencies = json.getJSONArray("currencies");
    					int countNum = currencies.length();
    					for (int i = 0; i < countNum; i++) {
    						JSONObject currency = currencies.getJSONObject(i);
    						// Each matching entry edits the current price text, so two entries
    						// with the same code would apply their prefix or unit twice.
    						if (strCurrencyCode.equals(currency.optString("code"))) {
    							// With no prefix the unit is appended after a space, so "10.00"
    							// with unit "U" becomes "10.00 U"; otherwise the prefix goes in
    							// front, so prefix "$" gives "$10.00".
    							if (TextUtils.isEmpty(currency.optString("prefix"))) {
    								priceText.setText(priceText.getText().toString() + " " + currency.optString("unit"));
    							} else {
    								priceText.setText(currency.optString("prefix") + priceText.getText().toString());
    							}
    						}
    					}
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}
    			
    			@Override
    			public void onHttpFail(Exception e) {
    				e.printStackTrace();
    			}
    		});
    	}
    }
}
