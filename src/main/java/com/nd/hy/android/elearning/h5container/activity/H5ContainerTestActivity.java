/*
 * Test screen with two buttons that open the common web page through the app factory's cmp route.
 * Each passes a display name and a Base64-encoded URL, and the second also adds
 * customtype=viewsave.
 */
package com.nd.hy.android.elearning.h5container.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.smartcan.appfactory.AppFactory;

public class H5ContainerTestActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_h5container_activity_test);
		findViewById(R.id.into_com_web).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intoCommonWeb();
			}
		});
		findViewById(R.id.into_com_web_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				intoCommonWebSave();
			}
		});
	}

	private void intoCommonWeb() {
		String url = "https://www.baidu.com/";
		// The URL is Base64-encoded before it is appended, so its own reserved characters do not
		// break the query string.
		AppFactory.instance().goPage(this, "cmp://com.nd.sdp.component.elearning-h5/commonweb?name=测试2&url="+ Base64Coder.encodeString(url));
	}

	private void intoCommonWebSave() {
		String url = "https://www.baidu.com/";
		// The viewsave value matches CUSTOMTYPE_VIEWSAVE, which CommonWebFragment checks to add
		// its save-as-image header action.
		AppFactory.instance().goPage(this, "cmp://com.nd.sdp.component.elearning-h5/commonweb?name=测试2&url="+ Base64Coder.encodeString(url)+"&customtype=viewsave");
	}
}
