/*
 * Holds menu entries registered at run time and turns the ones matching a conversation type into
 * clickable bottom functions. The single enum instance keeps an insertion-ordered, synchronized
 * set of DynamicData that every caller shares. addDynamicMenu fills the set, clearDynamicMenu
 * empties it, and filterAndCreateMenus reads it whenever a menu is built.
 */
package com.nd.module_im.viewInterface.chat.bottom;

import android.support.annotation.Keep;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

@Keep
public enum DynamicBottomMenuManager {

	INSTANCE;

	/**
	 * DynamicData equality covers all four fields, so identical registrations collapse into one
	 * entry. LinkedHashSet keeps the order of first registration.
	 */
	private final Set<DynamicData> mDynamicDatas;

	DynamicBottomMenuManager()
	{
		mDynamicDatas = Collections.synchronizedSet(new LinkedHashSet<DynamicData>());
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 添加动态菜单
	 * @param type 会话类型
	 * @param icon 菜单icon
	 * @param title 菜单title
	 * @param uri 菜单uri，点击后跳转的前段页面
	 */
	public void addDynamicMenu(int type, int icon, String title, String uri)
	{
		// Adding a value equal to one already present leaves the set unchanged, and the entry
		// keeps its original position.
		DynamicData dynamicData = new DynamicData(type, icon, title, uri);
		mDynamicDatas.add(dynamicData);
	}

	public void clearDynamicMenu() {
		mDynamicDatas.clear();
	}

	/**
	 * Returns the live synchronized set. Code that iterates it elsewhere must lock on the set, as
	 * filterAndCreateMenus does.
	 */
	public Set<DynamicData> getDynamicDatas() {
		return mDynamicDatas;
	}

	/**
	 * Builds a new list on each call, with one new BottomFunction_DynChatInput for each entry
	 * whose type equals the given type. For example, entries with types 1, 2 and 1 queried with
	 * type 1 give two menus, in that order.
	 */
	public List<IBottomFunction> filterAndCreateMenus(int type, IConversation currentConversation, BottomFunction_DynChatInput.TypeClickListener typeClickListener)
	{
		List<IBottomFunction> filtered = new ArrayList<>();
		// Iteration here holds the lock on the synchronized set, so an add or clear from another
		// thread waits until this loop is done.
		synchronized (mDynamicDatas) {
			for (DynamicData data : mDynamicDatas) {
				if (data.type == type) {
					filtered.add(new BottomFunction_DynChatInput(data.icon, data.menuName, data.uri, currentConversation, typeClickListener));
				}
			}
		}
		return filtered;
	}

	@Keep
	public static class DynamicData {
		public int type;
		public int icon;
		public String menuName;
		public String uri;

		public DynamicData(int type, int icon, String menuName, String uri) {
			this.type = type;
			this.icon = icon;
			this.menuName = menuName;
			this.uri = uri;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			DynamicData that = (DynamicData) o;

			// A null name or uri matches only null, so two entries that differ only because one
			// has a null field are distinct.
			return type == that.type && icon == that.icon && (menuName != null ? menuName.equals(that.menuName) : that.menuName == null) && (uri != null ? uri.equals(that.uri) : that.uri == null);

		}

		@Override
		public int hashCode() {
			// Combines the same four fields that equals compares, so equal entries land in the
			// same set slot.
			int result = type;
			result = 31 * result + icon;
			result = 31 * result + (menuName != null ? menuName.hashCode() : 0);
			result = 31 * result + (uri != null ? uri.hashCode() : 0);
			return result;
		}
	}
}
