/*
 * Displays a pickup point's notice, an HTML string passed as an extra, in a WebView. Before
 * loading, replaceDentryIdWithUrl rewrites data-src image references into src attributes that hold
 * download URLs, editing the mNoticeData field in place. The WebView is set up in initViews before
 * the HTML is loaded. An empty or missing extra leaves the WebView without content.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebView;

import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.OrderUtils;
import com.nd.android.store.util.WebViewHelper2;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 自提点提货须知
 */
public class SelfTakeNoticeActivity extends NewStoreBaseActivity {

	private Context mContext;

	private WebView mWebview;

	private String mNoticeData;

	public SelfTakeNoticeActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_self_take_notice);
		EventReporter.getInstance().reportEvent(this, "social_shop_selfTakeNotice_view");

		// initViews must run first, because mWebview is loaded below.
		initViews();

		mNoticeData = getIntent().getStringExtra("self_take_notice");
		if (!TextUtils.isEmpty(mNoticeData)) {
			// The rewrite edits mNoticeData itself, so it must finish before that field is handed
			// to the WebView.
			replaceDentryIdWithUrl(mNoticeData);
			mWebview.loadDataWithBaseURL(null, mNoticeData, "text/html", "utf-8", null);
		}
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.store_st_notice);

		mWebview = (WebView) findViewById(R.id.wv_st_notice);

		WebViewHelper2.setupWebView(mWebview);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	// 把 RTE 中的 dentryId 替换为图片 url
	private void replaceDentryIdWithUrl(final String srcHtmlStr) {
		// Handles the first <img tag in srcHtmlStr, then recurses on the text from that tag's
		// closing '>' onward, so each tag is visited once. Recursion stops when no <img remains.
		// Replacements go into mNoticeData, not into the string being scanned.
		int startIndex = srcHtmlStr.indexOf("<img");
		if (startIndex > -1) {
			// 根据图片标签找到节点信息
			int endInd = srcHtmlStr.indexOf(">", startIndex);
			// Takes the attributes between '<img' and '>'. Example: <img data-src="abc"
			// width="300"/> yields data-src="abc" width="300"/, which splits on spaces into two
			// tokens that the loop turns into data-src→abc and width→300.
			String nodeStr = srcHtmlStr.substring(startIndex + 4, endInd).trim();

			final String WIDTH = "width";
			final String DATA_SRC = "data-src";
			String[] nodeArr = nodeStr.split(" ");
			Map<String, String> nodeInfo = new HashMap<>();

			// 拼装接口地址
			for (String str : nodeArr) {
				String[] arr = str.split("=");
				if (arr.length > 1) {
					if (DATA_SRC.equals(arr[0]) || WIDTH.equals(arr[0])) {
						// Drops a self-closing tag's slash, then the quotes: data-src="abc" yields
						// abc.
						String val = arr[1].endsWith("/") ? arr[1].substring(0, arr[1].length() - 1) : arr[1];
						if (val.length() > 1 && (val.charAt(0) == '"' || val.charAt(0) == '\'')) {
							val = val.substring(1, val.length() - 1);
						}
						nodeInfo.put(arr[0], val);
					}
				}
			}

			// Tags without data-src stay unchanged. Otherwise String.replace swaps every
			// data-src="id" occurrence in mNoticeData for src="url".
			if (nodeInfo.containsKey(DATA_SRC)) {
				String dentryId = nodeInfo.get(DATA_SRC);
				
				String httpUrl = "";
				// 得到图片url后转换成 Http url
				if(nodeInfo.containsKey(WIDTH)){
					String dentryUrl = CsManager.getDownCsUrlByRangeDen(dentryId, OrderUtils.toCsSize(nodeInfo.get(WIDTH)));
					httpUrl = OrderUtils.toUrl(dentryUrl);
				} else {
					String dentryUrl = CsManager.getDownCsUrlByRangeDen(nodeInfo.get(DATA_SRC));
					httpUrl = OrderUtils.toSizedUrl(dentryUrl, CsManager.CS_FILE_SIZE.SIZE_960.getSize());
				}

				// 替换 dentryId 为图片 url
				mNoticeData = mNoticeData.replace(String.format("%s=\"%s\"", DATA_SRC, dentryId),
						String.format("src=\"%s\"", httpUrl));
			}

			// Restarts the search at this tag's '>', so the next match lies after it.
			String subNodeStr = srcHtmlStr.substring(endInd);
			replaceDentryIdWithUrl(subNodeStr);
		}
	}

	/**
	 * The HTML travels under the same extra key that onCreate reads.
	 */
	public static void start(Context context, String notice) {
		Intent intent = new Intent(context, SelfTakeNoticeActivity.class);
		intent.putExtra("self_take_notice", notice);
		context.startActivity(intent);
	}
}
