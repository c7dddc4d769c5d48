/*
 * Bottom popup that confirms a purchase. It shows the product name and SKU price, fills a payment
 * channel list and hands the user's choice on when pay is tapped. open shows the popup, stores the
 * SKU, VIP flag, balance and channel, then asks the payment component's key-value provider for the
 * channel list. The list arrives through an observer and is parsed from the JSON "data" member
 * into the adapter. It switches to electronic-money mixed channels when the balance is below the
 * SKU's emoney price. Showing dims the activity window to half alpha, and every dismissal restores
 * it.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.store.util.PriceCalculator;
import com.nd.android.store.paylog.PayManager;
import com.nd.android.store.view.activity.view.ListViewForScrollView;
import com.nd.android.store.view.adapter.PayChannelAdapter;
import com.nd.android.store.view.commonView.StorePriceView;
import com.nd.android.storesdk.bean.common.PriceInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;
import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * 显示支付渠道列表的对话框
 *
 */
public class PayConfirmDialog implements View.OnClickListener{
	
	private Activity activity;
	private PopupWindow popupWindow;
	private View transparentBg;
	private ImageView closeBtn;
	private TextView titleText ;
	private StorePriceView priceView;
	private ListViewForScrollView payTypeList;
	private Button payBtn;
	
	private PayChannelAdapter payAdapter;
	
	private FoShiDetailInfo detailInfo;
	private SkuInfo sku;
	
	private String channel;//当前支付的channel
	private double price;
	private double balance;//帐户余额
	/**
	 * Chooses the VIP price over the regular price when the emoney amount is computed.
	 */
	private boolean isVip;

	public PayConfirmDialog(Activity activity){
		this.activity = activity;
		initPopup();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 初始化弹出框，并对其中的控件初始化
	 */
	public void initPopup(){
		View view = LayoutInflater.from(activity).inflate(R.layout.foshi_store_layout_arguments_dialog, null);
		// Full screen width and content height; show places it at the bottom of the decor view.
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);			
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable before outside touches and the back key will
		// dismiss it on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.store_popwindow_anim_style);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void onDismiss() {
				activity.getWindow().getDecorView().announceForAccessibility(
						activity.getResources().getString(R.string.store_cd_close_dialog));
				// Restores the window alpha that show lowered to 0.5, whichever way the popup was
				// closed.
				setWindowAlpha(1.0f);
			}
		});
		bindViews(view);
	}
	
	/**
	 * 绑定对话框中的子控件
	 * @param view
	 */
	public void bindViews(View view){
		transparentBg = view.findViewById(R.id.tablet_transparent_bg);
		closeBtn = (ImageView) view.findViewById(R.id.iv_foshi_order_confirm_close);
		titleText = (TextView) view.findViewById(R.id.tv_foshi_order_confirm_product_name);
		priceView = (StorePriceView) view.findViewById(R.id.spv_order_price);
		payTypeList = (ListViewForScrollView) view.findViewById(R.id.lv_paytype);
		payBtn = (Button) view.findViewById(R.id.btn_foshi_tablet_go_pay);
		
		// Starts with no items; parsePayChannels fills it once the provider answers.
		payAdapter = new PayChannelAdapter(activity,null);
		payTypeList.setAdapter(payAdapter);
		
		bindListeners();
	}
	
	/**
	 * 设置各控件的监听事件
	 */
	public void bindListeners(){
		transparentBg.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
	}

	/**
	 * 显示弹出框
	 */
	public void show(){
		setWindowAlpha(0.5f);
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 重置对话框所有信息
	 * @param detailInfo 商品信息
	 * @param sku 商品的SKU
	 * @param userBalance 用户的余额
	 */
	public void open(FoShiDetailInfo detailInfo,SkuInfo sku,boolean vip,String channelType,double payAmount,double userBalance){
		show();
		// sku is kept because parsePayChannels reads its prices later, when the channel list
		// arrives. detailInfo and sku must not be null here.
		this.detailInfo = detailInfo;
		this.sku = sku;
		String name = detailInfo.getName();
		titleText.setText(name);
		priceView.useOrangePriceColor();
		priceView.setPrice(sku.getPrice());			
		isVip = vip;
		price = payAmount;
		balance = userBalance;
		channel = channelType;
		loadPayChannels(channel);
	}

	/**
	 * 获取支付渠道列表
	 * @param channel 渠道标识
	 */
	private void loadPayChannels(String channel){
		// For a channel value X the key is
		// {"source_component_id":"com.nd.social.socialshop","payment_channel":"X"}.
		String key = buildChannelKey(channel);
    	Logger.i(PayManager.TAG,"获取支付列表key为：" + key);
    	try {
			final IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:support_payment_channel");
			if(provider == null){
				Logger.i(PayManager.TAG,"IKvDataProvider为空");
				return;
			}else{
				// The channel list is applied only through this observer; the synchronous
				// getString result below is only logged.
				provider.addObserver(key, new IKvDataObserver() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onChange(KvDataProviderBase obj, String key, String value) {
						Logger.i(PayManager.TAG,"获取支付列表结果回调:"+ value);
						parsePayChannels(value);
						// Removed after its first delivery, so each open registers a fresh
						// observer for its own request.
						provider.removeObserver(this);//结果处理完后删除监听
					}
					
				});
				
				String localCallback = provider.getString(key);
				Logger.i(PayManager.TAG,"获取支付列表同步结果:"+ localCallback);
			}			
		} catch (NumberFormatException e) {
			Logger.e(PayConfirmDialog.class, e.getMessage());
		}
	}
	
	/**
	 * 用于解析回调的结果信息
	 * @param result
	 */
	private void parsePayChannels(String result){
		if(!TextUtils.isEmpty(result)){//如果有结果返回
			// Assumes the result is a JSON object with a "data" member. Parse errors here are
			// logged and the result is ignored.
			String data;
			try {
				data = new JsonParser().parse(result).getAsJsonObject().get("data").toString();
			} catch (Exception e) {
				Logger.e(PayConfirmDialog.class, e.getMessage());
				return;
			}
			if(!TextUtils.isEmpty(data)){
				try {
					List<PayChannelAdapter.PayChannel> payChannels = JsonUtils.json2list(data, PayChannelAdapter.PayChannel.class);
					// Clearing first replaces the old list, so opening the dialog again does not
					// duplicate channels.
					payAdapter.clearItems();
					payAdapter.addItems(payChannels);
					
					// Only prices in CHANNEL_EMONEY decide the mixed payment state, and if several
					// match, the last one wins. The amount is for one item, using the VIP price
					// when isVip is set.
					for (PriceInfo pinfo : sku.getPrice()) {
              		    double payPrice = PriceCalculator.computePrice(isVip? pinfo.getVipPrice() : pinfo.getNewPrice(), 1);
              		  if(pinfo.getCurrency().equals("CHANNEL_EMONEY")){
              			updateCoinState(payPrice);
              		  }
					}
					
				} catch (Exception e) {
					Logger.e(PayConfirmDialog.class, e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 动态显示电子币的混合支付
	 * @param needPay
	 */
	private void updateCoinState(double needPay){
		// Equal counts as enough. A balance of 50 against 50 needed resets the channels, while a
		// balance of 30 against 50 switches to emoney mixed channels.
		if(balance < needPay){//余额不足时使用电子币混合支付
			payAdapter.useEmoneyChannels();
		}else{
			payAdapter.resetChannels();
		}
	}
	
	
    private String buildChannelKey(String channel){
    	JsonObject obj = new JsonObject();
    	obj.addProperty("source_component_id", "com.nd.social.socialshop");
    	obj.addProperty("payment_channel", channel);
    	return obj.toString();
    }
	
	/**
	 * 设置窗口的透明度
	 * @param alpha 0.0-1.0
	 */
	private void setWindowAlpha(float alpha){
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		activity.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		if(v == transparentBg){
			if(popupWindow != null)
				popupWindow.dismiss();
		}else if(v == payBtn){//点击支付按钮跳转到支付
			// The pay button does not dismiss the popup.
			MapScriptable scriptable = new MapScriptable();			
			
			//支付渠道适配器
			scriptable.put("selected_payChannel", payAdapter);
			//支付渠道位置
			scriptable.put("selected_payChannel_position", payAdapter.getSelectedIndex());
			
			// Payment itself is left to event receivers, which get the adapter object and the
			// selected index.
			EventBus.postEvent("social_shop_eventbus_key_gotopay", scriptable);
		}else if(v == closeBtn){
			if(popupWindow != null)
				popupWindow.dismiss();
		}
		
	}
	


}
