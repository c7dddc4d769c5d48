/*
 * Lazily builds one cached PetalInfo with at most 10 petals, a single drawable and a zoom of 100.
 */
package com.nd.android.flower.lift;

import com.nd.app.factory.tbdx.R;

public enum PetalInfoFactory {
	instance;

	private PetalInfo mPetalInfo;
	
	public PetalInfo getTriggerPetalInfo() {
		if (null == mPetalInfo) {
			mPetalInfo = new PetalInfo();
			mPetalInfo.setMaxCount(10);
			mPetalInfo.setResIds(R.drawable.social_flowerlevel_popup_levelup_injokes_flower2);
			mPetalInfo.setZoom(100);
		}
		return mPetalInfo;
	}
}
