/*
 * Pairs a BaseInfo in RsData with a PersonInfo in OtData. There are no @JSONField names or lazy
 * creation here, so both getters return null until set.
 */
package com.erp.android.employee.entity;

import com.nd.sdp.imapp.fix.Hack;

public class AllData {
	private BaseInfo RsData;
	private PersonInfo OtData;

	public AllData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public BaseInfo getRsData() {
		return RsData;
	}

	public void setRsData(BaseInfo rsData) {
		RsData = rsData;
	}

	public PersonInfo getOtData() {
		return OtData;
	}

	public void setOtData(PersonInfo otData) {
		OtData = otData;
	}
}
