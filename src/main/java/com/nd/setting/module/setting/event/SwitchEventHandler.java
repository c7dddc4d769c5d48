/*
 * Triggers the item's target event with a "status" argument of "1" when the switch state given at
 * construction is on and "0" when it is off.
 */
package com.nd.setting.module.setting.event;

import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class SwitchEventHandler extends BaseEventHandler{

	/**
	 * Fixed at construction, so a new handler is needed for each switch state.
	 */
	private boolean mIsSwitchOn;
	
	public SwitchEventHandler(SettingCategoryItem item, OnEventCallback callback, boolean isSwitchOn) {
		super(item, callback);
		mIsSwitchOn = isSwitchOn;
	}

	@Override
	protected String getEvent() {
		return mItem.getTarget();
	}
	
	@Override
	protected MapScriptable triggerEventArgs(){
		MapScriptable map = new MapScriptable(); 
		if(mIsSwitchOn){
			map.put("status", "1");
		}else{
			map.put("status", "0");
		}
		return map;
	}
}
