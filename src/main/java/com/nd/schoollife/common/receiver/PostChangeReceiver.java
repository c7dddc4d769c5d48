/*
 * Keeps one shared list of listeners in the single enum constant INSTANCE and passes each post
 * change to every listener in the order they were added. All three methods lock the instance.
 */
package com.nd.schoollife.common.receiver;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public enum PostChangeReceiver {
	INSTANCE;
	
	
	/**
	 * Created on the first add, so remove and notify skip a null list; a listener added twice is
	 * called twice.
	 */
	private List<PostChangeListener> mListeners;

	private PostChangeReceiver() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public synchronized void addPostChangeListener(PostChangeListener listener) {
		if (mListeners == null) {
			mListeners = new ArrayList<PostChangeListener>();
		}
		mListeners.add(listener);
	}

	public synchronized void removePostChangeListener(PostChangeListener listener) {
		if (mListeners != null) {
			mListeners.remove(listener);
		}
	}
	
	public synchronized void notifyPostChange(boolean isDeletePost, PostInfoBean post) {
        if (mListeners != null) {
            // The list is iterated in place, so a listener must not add or remove listeners from
            // inside onDeletePost.
            for (PostChangeListener listener : mListeners) {
                listener.onDeletePost(isDeletePost, post);
            }
        }
    }
	
	public interface PostChangeListener {
        void onDeletePost(boolean isDeletePost, PostInfoBean post);
    }
}
