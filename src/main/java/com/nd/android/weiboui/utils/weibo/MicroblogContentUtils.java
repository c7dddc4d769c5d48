/*
 * Helpers over MicroblogInfoExt objects that decide what a feed item shows. Numeric root status
 * codes and MicroblogState values map to string resources or to error message ids for forwarding.
 * A normal post's text is built from its author tag, share link, article or plain content. Further
 * helpers remove an item by id, test for images, emptiness or a pending local post, and queue
 * user, count and action lookups. Missing roots are replaced by a placeholder that carries only
 * the root status.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.MicroblogExtOption;
import com.nd.android.weiboui.RequestToken;
import com.nd.android.weiboui.UserLookupHandler;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt.MicroblogState;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

import utils.LanguageUtils;
import utils.wbAtUtils.WbAtView;

public class MicroblogContentUtils {
	public static void removeMicroblogById(List<MicroblogInfoExt> list, String microblogId) {
		if (list == null || TextUtils.isEmpty(microblogId)) {
			return;
		}
		
		// The loop bound is cached, so breaking right after the removal keeps the loop off the
		// shortened list. Every element id must be non-null because equals is called on it.
		for (int i = 0, size = list.size(); i < size; i++) {
			MicroblogInfoExt microblogInfo = list.get(i);
			if (microblogInfo.getId().equals(microblogId)) {
				list.remove(microblogInfo);
				break;
			}
		}
	}
	
	public static boolean hasImages(MicroblogInfoExt microblogInfo) {
		boolean rs = false;
		ArrayList<MicroblogImage> images = null;
		if (microblogInfo != null) {
			images = microblogInfo.getMicroblogImages();
			if (images != null && !images.isEmpty()) {
				rs = true;
			}
		}		
		return rs;
	}	
	
	public static boolean isEmptyMicroblog(MicroblogInfoExt microblogInfoExt) {
		// Null or a mid of zero or less counts as empty.
		return microblogInfoExt == null || microblogInfoExt.getMid() <= 0;
	}
	
	public static boolean isPendingLocalPost(MicroblogInfoExt microblogInfoExt, long localCreateAt) {
		// A null microblog passes the emptiness test, so getPostParam would be called on null. A
		// non-empty one stops at false first.
		return isEmptyMicroblog(microblogInfoExt) && microblogInfoExt.getPostParam() != null && microblogInfoExt.getPostParam().getLocalCreateAt() == localCreateAt;
	}
	
    public static int postAsyncTasks(UserLookupHandler mAsyncGetUserHandler, RequestToken token, MicroblogExtOption extOption) {
        int postAsyncTaskCount = 0;
        if (mAsyncGetUserHandler == null || extOption == null) {
            return postAsyncTaskCount;
        }
        // Each lookup counts only when its option is on and the handler accepts it. With cache and
        // counts on, repost off and both queued, the result is 2.
        if (extOption.isUseCache() && mAsyncGetUserHandler.queueUserLookup(token, extOption)) {
            postAsyncTaskCount++;
        }
        if (extOption.isIncludeCounts() && mAsyncGetUserHandler.queueMicroblogLookup(token, extOption)){
            postAsyncTaskCount++;
        }
        if (extOption.isIncludeRepost() && mAsyncGetUserHandler.queueMicroblogAction(token, extOption)) {
            postAsyncTaskCount++;
        }
        return postAsyncTaskCount;
    }

	public static boolean isNormalState(MicroblogInfoExt microblogInfoExt) {
		return microblogInfoExt != null && microblogInfoExt.getStatus() == MicroblogState.NORMAL.getState();
	}
	
	/**
	 * @param microblogInfoExt microblog whose root content is shown
	 * @return content
	 */
	public static String getRootContentText(Context ctx, MicroblogInfoExt microblogInfoExt, boolean isShowArticle) {
		String content = "";
		// Root status 0 and any unlisted code fall to default and return an empty string.
		int rootState = microblogInfoExt.getRootStatus();		
		switch (rootState) {
		case 2: // root deleted by author
			content = ctx.getResources().getString(R.string.weibo_deleted_by_author);
			break;
		case 3: // root shielded by system
			content = ctx.getResources().getString(R.string.weibo_shielded_by_system);
			break;
		case 1: // root normal
			MicroblogInfoExt root = microblogInfoExt.getMicroblogRootExt();
			// status is normal but the root microblog is missing
			if (root == null) {
			content = ctx.getResources().getString(R.string.weibo_data_err);		
			
			} else {
                // Passing isRoot as true makes the root text start with its author's tag.
                content = buildContentText(root, isShowArticle, true);
			}
			break;
		default:
			break;
		}
		return content;
	}
	
	private static String buildContentText(MicroblogInfoExt microblogInfoExt, boolean isShowArticle, boolean isRoot) {
        MicroblogUser user = microblogInfoExt.getUser();
        StringBuilder sbContent = new StringBuilder();
        
        // Only a user with a positive uid gets the tag. Arabic puts the colon before the tag,
        // giving ":@tag" instead of "@tag:".
        if (isRoot && user != null && user.getUid() > 0) {
            String tagString = WbAtView.getMTagString(user.getNickname(), user.getUid());
            boolean isArabic = LanguageUtils.isArabic();
            if (isArabic) {
                sbContent.append(":").append(tagString);
            } else {
                sbContent.append(tagString).append(":");
            }
        }
        
        // A share link takes precedence over the article. The article is used only when
        // isShowArticle is set and the article is non-empty.
        if (SharedLinkInfo.isShareLink(microblogInfoExt)) {
            sbContent.append(SharedLinkInfo.getInputContent(microblogInfoExt));
        } else if (isShowArticle && !TextUtils.isEmpty(microblogInfoExt.getArticle())) {
            sbContent.append(microblogInfoExt.getArticle());
        } else {
            boolean isArabic = LanguageUtils.isArabic();
            if (isArabic) {
                // For Arabic, plain content is inserted at the front, so a root reads as content
                // followed by ":@tag". The share-link and article branches keep tag-first order.
                sbContent.insert(0, microblogInfoExt.getContent());
            } else {
                sbContent.append(microblogInfoExt.getContent());
            }
        }
        return sbContent.toString();
	}
	
	/**
	 * get display content by microblog state
	 */
	public static String getContentByState(Context ctx, MicroblogInfoExt microblogInfoExt, boolean isShowArticle, boolean isRoot) {
		String content = "";
		int state = microblogInfoExt.getStatus();
		MicroblogState microblogState = MicroblogState.getState(state);
		// States without a case here fall to default and give an empty string.
		switch (microblogState) {
		case AUTHOR_DELETE:
			content = ctx.getResources().getString(R.string.weibo_deleted_by_author);
			break;
		case ADMIN_DELETE:
		case SYSTEM_SHIELD:
			content = ctx.getResources().getString(R.string.weibo_shielded_by_system);
			break;
		case CHECK_PENDING:
			content = ctx.getResources().getString(R.string.weibo_check_pending);
			break;
		case NORMAL:
			content = buildContentText(microblogInfoExt, isShowArticle, isRoot);
			break;
		default:
			break;
		}
		return content;
	}
	
	public static int getRootErrorMessageId(MicroblogInfoExt microblog) {
		int errMsgId = 0;
		// Returns 0 when forwarding is allowed. A normal root with a NORMAL microblog matches no
		// inner branch and stays 0, as does any root status outside 0 to 3.
		switch(microblog.getRootStatus()) {
		case 2: // root deleted by author
			errMsgId = R.string.weibo_root_unforward_deleted_by_author;
			break;
		case 3: // root shielded by system
			errMsgId = R.string.weibo_root_unforward_shielded_by_system;
			break;
		case 0: // no root
		case 1: // root normal
			// With no root or a normal root, the microblog's own status decides, and admin
			// deletion shares the shielded message.
			if (microblog.getStatus() == MicroblogState.AUTHOR_DELETE.getState()) {
				errMsgId = R.string.weibo_unforward_deleted_by_author;
			} else if (microblog.getStatus() == MicroblogState.SYSTEM_SHIELD.getState()
					|| microblog.getStatus() == MicroblogState.ADMIN_DELETE.getState()) {
				errMsgId = R.string.weibo_unforward_shielded_by_system;
			}
			break;
		}
		
		return errMsgId;
	}
	
	public static MicroblogInfoExt getOrCreateRootMicroblog(MicroblogInfoExt microblog) {
		MicroblogInfoExt root = null;
		// root status 0 means there is no root microblog, so return null
		if (microblog != null && microblog.getRootStatus() != 0) {
			// return the real root microblog if present, otherwise a placeholder carrying the root status
			root = microblog.getMicroblogRootExt();
			// The placeholder carries only a status built from the root code, so callers get a
			// non-null root showing why content is missing. Codes outside 1 to 3 leave the new
			// object's default status.
			if(root == null){
			    root = new MicroblogInfoExt();
			    switch(microblog.getRootStatus()){
			        case 1:
                        root.setStatus(MicroblogState.NORMAL.getState());
                        break;
                    case 2:
                        root.setStatus(MicroblogState.AUTHOR_DELETE.getState());
                        break;
                    case 3:
                        root.setStatus(MicroblogState.SYSTEM_SHIELD.getState());
                        break;
			        default:
			            break;
			    }
			}
		}
		return root;
	}
}
