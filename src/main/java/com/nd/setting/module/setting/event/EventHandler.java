/*
 * Triggers the item's target as the event name and passes null as the arguments.
 */
package com.nd.setting.module.setting.event;

import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class EventHandler extends BaseEventHandler{

	public EventHandler(SettingCategoryItem item, OnEventCallback callback) {
		super(item, callback);
	}

	@Override
	protected String getEvent() {
		return mItem.getTarget();
	}
	
	@Override
	protected MapScriptable triggerEventArgs(){
		return null;
	}
}
