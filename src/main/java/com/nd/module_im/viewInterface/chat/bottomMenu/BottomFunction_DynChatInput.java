/*
 * Bottom function built from a dynamically registered menu entry. It shows the given name and icon
 * id, and on click hands its uri and conversation to the TypeClickListener. Two instances are
 * equal when icon, name, uri and listener class match; the conversation is ignored.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

@Keep
public class BottomFunction_DynChatInput extends BaseBottomFunction {

	private int mIcon;
	private String mName;
	private String mUri;
	private IConversation mConversation;
	private TypeClickListener mTypeClickListener;

	public BottomFunction_DynChatInput(int icon, String menuName, String uri, IConversation currentConversation, TypeClickListener typeClickListener) {
		mIcon = icon;
		mName = menuName;
		mUri = uri;
		mConversation = currentConversation;
		mTypeClickListener = typeClickListener;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getLabel(Context context) {
		return mName;
	}

	@Override
	public int getAppResId() {
		return mIcon;
	}

	@Override
	public void onClick(Context context) {
		mTypeClickListener.onClick(context, mUri, mConversation);
	}

	@Override
	public String getServerConfigCode() {
		return "";
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof BottomFunction_DynChatInput)) return false;
		// Compares the listeners' classes, not the listener instances. Two menus whose different
		// listeners share one class are therefore equal.
		return ((BottomFunction_DynChatInput) o).mIcon == mIcon
				&& ((BottomFunction_DynChatInput) o).mName.equals(mName)
				&& ((BottomFunction_DynChatInput) o).mUri.equals(mUri)
				&& mTypeClickListener.getClass() == ((BottomFunction_DynChatInput) o).mTypeClickListener.getClass();
	}

	@Override
	public int hashCode() {
		// Every instance shares one hash taken from the class name. This agrees with equals but
		// puts all instances in the same hash bucket.
		return this.getClass().getName().hashCode();
	}

	public String getUri() {
		return mUri;
	}

	@Keep
	public interface TypeClickListener
	{
		void onClick(Context context, String mainUri, IConversation nowContext);
	}
}
