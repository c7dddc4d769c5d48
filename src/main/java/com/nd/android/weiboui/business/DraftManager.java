/*
 * Keeps drafts. The compose draft persists through WeiboPrefs under one fixed key. Comment drafts
 * live only in a process-wide in-memory map, keyed by strings built from the current user id, the
 * blog id and the comment id. The map is created on the first accepted put and dropped by
 * clearCommentDrafts.
 */
package com.nd.android.weiboui.business;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.utils.weibo.WeiboPrefs;
import com.nd.weibo.WeiboConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 草稿
 */
public class DraftManager {

    /**
     * 加载微博草稿
     */
    public static String getComposeDraft(Context context) {
        return WeiboPrefs.getString(context, "blog_compose_draft_id", true);
    }

    /**
     * 存储微博草稿
     */
    public static void saveComposeDraft(Context context, String composeDraft) {
        WeiboPrefs.putString(context, "blog_compose_draft_id", true, composeDraft);
    }

    /**
     * 清除草稿
     */
    public static void clearComposeDraft(Context context) {
        WeiboPrefs.remove(context, "blog_compose_draft_id", true);
    }

    public static String buildBlogCacheKey(String blogId) {
        // Plain concatenation: uid 1001 and blog "ab" give "1001ab"; the comment key appends the
        // comment id the same way.
        return WeiboConfig.getCurrentUid() + blogId;
    }

    public static String buildCommentCacheKey(String blogId, String commentId) {
        return WeiboConfig.getCurrentUid() + blogId + commentId;
    }

    // comment draft manager
    private static Map<String, String> commentDrafts;

    public static String getCommentDraft(String draftKey) {
        return (commentDrafts != null && !TextUtils.isEmpty(draftKey)) ? commentDrafts.get(draftKey) : null;
    }

    public static void putCommentDraft(String draftKey, String draftText) {
        // Empty text is ignored rather than stored, so putting empty text leaves any earlier draft
        // under that key in place; removeCommentDraft is what drops one.
        if (TextUtils.isEmpty(draftKey) || TextUtils.isEmpty(draftText)) {
            return;
        }
        if (null == commentDrafts) {
            commentDrafts = new HashMap<String, String>();
        }
        commentDrafts.put(draftKey, draftText);
    }

    public static void removeCommentDraft(String draftKey) {
        if (commentDrafts != null && !TextUtils.isEmpty(draftKey)) {
            commentDrafts.remove(draftKey);
        }
    }

    public static void clearCommentDrafts() {
        if (commentDrafts != null) {
            commentDrafts.clear();
            commentDrafts = null;
        }
    }

}
