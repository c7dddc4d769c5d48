/*
 * Shows a message in a toast whose view is inflated from a custom layout, with the text put into
 * that layout's title view.
 */
package com.nd.sdp.android.ndpayment.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

public class CommonToast2 {

	public static void show(Context context, String msg) {
		
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.payment_common_toast_layout, null);
		TextView tv = (TextView) toastRoot.findViewById(R.id.payment_common_toast_title);
		tv.setText(msg);
		
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		toast.show();
	}
}
