/*
 * Drives the log upload screen: it checks connectivity, starts the UploadLogService and turns the
 * service's callback events into calls on the attached IUploadLogView. When the service reports an
 * existing older log, the view shows a choice, and the answer comes back through doUploadLatestLog
 * or doContinueUploadLog. Every callback tests mView first, so events arriving with no view
 * attached are dropped.
 */
package com.nd.setting.module.log.presenter;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.setting.base.BasePresenter;
import com.nd.setting.guide.SettingErrorHelper;
import com.nd.setting.module.log.model.IUploadCallback;
import com.nd.setting.module.log.model.UploadLogService;
import com.nd.setting.module.log.view.IUploadLogView;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.smartcan.appfactory.AppFactory;

public class UploadLogPresenter extends BasePresenter<IUploadLogView>{

    private Context mContext;
    private UploadLogService mUploadService;

    /**
     * Holds the application context rather than an activity; it is used for the connectivity check
     * and string lookups.
     */
    public UploadLogPresenter(){
        this.mContext = AppFactory.instance().getApplicationContext();
        this.mUploadService = new UploadLogService(getUploadCallback());
    }

    /**
     * With no connection the service is never called and the view only gets the
     * network-unavailable message.
     */
    public void upload(){
        boolean isNetConnected = NetworkUtils2.isNetworkAvailable(mContext);
        if(isNetConnected) {
            mUploadService.checkUpLoad();
        }else{
            if(mView != null){
                mView.onFail(mContext.getString(R.string.setting_network_unavailable));
            }
        }
    }

    /**
     * Both choices call upLoadingFile, false here and true in doContinueUploadLog; that flag is
     * the only difference between the two paths.
     */
    public void doUploadLatestLog(){
        mUploadService.upLoadingFile(false);
    }

    public void doContinueUploadLog(){
        mUploadService.upLoadingFile(true);
    }

    private IUploadCallback getUploadCallback() {
        return new IUploadCallback() {
            @Override
            public void onExistOldLog() {
                if(mView != null){
                    mView.showCommitDialog();
                }
            }

            @Override
            public void onStart() {
                if(mView != null) {
                    mView.showProgress();
                }
            }

            @Override
            public void onUploading() {
                if(mView != null) {
                    mView.onUploading();
                }
            }

            @Override
            public void onFail(Exception e) {
                if(mView != null) {
                    mView.hideProgress();
                    // The error text comes from SettingErrorHelper, given both the exception and
                    // the upload-failure string resource.
                    mView.onFail(SettingErrorHelper.getExceptionErrorMsg(e, R.string.setting_upLoad_fail));
                }
            }

            @Override
            public void onSuccess() {
                if(mView != null) {
                    mView.hideProgress();
                    mView.onSuccess(mContext.getString(R.string.setting_upLoad_sucess));
                }
            }
        };
    }
}
