/*
 * Triggers the item's status event instead of its target, with an empty MapScriptable as
 * arguments; the rest of its behaviour comes from EventHandler.
 */
package com.nd.setting.module.setting.event;

import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class StatusEventHandler extends EventHandler{

	public StatusEventHandler(SettingCategoryItem item, OnEventCallback callback) {
		super(item, callback);
	}

	@Override
	protected String getEvent() {
		return mItem.getStatusEvent();
	}
	
	@Override
	protected MapScriptable triggerEventArgs(){
		return new MapScriptable();
	}
}
