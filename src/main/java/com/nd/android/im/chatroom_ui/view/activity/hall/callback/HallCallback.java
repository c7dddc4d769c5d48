/*
 * Serializable callback contract with two hooks, release and refresh.
 */
package com.nd.android.im.chatroom_ui.view.activity.hall.callback;

import java.io.Serializable;

public interface HallCallback extends Serializable{
	
	public void release();

	public void refresh();
}
