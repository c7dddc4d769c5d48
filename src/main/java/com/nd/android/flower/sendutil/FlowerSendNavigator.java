/*
 * Opens the flower-sending screen, either from a ready intent or from a page URI whose string
 * parameters become typed intent extras. Both entry points first hand the calling activity to the
 * reward dialog manager, so a later reward banner or level-up screen has a host activity.
 */
package com.nd.android.flower.sendutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.nd.android.flower.activity.FlowerSendActivity;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

public class FlowerSendNavigator {
	/**
	 * The context is unwrapped to its activity through the style helper before it is registered
	 * with the reward dialog manager.
	 */
	public static void startFlowerSend(Context ctx, @NonNull Intent intent){
		RewardDialogManager.getInstance().setActivity(StyleUtils.contextThemeWrapperToActivity(ctx));
		intent.setClass(ctx, FlowerSendActivity.class);
		ctx.startActivity(intent);
	}

	public static void startFlowerSendForResult(Activity act, PageUri pageUri, int requestCode) {
		RewardDialogManager.getInstance().setActivity(act);
		act.startActivityForResult(buildIntent(act, pageUri), requestCode);
	}

	/**
	 * Each parameter is copied only when it is present, and numeric ones are parsed from their
	 * text, so "3" becomes the integer 3.
	 */
	public static Intent buildIntent(@NonNull Context ctx, @NonNull PageUri pageUri) {
		Intent intent = new Intent();
		Object obj = pageUri.getParam().get("uid");
		intent.setClass(ctx, FlowerSendActivity.class);
		// One try block guards every parse. A value such as "abc" for flowercount throws
		// NumberFormatException, which is logged, and every extra after it is skipped while the
		// earlier ones stay set.
		try {
			if (obj != null) {
				intent.putExtra("flower_uid", Long.valueOf((String) obj));
			}
			obj = pageUri.getParam().get("nickname");
			if (obj != null) {
				intent.putExtra("flower_nick_name", (String) obj);
			}
			obj = pageUri.getParam().get("flowercount");
			if (obj != null) {
				intent.putExtra("flower_count", Integer.valueOf((String) obj));
			}
			obj = pageUri.getParam().get("itemtype");
			if(obj != null){
				intent.putExtra("item_type", Integer.valueOf(String.valueOf(obj)));
			}
			obj = pageUri.getParam().get("extend");
			// Only a non-empty string is accepted, and it is URI-decoded first, so "a%20b" is
			// stored as "a b".
			if(obj instanceof String && ((String) obj).length() > 0){
				intent.putExtra("flower_extend", Uri.decode((String) obj));
			}
			obj = pageUri.getParam().get("showSuccessTip");
			if(obj != null){
				// Boolean.parseBoolean gives true only for "true" in any letter case; every other
				// value becomes false.
				intent.putExtra("showSuccessTip", Boolean.parseBoolean(String.valueOf(obj)));
			}
			obj = pageUri.getParam().get("additionalViewClassName");
			if(obj != null && obj instanceof String && ((String) obj).length() > 0){
				intent.putExtra("additionalViewClassName", String.valueOf(obj));
			}

			obj = pageUri.getParam().get("isFirstFlowerReturn");
			if(obj != null){
				intent.putExtra("isFirstFlowerReturn", Boolean.parseBoolean(String.valueOf(obj)));
			}

			obj = pageUri.getParam().get("isShareDayReceiveLimit");
			if(obj != null){
				intent.putExtra("isShareDayReceiveLimit", Boolean.parseBoolean(String.valueOf(obj)));
			}
			obj = pageUri.getParam().get("validCount");
			if(obj != null){
				intent.putExtra("validCount", Integer.valueOf(String.valueOf(obj)));
			}
		} catch (NumberFormatException e) {
			Logger.e("ActivityStartUtils", e.getMessage());
		}
		return intent;
	}
}
