/*
 * Test host that shows TestFragment as its single fragment.
 */
package com.nd.hy.elearnig.certificate.sdk.view.main;

import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;

/**
 * 组件单个fragment寄存的activity.
 */

public class TestActivity extends BaseSingleFragmentActivity<TestFragment> {

	@Override
	protected TestFragment onCreateFragment() {
		return TestFragment.newInstance();
	}
}
