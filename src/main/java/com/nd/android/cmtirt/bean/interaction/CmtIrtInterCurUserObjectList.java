/*
 * Wraps a list of interacted objects as the count value plus the items array.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class CmtIrtInterCurUserObjectList extends CmtIrtBaseType {

	private static final long serialVersionUID = 4768849102606669681L;

	/**
	 * Read as sent, not computed from items, so it can differ from items.size(). Both fields keep
	 * their defaults, 0 and null, when the key is absent.
	 */
	@JsonProperty("count")
	int mCount;

	@JsonProperty("items")
	ArrayList<CmtIrtInterCurUserObject> mItems;

	public CmtIrtInterCurUserObjectList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		this.mCount = count;
	}

	public ArrayList<CmtIrtInterCurUserObject> getItems() {
		return mItems;
	}

	public void setItems(ArrayList<CmtIrtInterCurUserObject> items) {
		this.mItems = items;
	}

	
}
