/*
 * Holds the global hooks for the user info view. These are the name provider that OrgNameFilter
 * uses to fill a blank name, and a one-time registration of that filter with the user info
 * processor under the org tree config name.
 */
package com.nd.android.mycontact.common;

import com.nd.android.mycontact.OrgConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.process.IProcessor;

public class UserInfoIniter {
	private static boolean isInit = false;
	private static IProcessor mOrgNameFilterProcessor = new OrgNameFilter(); 
	
	public interface NameProvider {
		String getName(long uid);
	}
	
	static NameProvider sNameProvider;

	public UserInfoIniter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static void setNameProvider(NameProvider sNameProvider) {
		UserInfoIniter.sNameProvider = sNameProvider;
	}
	public static void clearNameProvider () {
		UserInfoIniter.sNameProvider = null;
	}
	public static void initUserInfoConfig() {
		// The flag makes repeated calls register the filter only once.
		if (!isInit) {
			isInit=true;
			UserInfoGroupDagger.instance.getUserInfoGroupCmp().processor().register(mOrgNameFilterProcessor, OrgConfig.getOrgTreeConfigName()); 
		}
	}
  
  
}
