/*
 * Contract for a loader that takes QueryOptions and delivers results asynchronously to a
 * ResultCallback.
 */
package com.nd.android.weiboui;

public interface MicroblogLoader {

	void loadWithOptions(QueryOptions options);

	void loadAsync(boolean append, ResultCallback callback);

}
