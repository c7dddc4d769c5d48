package com.nd.sdp.live.impl.base;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;

/**
 * <p>弹出框生成器</p>
 *
 */
public class DialogMaker {
	public DialogMaker(){}

	/**
	 * Gets default build.
	 *
	 * @param ctx the ctx
	 * @return the default build
	 */
	public static MaterialDialog.Builder getDefaultBuild( Context ctx){
		// Both dialog buttons share the same color14 tint; callers add title, content and
		// callbacks to the returned builder.
		return new MaterialDialog.Builder(ctx).negativeColorRes(R.color.color14).positiveColorRes(R.color.color14);
	}
}
