/*
 * Shows a confirmation screen for a scanned QR login code and acts as the view half of a presenter
 * pair. onCreate takes the scanned URL from the launching intent, derives the login code from it
 * and asks the presenter to load app info. The presenter then calls back showLoading, showAppInfo,
 * showError, onLoginSuccess and showToast. App info reveals the app name, the confirm button and
 * the cancel text, while an error hides confirm and cancel and reveals the failure text and the
 * rescan button. The loading dialog is the only other state, and every callback except showAppInfo
 * drops it.
 */
package com.nd.module_im.qrcode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.dialog.LoadingDialog2;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.qrcode.ResultGetApps;
import com.nd.module_im.qrcode.loginconfirm.LoginConfirmPresenter;
import com.nd.module_im.qrcode.loginconfirm.LoginConfirmPresenter.LoginConfirmView;
import com.nd.module_im.qrcode.loginconfirm.impl.LoginConfirmPresenterImpl;
import com.nd.smartcan.appfactory.AppFactory;

import javax.inject.Inject;

public class LoginConfirmActivity extends BaseIMCompatActivity implements LoginConfirmView {

	@Inject
	LoginConfirmPresenter presenter;
	
	private String loginCode;//二维码里的登陆码
	/**
	 * The raw scanned URL as passed to start; it is used only to derive loginCode.
	 */
	private String scanUrl;
	
	private Toolbar toolbar;
	private Button confirmButton, rescanButton;
	private TextView appNameText, cancelText, failText;
	
	private LoadingDialog2 loadingDialog;
	
	/**
	 * Puts the scanned URL under the "bundlekey_scanurl" extra, the key initData reads back;
	 * without that extra the activity finishes at once.
	 */
	public static void start(Context context, String scanUrl) {
		Intent intent = new Intent(context, LoginConfirmActivity.class);
		intent.putExtra("bundlekey_scanurl", scanUrl);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_activity_qrcode_login);
		
		// initViews must run first, because initData sets the toolbar title and bindListeners
		// attaches handlers to the views it looks up.
		initViews();
		initData();
		bindListeners();
	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);  
        setSupportActionBar(toolbar);  
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  
        getSupportActionBar().setDisplayShowTitleEnabled(false);
		appNameText = (TextView) findViewById(R.id.tv_qrcode_login);
		confirmButton = (Button) findViewById(R.id.btn_qrcode_login_confirm);
		cancelText = (TextView) findViewById(R.id.tv_qrcode_login_cancel);
		failText = (TextView) findViewById(R.id.tv_qrcode_login_fail);
		rescanButton = (Button) findViewById(R.id.btn_qrcode_login_rescan);
	}
	
	private void initData() {
		toolbar.setTitle(R.string.im_chat_qrcode_login_title);
		
		// The presenter is built here with this activity as its view, replacing any injected
		// instance, before loadAppInfo is called on it.
		presenter = new LoginConfirmPresenterImpl(this);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null && bundle.containsKey("bundlekey_scanurl")) {
			scanUrl = bundle.getString("bundlekey_scanurl");
			// Strips the fixed scan-URL prefix to leave the login code; a URL without that prefix
			// passes through unchanged.
			loginCode = scanUrl.replace("http://qrlogin.example/s/login/", "");
			
			presenter.loadAppInfo(loginCode);
		}else {
			// With no scanned URL there is nothing to confirm, so the screen closes; bindListeners
			// still runs afterwards in onCreate.
			finish(); 
		}
	}
	
	private void bindListeners() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
		
		//登录按钮
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the same code that was loaded earlier; the presenter reports an error here
				// unless loadAppInfo already succeeded.
				presenter.confirmLogin(loginCode);
			}
		});
		
		//取消按钮
		cancelText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//重新扫描按钮
		rescanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转
				AppFactory.instance().triggerEvent(LoginConfirmActivity.this, "qrcode_scan", null);
				finish();
			}
		});
	}

	@Override
	public void showLoading() {
		// Drops any earlier dialog first, so repeated calls never keep two instances referenced.
		dismissLoading();
		
		loadingDialog = new LoadingDialog2(this, getString(R.string.im_chat_loading_detail_please_waiting));
		loadingDialog.setCancelable(true);
	}

	@Override
	public void hideLoading() {
		dismissLoading();
	}

	@Override
	public void showError(String error) {
		dismissLoading();
		
		// A null or empty message falls back to the generic failure string.
		if (TextUtils.isEmpty(error)) {
			failText.setText(R.string.im_chat_qrcode_login_fail);
		}else {
			failText.setText(error);
		}
		
		//显示登录错误界面
		failText.setVisibility(View.VISIBLE);
		// Switches to the error layout, leaving the user only rescan or the back action.
		rescanButton.setVisibility(View.VISIBLE);
		
		confirmButton.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);
	}

	@Override
	public void onLoginSuccess() {
		dismissLoading();
		
		// Once the confirmation is accepted, the screen leaves through the back action.
		onBackPressed();
	}
	
	@Override
	public void showToast(String message) {
		dismissLoading();
		
		// Empty messages are ignored, but the dialog is still dismissed above.
		if (!TextUtils.isEmpty(message)) {
			ToastUtils.display(LoginConfirmActivity.this, message);
		}
	}
	
	/**
	 * Cancels, then dismisses and clears the field, so a second call, or a call with no dialog,
	 * does nothing.
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void showAppInfo(ResultGetApps appInfo) {
		// Ignores null or error results and leaves the current layout as it is.
		if (null == appInfo || appInfo.isErrno()) {
			return;
		}
		// The same confirm string, with the app name substituted, fills both the toolbar title and
		// the label.
		toolbar.setTitle(String.format(getResources()
				.getString(R.string.im_chat_qrcode_login_confirm),
				appInfo.getApp_name()));
		appNameText.setText(String.format(getResources().getString(R.string.im_chat_qrcode_login_confirm),
				(appInfo.getApp_name())));

		appNameText.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		cancelText.setVisibility(View.VISIBLE);
	}

}
