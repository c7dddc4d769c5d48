/*
 * Base activity for the store screens. It owns a progress dialog created in onCreate, forwards
 * commands to CommandDispatcher or CommandHandler, and reports each page's session and name to
 * EventAspect on resume and pause. The lock and unlock helpers act only while the dialog exists,
 * so after onDestroy they do nothing. The dialog and the page name are both set in onCreate, so
 * subclasses must call super.onCreate before using them.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.util.CommandDispatcher;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

import utils.EventAspect;

public class NewStoreBaseActivity extends SocialBaseCompatActivity {
    private LoadDataProgressDialog mProgressDialog;
    private boolean mIsLoginHandled; // 处理登录
    private final String PAGE_PATTERN = "social_shop_";
    private String mPageName;

    /**
     * Shows the loading progress by default while the command runs.
     */
    public <T> void postCommand(Command<T> command, ActivityCallback<T> callback) {
        postCommand(command, callback, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(null);
        mProgressDialog = new LoadDataProgressDialog(this);
        // Cuts as many trailing characters as "Activity" has, which is 8, and adds the
        // "social_shop_" prefix, so MyAfterSaleActivity becomes social_shop_MyAfterSale. A class
        // name shorter than 8 characters would make substring throw.
        mPageName = PAGE_PATTERN + getClass().getSimpleName().substring(0, getClass().getSimpleName().length() - Activity.class.getSimpleName().length());
    }

    protected <T> void postCommand(Command<T> command, ActivityCallback<T> callback, boolean useLoadingProgress) {
        CommandDispatcher.dispatch(this, command, callback, useLoadingProgress);
    }

    public <T> void postCommand (final RetrieveDataCommand<T>command, T o, Map<String, Object> extra, boolean alwaysPost){
        CommandHandler.postCommand(command, o, extra, alwaysPost);
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissProgress(false);
            // Dismisses with both flag values before dropping the reference, so neither display
            // mode is left open.
            mProgressDialog.dismissProgress(true);
            mProgressDialog = null;
        }
        mIsLoginHandled = false;
        super.onDestroy();
    }

    public void lockLoadData() {
        lockLoadData("");
    }

    public void lockLoadData(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.lockLoadData(message);
        }
    }

    public void lockLoadDataByBlock() {
        lockLoadDataByBlock("");
    }

    public void lockLoadDataByBlock(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.lockLoadData_Block(message);
        }
    }

    public void unLockLoadData() {
        if (mProgressDialog != null) {
            mProgressDialog.unLockLoadData();
        }
    }

    public void unLockLoadDataByBlock() {
        if (mProgressDialog != null) {
            mProgressDialog.unLockLoadData_Block();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventAspect.beginSession(this);
        // 记入页面的标题名称
        EventAspect.startPage(this, mPageName);
        Logger.i(EventReporter.logTag, "页面名为：" + mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventAspect.endSession(this);
        EventAspect.endPage(this, mPageName);
    }
}
