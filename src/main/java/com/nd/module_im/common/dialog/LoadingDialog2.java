/*
 * Shows a modal loading indicator, an animated image with a message, as soon as it is constructed.
 * The constructor inflates the layout, starts the animation, sets the text, then creates and shows
 * a styled Dialog. The remaining methods only delegate to that dialog.
 */
package com.nd.module_im.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 *   loading进度条
 */
public class LoadingDialog2 {
	private Dialog dialog;
	
	private ImageView loadingImage;
	private TextView messageText;
	
	/**
	 * Constructing the object shows the dialog immediately, so the caller must keep the instance
	 * to dismiss or cancel it later.
	 */
	public LoadingDialog2(Context context, String loadingMessage) {
		View loadingProgressContainer = LayoutInflater.from(context)
				.inflate(R.layout.im_chat_loading_progress_dialog, null);

		LinearLayout layout = (LinearLayout) loadingProgressContainer
				.findViewById(R.id.ll_loading_dialog);
		loadingImage = (ImageView) loadingProgressContainer
				.findViewById(R.id.iv_loading);
		messageText = (TextView) loadingProgressContainer
				.findViewById(R.id.tv_loading_dialog_content);

		Animation operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.im_chat_loading_dialog);
		loadingImage.startAnimation(operatingAnim);
		messageText.setText(loadingMessage);
		dialog = new Dialog(context, R.style.im_chat_MyDialog);
		dialog.show();
		// Only the LinearLayout found by id becomes the dialog content, sized to wrap its content
		// in both directions.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * cancel also notifies any registered cancel listener before dismissing, whereas dismiss
	 * closes the dialog without that notification.
	 */
	public void cancel(){
		dialog.cancel();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	/**
	 * Controls whether the back key can close the dialog; a Dialog is cancelable by default.
	 */
	public void setCancelable(boolean cancelable){
		dialog.setCancelable(cancelable);
	}
	
}
