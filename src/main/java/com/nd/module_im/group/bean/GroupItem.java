/*
 * Pairs an SDK group with a checked flag; both are set once in the constructor and exposed only
 * through getters.
 */
package com.nd.module_im.group.bean;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

public class GroupItem {
	private Group group;
	private boolean checked;

	public GroupItem(Group g, boolean ed) {
		group = g;
		checked = ed;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public Group getGroup() {
		return group;
	}

	public boolean getChecked() {
		return checked;
	}
}
