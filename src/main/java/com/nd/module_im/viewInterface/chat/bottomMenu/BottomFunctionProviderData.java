/*
 * Plain mutable holder for one provider menu: component id, icon and title resource ids, and
 * target URL. Strings default to empty and ids to zero.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;

@Keep
public class BottomFunctionProviderData
{
	public String CompID = "";          //cmp id
	public int IconResID = 0;           //图标
	public String Url = "";             //跳转的标准URL
	public int TitleResID = 0;          //标题的resource ID

	public BottomFunctionProviderData()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
