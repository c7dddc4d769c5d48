/*
 * Static builders for the overlay views placed inside attachment tiles: a secret cover that fills
 * its RelativeLayout parent, a centred loading indicator, and a centred circulating audio-play
 * background. Each one is returned hidden (GONE), so callers add it once and toggle its visibility
 * as the state changes.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.nd.android.weiboui.widget.recorder.CirculateBackgroundView;
import com.nd.android.weiboui.widget.weibo.SecretCoverView;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.widget.NdLoading;

public class AttachViewFactory2 {

	public static SecretCoverView createSecretCover(Context context){
		SecretCoverView secretCover = new SecretCoverView(context);
		secretCover.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Starts hidden; SecretCoverController.refreshState shows it only for attachments that
		// need the cover.
		secretCover.setVisibility(View.GONE);
		return secretCover;
	}
	
	public static NdLoading createLoading(Context context){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT only takes effect when the view is added to a RelativeLayout, because
		// these are RelativeLayout params.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		NdLoading loading = new NdLoading(context);
		loading.setVisibility(View.GONE);
		loading.setLayoutParams(lp);
		
		return loading;
	}
	
	public static CirculateBackgroundView createCirculateBackground(Context context){
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		CirculateBackgroundView cvb = new CirculateBackgroundView(context);
		cvb.setLayoutParams(lp);
		cvb.setBackgroundResource(R.color.weibo_list_item_audio_play_background);
		cvb.setVisibility(View.GONE);
		cvb.setCirculateSrc(context, R.drawable.social_weibo_voice_play_left);
		return cvb;
	}
}
