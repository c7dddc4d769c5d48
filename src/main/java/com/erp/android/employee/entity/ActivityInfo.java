package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bundles a list of ActiveItem, one BugInfo and a list of FoundationItem read from the JSON keys
 * activityInfo, bugInfo and foundation. getBugInfo never returns null, because it creates an empty
 * BugInfo on first use when none was set, while both lists stay null until set.
 */
public class ActivityInfo implements Serializable {
	private ArrayList<ActiveItem> activityInfo;
	private BugInfo bugInfo;
	private ArrayList<FoundationItem> foundation;

	public ActivityInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "bugInfo")
	public BugInfo getBugInfo() {
		// A null set through setBugInfo is also replaced by an empty BugInfo on the next get.
		if (bugInfo == null) {
			bugInfo = new BugInfo();
		}
		return bugInfo;
	}

	@JSONField(name = "bugInfo")
	public void setBugInfo(BugInfo bugInfo) {
		this.bugInfo = bugInfo;
	}

	@JSONField(name = "activityInfo")
	public ArrayList<ActiveItem> getActivityInfo() {
		// May return null when the JSON had no activityInfo key.
		return activityInfo;
	}

	@JSONField(name = "activityInfo")
	public void setActivityInfo(ArrayList<ActiveItem> activityInfo) {
		this.activityInfo = activityInfo;
	}

	@JSONField(name = "foundation")
	public ArrayList<FoundationItem> getFoundation() {
		return foundation;
	}

	@JSONField(name = "foundation")
	public void setFoundation(ArrayList<FoundationItem> foundation) {
		this.foundation = foundation;
	}
}
