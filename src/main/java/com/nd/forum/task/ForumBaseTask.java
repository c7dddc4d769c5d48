/*
 * Runs one section-list load on behalf of a Callback2 owner. The overridden b() reports onStart.
 * a(Object...) calls the owner's loadList and records either success or the DaoException it hit.
 * a(ForumSectionList) then reports onResult or onError, followed by onComplete. After reporting,
 * the task drops its context and listener, so an instance reports only once. clearListener lets
 * the owner detach early, which turns every later step into a no-op.
 */
package com.nd.forum.task;

import android.content.Context;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.app.factory.tbdx.R;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumBaseTask extends NdTinyHttpAsyncTask<Object, Void, ForumSectionList> {
    private Context context;
    private LoadMode loadMode;
    private Callback2 listener;
    /**
     * Reset to false before each attempt and set true only after loadList returns, so a thrown
     * DaoException leaves it false.
     */
    private boolean loadSucceeded = false;
    private DaoException loadException;

    public ForumBaseTask(Context context, Callback2 listener, LoadMode loadMode) {
        this.listener = listener;
        this.loadMode = loadMode;
        this.context = context;
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    protected void b() {
        if (listener != null) {
            listener.onStart(loadMode);
        }
        super.b();
    }

    @Override
    protected ForumSectionList a(Object... objects) {
        // With the listener already cleared, no load runs and null is returned.
        ForumSectionList smtList = null;
        if (listener != null) {
            loadSucceeded = false;
            try {
                // Without a network connection only cached data can be loaded
                if (loadMode != LoadMode.LOAD_CACHE && !NetworkUtils2.isNetworkAvailable(context)) {
                    // Code -2 with the localized network-error text; it reaches the owner through
                    // onError like any service failure.
                    throw new DaoException(-2,
                            context.getString(R.string.forum_network_error));
                }
                smtList = listener.loadList(loadMode);
                loadSucceeded = true;
            } catch (DaoException e) {
                e.printStackTrace();
                loadException = e;
            }
        }
        return smtList;
    }

    @Override
    protected void a(ForumSectionList smtSectionList) {
        if (listener != null) {
            // A successful load that returned null still goes to onResult, not onError.
            if (loadSucceeded) {
                listener.onResult(smtSectionList, loadMode);
            } else {
                listener.onError(loadException, loadMode);
            }
            // onComplete follows onResult or onError in both cases, with the same success flag.
            listener.onComplete(loadSucceeded, loadMode);
            context = null;
            listener = null;
            // The parent's a() runs only while a listener was still attached.
            super.a(smtSectionList);
        }
    }

    public interface Callback2 {

        ForumSectionList loadList(LoadMode loadMode) throws DaoException;

        void onStart(LoadMode loadMode);

        void onResult(ForumSectionList smtSectionList, LoadMode loadMode);

        void onError(DaoException e, LoadMode loadMode);

        void onComplete(boolean succeeded, LoadMode loadMode);
    }

    public enum LoadMode {
        /**
         * LOAD_CACHE is the only mode that skips the network check in a(Object...).
         */
        LOAD_MORE, LOAD_REFRESH, LOAD_INIT, LOAD_CACHE
    }
}
