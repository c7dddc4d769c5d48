/*
 * Collects the chat screen's bottom-panel functions into one list, in the order the enable methods
 * are called. Each enable method appends entries and returns the same builder, so calls can be
 * chained. Several methods append only when a component or configuration check passes, so one call
 * can add nothing. build returns the list itself, so enable calls made on the same builder after
 * build still change that list.
 */
package com.nd.module_im.viewInterface.chat.bottom;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.sdp.im_plugin_sdk.timing_msg.ITimingMsgFunction;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Assignment;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Burn;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Camera;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Collection;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_File;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_NetDisk;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Photo;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Scrawl;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Shake;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_SmallVideo;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_Writing;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 按顺序生成一个底部功能键列表
 */
public class BottomMenuBuilder {

	/**
	 * Insertion order is menu order. Duplicates are not filtered, so calling an enable method
	 * twice adds two entries.
	 */
	private ArrayList<IBottomFunction> menuItems = new ArrayList<>();

	public BottomMenuBuilder()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public BottomMenuBuilder enableSmallVideo() {
		menuItems.add(new BottomFunction_SmallVideo());
		return this;
	}

	public BottomMenuBuilder enableCamera(@NonNull Action1<Uri> action1) {
		menuItems.add(new BottomFunction_Camera(action1));
		return this;
	}

	public BottomMenuBuilder enablePhoto() {
		menuItems.add(new BottomFunction_Photo());
		return this;
	}

	/**
	 * Added only when chat pages support message burn. isBurnNow is passed on and chooses between
	 * the enter and exit labels.
	 */
	public BottomMenuBuilder enableBurn(@NonNull Action0 action0, boolean isBurnNow) {
        if (CompPage_Chat.isSupportMsgBurn()) {
            menuItems.add(new BottomFunction_Burn(action0, isBurnNow));
        }
		return this;
	}

	public BottomMenuBuilder enableFile() {
		menuItems.add(new BottomFunction_File());
		return this;
	}

	public BottomMenuBuilder enableWriting() {
		menuItems.add(new BottomFunction_Writing());
		return this;
	}

	public BottomMenuBuilder enableScrawl() {
		menuItems.add(new BottomFunction_Scrawl());
		return this;
	}

	/**
	 * When the net disk is unavailable nothing is added and conversation is not used.
	 */
	public BottomMenuBuilder enableNetDisk(@NonNull IConversation conversation) {
		if (IMComConfig.isNetDiskAvailable()) {
			menuItems.add(new BottomFunction_NetDisk(conversation));
		}
		return this;
	}

	public BottomMenuBuilder enableCollection() {
		if (IMComConfig.isCollectionAvailable()) {
		menuItems.add(new BottomFunction_Collection());
		}
		return this;
	}

	public BottomMenuBuilder enableAssignMent(@NonNull IConversation conversation) {
		if (IMComConfig.isERPAvaiable()) {
			menuItems.add(new BottomFunction_Assignment(conversation));
		}
		return this;
	}

	public BottomMenuBuilder enableShake(@NonNull Action0 action0) {
		menuItems.add(new BottomFunction_Shake(action0));
		return this;
	}

	/**
	 * shouldShow is true only when the remind component is available and isSystem is true; for
	 * example, the component present with isSystem false gives false. Both flags go to the
	 * timing-message plugin, which decides whether to return a button. Nothing is added when there
	 * is no plugin function or it returns null.
	 */
	public BottomMenuBuilder enableTimingMsg(@NonNull IConversation conversation, boolean isSystem, boolean show) {
		boolean shouldShow = false;
		if (IMComConfig.isComponentAvailable("com.nd.social.remindcomponent") && isSystem) {
			shouldShow = true;
		}

		ITimingMsgFunction timingMsgFunction = PluginFunctions.getTimingMsgFunction();
		if (timingMsgFunction != null) {
			IBottomFunction iconView = timingMsgFunction.getButtomIconView(conversation.getConversationId(), conversation.getChatterURI(), shouldShow, show);
			if (iconView != null) {
				menuItems.add(iconView);
			}
		}
		return this;
	}

	/**
	 * Appends the dynamic menus registered for this conversation type in DynamicBottomMenuManager,
	 * in registration order. An empty result adds nothing.
	 */
	public BottomMenuBuilder enableDynamic(int type, IConversation currentConversation, BottomFunction_DynChatInput.TypeClickListener listener) {
		List<IBottomFunction> datas = DynamicBottomMenuManager.INSTANCE.filterAndCreateMenus(type, currentConversation, listener);
		menuItems.addAll(datas);
		return this;
	}

	/**
	 * Returns the builder's own list, not a copy.
	 */
	public List<IBottomFunction> build() {
		return menuItems;
	}
}
