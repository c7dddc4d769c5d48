/*
 * Callback for a forum list change, given subscription flag, creator-or-admin flag and the
 * section.
 */
package com.nd.schoollife.ui.community.broadcast;

import com.nd.android.forum.bean.section.ForumSectionInfo;

public interface ForumListChangeListener {
    void onForumListChange(boolean isSubscribe, boolean isCreatedOrAdmin, ForumSectionInfo forumSectionInfo);
}
