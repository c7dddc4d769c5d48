/*
 * Base support-library fragment that owns a loading dialog and sends commands through
 * CommandHandler after a network check. The dialog is built in onCreate only when an activity is
 * present, so every lock and unlock call does nothing before that point or after onDestroy nulls
 * it. When the device is offline, postCommand reports a CmdException to the callback at once. By
 * default it also wraps the callback so that results are dropped once the activity is gone or
 * finishing.
 */
package com.nd.android.store.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.exception.CmdException;
import com.nd.android.store.exception.ErrorCode;
import com.nd.android.store.util.NetworkUtil2;
import com.nd.android.store.view.commonView.LoadDataProgressDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * 基础Fragment
 * */
public abstract class StoreBaseFragment extends Fragment {
    private LoadDataProgressDialog mProgressDialog;
    protected boolean mbGettingMore = false;

    public StoreBaseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if(activity != null) {
            mProgressDialog = new LoadDataProgressDialog(activity);
        }
    }

    /**
     * Defaults to guarding result delivery with the activity check.
     */
    public <T>void postCommand(Command<T> command, ActivityCallback<T> cb){
        postCommand(command, cb, true);
    }

    /**
     * Bypasses both the network check and the activity guard and hands everything directly to
     * CommandHandler.
     */
    public <T> void postCommand(RetrieveDataCommand<T> cmd, T paramToken, Map<String, Object> var, boolean bTips) {
        CommandHandler.postCommand(cmd, paramToken, var, bTips);
    }

    public <T>void postCommand(Command<T> cmd, final ActivityCallback<T> cb, final boolean isCheckActivity) {
        // The network check runs before posting; when it fails, cb.onFail runs synchronously
        // inside this call rather than later.
        if(NetworkUtil2.isNetworkAvailable(getActivity())) {
            if(isCheckActivity) {
                CommandHandler.postCommand(cmd, new CommandCallback<T>(){
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Drops the failure when the fragment has no activity or its activity is
                        // finishing, so the callback doesn't run against a closing screen.
                        if(getActivity() != null && !getActivity().isFinishing() ) {
                            cb.onFail(e);
                        }
                    }

                    @Override
                    public void onSuccess(T t) {
                        // Same guard as onFail, so a success that arrives after the screen closes
                        // is silently discarded.
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            cb.onSuccess(t);
                        }
                    }
                });
            }
            else {
                // Without the wrapper, cb receives results even after the activity is gone.
                CommandHandler.postCommand(cmd, cb);
            }
        }
        else {
            // Uses the APP_NO_NETWORK error code so callers can tell a missing connection apart
            // from other failures.
            cb.onFail(new CmdException(getString(R.string.store_network_unavailable), null, null, ErrorCode.APP_NO_NETWORK));
        }
    }

    public void lockLoadData() {
        lockLoadData("");
    }

    public void lockLoadData(String text) {
        if(mProgressDialog != null)
            mProgressDialog.lockLoadData(text);
    }

    public void lockLoadDataByBlock() {
        lockLoadDataByBlock("");
    }

    /**
     * The blocking variant maps to the dialog's _Block methods; pair it with unLockLoadDataByBlock
     * rather than unLockLoadData.
     */
    public void lockLoadDataByBlock(String text) {
        if(mProgressDialog != null)
            mProgressDialog.lockLoadData_Block(text);
    }

    public void unLockLoadData() {
        if(mProgressDialog != null)
            mProgressDialog.unLockLoadData();
    }

    public void unLockLoadDataByBlock() {
        if(mProgressDialog != null)
            mProgressDialog.unLockLoadData_Block();
    }

    @Override
    public void onDestroy() {
        if (mProgressDialog != null) {
            // Calls dismissProgress with both flag values so whichever mode was shown gets closed,
            // then nulls the field so later lock calls do nothing.
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
            mProgressDialog = null;
        }
        super.onDestroy();
    }
}
