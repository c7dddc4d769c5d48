/*
 * Debug launcher that builds a vertical column of full-width buttons in code. One button opens the
 * encode/decode test screen, one fires the "qrcode_scan" event with no parameters, and one
 * navigates to the app setting page by its cmp URL.
 */
package com.nd.qrcode.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;

public class TestMainActivity extends CommonBaseCompatActivity {

    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);


        // Must run after container is created, because createMenuButton adds each button directly
        // into container.
        setupMenu();

    }

	private Button createMenuButton(Context context, String title) {
		Button btnView = new Button(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		// Buttons appear in the order they are created, each stretched to the full width of the
		// column.
		container.addView(btnView, llp);
		btnView.setText(title);
		return btnView;
	}

	private void setupMenu() {
		final Activity activity = this;

		Button encodeDecodeButton = createMenuButton(this, "编码解码测试");
		encodeDecodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  intent = new Intent(activity, EncodeDecodeTestActivity.class);
				startActivity(intent);
			}
		});


		Button scanButton = createMenuButton(this, "扫描");
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fired asynchronously and without parameters; unlike the events on the test
				// screen, no return value is read here.
				AppFactory.instance().triggerEvent(activity, "qrcode_scan", null);
			}
		});


		Button appsetting = createMenuButton(this, "AppSetting");
		appsetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppFactory.instance().goPage(activity, " cmp://com.nd.social.appsetting/appsetting");
			}
		});
	}
}
