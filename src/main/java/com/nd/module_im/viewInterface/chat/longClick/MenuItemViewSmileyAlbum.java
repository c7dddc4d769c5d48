package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Opens the mall album of the smiley sent in a picture message.
 */
public class MenuItemViewSmileyAlbum implements IChatListLongClickMenu{

	public MenuItemViewSmileyAlbum() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getLabel(Context context) {
		return context.getString(R.string.im_chat_view_smiley_ablum);
	}

	@Override
	public void onClick(Context context, ISDPMessage keyMessage) {
		// Assumes a picture message with an original picture and URL; the builder adds this entry
		// only when the smiley's URL resolved to a mall emotion.
		IPictureMessage pm = (IPictureMessage)keyMessage;
		IPictureFile pf = pm.getOriPicture();
		String url = pf.getUrl();
		String smileyId = url.replace("smiley://", "");
		CommonUtils.gotoViewSmileyAlbum(context, smileyId);
	}
	
	@Override
	public int getIConResId() {
		return R.drawable.chat_popup_longpress_button_viewalbum;
	}
}
