/*
 * Adds page analytics to each activity that extends it. onResume and onPause report page start and
 * page end under the concrete subclass's simple name. onPostCreate reports an access event and a
 * timeline access event, both carrying the page title that AnalyzerUtil gives for the class.
 */
package com.nd.module_cloudalbum.ui.activity.abs;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nd.module_cloudalbum.analyze.AnalyticsReporter;
import com.nd.module_cloudalbum.analyze.AnalyzerUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class CloudalbumAnalyzeActivity extends CloudalbumAbsActivity {

	/**
	 * getClass() runs for each instance, so this holds the subclass's name, such as
	 * DebugMainActivity, not the name of this abstract class.
	 */
	private final String PAGE_NAME = getClass().getSimpleName();

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsReporter.report(this, "onpageend",
				PAGE_NAME, null);
		AnalyticsReporter.report(this, "onpause",
				null, null);
	}

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		String pageTitle = AnalyzerUtil.getPageTitle(this.getClass());
		Map<String, Object> map = new HashMap<>();
		map.put("页面名称", pageTitle);
		AnalyticsReporter.report(
				this,
				"cloudalbum_access",
				map);

		AnalyticsReporter.report(
				this,
				"cloudalbum_access_timeline",
				map,
				1);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsReporter.report(this,
				"onpagestart", PAGE_NAME, null);
		AnalyticsReporter.report(this,
				"onresume", null, null);
	}
}
