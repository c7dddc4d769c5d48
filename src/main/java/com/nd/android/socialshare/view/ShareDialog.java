/*
 * Shows a dialog with a preview of a ShareObject: an image from its URL or dentry id, a title, a
 * description, and a remark field when the menu asks for input. setData must run after
 * construction to fill the views and store the object and menu. The share button passes these to
 * triggerEventToRegisterMenu, which fires the menu's click event through AppFactory. Both buttons
 * close the dialog and log a custom event, and every dismissal posts "EVENTBUS_EXIST" on the
 * EventBus.
 */
package com.nd.android.socialshare.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.utils.ToolsUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener{
	private ShareObject mShareObject;
	private SocialShareMenu shareMenu;
	private EditText etRemark;
	
	public ShareDialog(Context context) {
		super(context);
		init(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The content view is set here in the constructor, so setData can later find the title,
	 * description and image views by id.
	 */
	private void init(Context context) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.share_dialog, null);
		etRemark = (EditText) view.findViewById(R.id.et_remark);
		view.findViewById(R.id.btn_share).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		this.setContentView(view);
		// Fires on every dismissal, from either button or from any other close, so listeners get
		// "EVENTBUS_EXIST" in each case.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBus.postEvent("EVENTBUS_EXIST", null);
			}
		});
	}

	/**
	 * When either argument is null, it returns and keeps any earlier object and menu. A non-empty
	 * image URL is used before the dentry id, and with neither the image view is left as it was.
	 */
	public void setData(ShareObject shareObject,SocialShareMenu menu) {
		if(menu == null || shareObject==null ){
			return;
		}
		this.mShareObject = shareObject;
		this.shareMenu = menu;
		ImageView imageView = (ImageView) this.findViewById(R.id.img_snapshot);
		if(!TextUtils.isEmpty(mShareObject.getImageUrl())){
			ToolsUtil.displayImageByURL(getContext(), mShareObject.getImageUrl(), imageView);
		}else if(!TextUtils.isEmpty(mShareObject.getDentryId())){
			ToolsUtil.displayImageByDentry(getContext(), mShareObject.getDentryId(), imageView);
		}
		
		// Visibility is reset first because the same dialog can be filled again with a menu that
		// needs input.
		etRemark.setVisibility(View.VISIBLE);
		if (!menu.isNeedInput()) {
			etRemark.setVisibility(View.GONE);
		}
		
		((TextView) this.findViewById(R.id.txt_title)).setText(this.mShareObject.getTitle());
		((TextView) this.findViewById(R.id.txt_describe)).setText(this.mShareObject.getContent());
	}
	
	/**
	 * Sends the event with "shareType" set to the menu id, so shareMenu must already be set by
	 * setData.
	 */
	protected void sendCustomEvent(String eventId) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("shareType", shareMenu.getId());
		ToolsUtil.sendCustomEvent(getContext(), eventId, hashMap);
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId==R.id.btn_cancel){
			dismiss();
			sendCustomEvent("social_share_cmpEditSheet_cancel");
		}else if(viewId==R.id.btn_share){
			// Without data nothing is triggered, but the dialog still closes and logs the share
			// event.
			if (shareMenu != null && mShareObject != null) {
				triggerEventToRegisterMenu(getContext(), shareMenu,mShareObject,etRemark.getText().toString());
			}
			dismiss();
			sendCustomEvent("social_share_cmpEditSheet_share");
		}
	}

	
	/**
	 * Builds the parameter map from every share field plus ShareComponent.getExtend(), and fires
	 * the event whose name comes from the menu. The trimmed inputContent is added only for menus
	 * that need input, and in that case it must not be null.
	 */
	public static void triggerEventToRegisterMenu(Context context,SocialShareMenu shareMenu,ShareObject shareObject,String inputContent){
		//发送
        MapScriptable<String,Object> params = new MapScriptable<String, Object>();
        params.put("shareTitle", shareObject.getTitle());
		params.put("shareContent", shareObject.getContent());
		params.put("shareImgURL", shareObject.getImageUrl());
		params.put("shareImgDentryId", shareObject.getDentryId());
		params.put("shareImgResId", shareObject.getImageResId());
		params.put("shareJumpWebURL", shareObject.getTargetUrl());
		params.put("shareJumpCmpURL", shareObject.getCmpUrl());
		params.put("shareExtend", ShareComponent.getExtend());
        if (shareMenu.isNeedInput()) {
        	params.put("inputContent", inputContent.trim());
		}
        AppFactory.instance().triggerEvent(context, shareMenu.getClickEventName(), params);
	}
}
