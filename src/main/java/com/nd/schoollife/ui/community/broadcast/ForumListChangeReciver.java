/*
 * Turns a forum list change broadcast into calls on registered listeners. onReceive reads two
 * boolean extras and a JSON string, parses the string into a ForumSectionInfo with Jackson, then
 * passes all three to each listener added through addListener, in the order they were added.
 */
package com.nd.schoollife.ui.community.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ForumListChangeReciver extends BroadcastReceiver {
	/**
	 * Created on the first addListener call; until then it is null, so a broadcast reaches no one.
	 */
	private List<ForumListChangeListener> listeners;

	public ForumListChangeReciver() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void addListener(ForumListChangeListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<ForumListChangeListener>();
		}
		// Duplicates are not filtered, so a listener added twice is notified twice.
		listeners.add(listener);
	}

	/**
	 * Receive forum list change Intent, Intent contains is_subscribe_forum, is_forum_creator_or_admin and forum_section_info.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			try {
				boolean isSubscribe;
				boolean isCreatedOrAdmin;
				isSubscribe = intent.getBooleanExtra("is_subscribe_forum", false);
				isCreatedOrAdmin = intent.getBooleanExtra("is_forum_creator_or_admin", false);
				String forumSectionInfoStr = intent.getStringExtra("forum_section_info");
				// Stays null when the extra is missing or empty, and listeners are still called
				// with that null.
				ForumSectionInfo forumSectionInfo = null;
				if (!TextUtils.isEmpty(forumSectionInfoStr)) {
					ObjectMapper om = new ObjectMapper();
					forumSectionInfo = om.readValue(forumSectionInfoStr, ForumSectionInfo.class);
				}
				if (listeners != null) {
					for (ForumListChangeListener reciver : listeners) {
						reciver.onForumListChange(isSubscribe, isCreatedOrAdmin, forumSectionInfo);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
