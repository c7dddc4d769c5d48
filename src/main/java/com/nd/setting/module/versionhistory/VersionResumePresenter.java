/*
 * Loads the version history list page by page for an attached view, running each fetch as an
 * AsyncTask on the presenter's own thread pool. reload() cancels a pending page fetch, resets
 * paging to page 0, clears the DAO list cache and starts a fresh fetch, while
 * getHistoryVersionList() fetches the next page unless an earlier result marked the end. Each task
 * builds a query map, calls VHCacheDao off the main thread, and in onPostExecute picks the empty,
 * no-more or data callbacks on the view. A view must be attached before either load call, and
 * detach() cancels both tasks and shuts the executor down.
 */
package com.nd.setting.module.versionhistory;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.base.BasePresenter;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.versionhistory.VHCacheDao;
import com.nd.smartcan.versionhistory.bean.VersionBean;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.SocialErrorMsgHelper;

public class VersionResumePresenter extends BasePresenter<IVersionResumeView> {

    private static final String TAG = "VersionResumePresenter";
    /**
     * Used both as the request limit and as the end test: a page with fewer than 20 items is taken
     * as the last one.
     */
    private static final int PAGE_SIZE = 20;
    private GetVersionHistoryTask mGetVersionHistoryTask;
    private GetVersionHistoryTask mGetMoreVersionHistoryTask;
    /**
     * Set when a task starts and cleared only in onPostExecute while a view is still attached.
     */
    private boolean mIsTaskRunning;
    private final ExecutorService sExecutor = Executors.newCachedThreadPool();

    /**
     * Index of the next page to request; 0 means the next result is handled as a reload.
     */
    private int mPageNo;
    /**
     * Set once a page returns fewer than PAGE_SIZE items or none, and blocks getHistoryVersionList
     * until reload resets it.
     */
    private boolean mIsNoMore;
    private VHCacheDao dao;

    public VersionResumePresenter() {
        dao = new VHCacheDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getPageNo() {
        return mPageNo;
    }

    /**
     * Stays true until a full page arrives; a first page of 20 items moves the counter to 1.
     */
    public boolean isReloading() {
        return mPageNo == 0;
    }

    private void resetPageNo() {
        mIsNoMore = false;
        mPageNo = 0;
    }

    public void getHistoryVersionList() {
        ensureViewCallback();
        if (!mIsNoMore) {
            mIsTaskRunning = true;
            mGetMoreVersionHistoryTask = new GetVersionHistoryTask();
            mGetMoreVersionHistoryTask.executeOnExecutor(sExecutor);
        }
    }

    /**
     * The load-more task is cancelled before the reset so a stale page cannot arrive and be
     * handled as page 0.
     */
    public void reload() {
        ensureViewCallback();
        if (mGetMoreVersionHistoryTask != null) {
            mGetMoreVersionHistoryTask.cancel(true);
        }
        resetPageNo();
        dao.clearListCache();
        // The cache is cleared before the new task starts, so the fetch runs after the clear.
        mIsTaskRunning = true;
        mGetVersionHistoryTask = new GetVersionHistoryTask();
        mGetVersionHistoryTask.executeOnExecutor(sExecutor);
    }

    public boolean isTaskRunning() {
        return mIsTaskRunning;
    }

    /**
     * Throws IllegalStateException when no view is attached, because onPreExecute calls getView()
     * without a null check.
     */
    private void ensureViewCallback() {
        if (getView() == null) {
            throw new IllegalStateException("view call back cannot be null.");
        }
    }

    @Override
    public void detach() {
        cancelVersionHistoryTask();
        super.detach();
    }

    private void cancelVersionHistoryTask() {
        if (mGetVersionHistoryTask != null && !mGetVersionHistoryTask.isCancelled()) {
            mGetVersionHistoryTask.cancel(true);
        }

        if (mGetMoreVersionHistoryTask != null && !mGetMoreVersionHistoryTask.isCancelled()) {
            mGetMoreVersionHistoryTask.cancel(true);
        }

        mGetVersionHistoryTask = mGetMoreVersionHistoryTask = null;
        // Shutting the executor down means no further task can run on this presenter after detach.
        sExecutor.shutdown();
    }

    private class GetVersionHistoryTask extends AsyncTask<Void, Void, List<VersionBean>> {
        /**
         * Holds a DAO failure from the background thread so onPostExecute can toast it on the main
         * thread; NameNotFoundException is only logged.
         */
        private DaoException daoException;

        private GetVersionHistoryTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected void onPreExecute() {
            getView().onLoadingBegan();
        }

        @Override
        protected List<VersionBean> doInBackground(Void... params) {
            // host and env are added only when non-empty; TextUtils.isEmpty also catches null,
            // which ConcurrentHashMap would reject as a value.
            Map<String, Object> map = new ConcurrentHashMap<>();
            String host = AppFactory.instance().getEnvironment("history_url");
            if (!TextUtils.isEmpty(host)) {
                map.put("host", host);
            }

            String env = AppFactory.instance().getEnvironment("env_client");
            if (!TextUtils.isEmpty(env)) {
                map.put("env", env);
            }

            map.put("limit", PAGE_SIZE);
            // The offset is a count of items: the page counter times PAGE_SIZE.
            map.put("offset", mPageNo * PAGE_SIZE);
            try {
                return dao.getVersionHistory(AppFactory.instance().getApplicationContext(), map);
            } catch (DaoException e) {
                Logger.e(TAG, e.getMessage());
                daoException = e;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, e.getMessage());
            }
            // Failures return an empty list, which onPostExecute handles like the end of the data.
            return Collections.emptyList();
        }

        @Override
        protected void onPostExecute(List<VersionBean> versionBeen) {
            // With no view attached the result is dropped and mIsTaskRunning stays true.
            if (getView() != null) {
                mIsTaskRunning = false;
                // An empty result on page 0 reports onDataEmpty; on a later page it reports
                // onNoMoreData.
                if (versionBeen == null || versionBeen.isEmpty()) {
                    mIsNoMore = true;
                    if (isReloading()) {
                        if (getView() != null) {
                            getView().onDataEmpty();
                        }
                    } else {
                        getView().onNoMoreData();
                    }
                } else {
                    // Example: page 0 returns 20 items, so the list is delivered and the counter
                    // becomes 1; the next call asks for offset 20, and if 7 items come back the
                    // end flag is set, onNoMoreData fires, the items are delivered and the counter
                    // stays 1.
                    if (versionBeen.size() < PAGE_SIZE) {
                        mIsNoMore = true;
                    }

                    if (isReloading()) {
                        if (getView() != null) {
                            getView().onDataNotEmpty();
                        }
                    } else if (mIsNoMore) {
                        getView().onNoMoreData();
                    }

                    VersionResumePresenter.this.getView().onVersionListGot(versionBeen);
                    if (!mIsNoMore) {
                        mPageNo++;
                    }
                }

                if (daoException != null && getView() != null) {
                    SocialErrorMsgHelper.toastDaoErrorMsg(getView().onGetContext(), daoException);
                }

                // Always the last callback, pairing with onLoadingBegan from onPreExecute.
                getView().onLoadingCompleted();
            }
        }
    }
}
