/*
 * Hosts one CommonWebFragment inside the shared single-fragment activity base.
 */
package com.nd.hy.android.elearning.h5container.activity;

import android.os.Bundle;

import com.nd.hy.android.elearning.h5container.base.BaseH5ContainerSingleFragmentActivity;
import com.nd.hy.android.elearning.h5container.fragment.CommonWebFragment;

public class CommonWebActiviry extends BaseH5ContainerSingleFragmentActivity<CommonWebFragment> {
	@Override
	protected void afterCreate(Bundle bundle) {

	}

	@Override
	protected CommonWebFragment onCreateFragment() {
		// A new fragment is made on each call, and CommonWebFragment reads its name, url and
		// customtype from this activity's intent.
		return new CommonWebFragment();
	}
}
