/*
 * Callbacks the upload presenter makes on its screen, from progress to outcome.
 */
package com.nd.setting.module.log.view;

public interface IUploadLogView {

    void showProgress();

    void hideProgress();

    void onUploading();

    void showCommitDialog();

    void onSuccess(String msg);

    void onFail(String msg);

}
