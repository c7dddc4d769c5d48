/*
 * Contract between the QR login confirmation screen and its logic: loadAppInfo must succeed before
 * confirmLogin, and the nested view receives loading, result, error and success callbacks.
 */
package com.nd.module_im.qrcode.loginconfirm;

import com.nd.module_im.qrcode.ResultGetApps;

public interface LoginConfirmPresenter {

    interface LoginConfirmView {  

        void showLoading(); 

        void hideLoading();
        
        void showAppInfo(ResultGetApps appInfo);

        void showError(String error);

        void onLoginSuccess();  
        
        void showToast(String toast);
    }
	
	/**
	 * 完成逻辑处理后回到UI展示
	 * @param code
	 */
	void loadAppInfo(String code);
	
	/**
	 * 点击确定扫码登录后，完成登录
	 */
	void confirmLogin(String code);
	
}
