/*
 * Two-button confirmation dialog. After the base class supplies the layout, afterCreate looks up
 * the left and right buttons and routes both clicks through onClick to an optional callback chosen
 * by view id. The callback may be set at any time before a click. Without one, clicks are ignored.
 * This class never dismisses itself, so closing is up to the callback.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

/** 
 * 活动页弹窗 
 *
 */ 
public class CommonConfirmDlg extends BaseDialogFragment implements View.OnClickListener { 
	public static final String  TAG             = "CommonConfirmDlg";
	private TextView mLeftBtnView, mRightBtnView ;

	// 左右按钮的监听器
	private OnBtnClickListener onBtnClickListener;

	public CommonConfirmDlg() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setStyle(STYLE_NORMAL, R.style.ElPayctCustomDlg); 
	} 

	@Override
	protected int getLayoutId() {
		return R.layout.el_payct_common_confirm_dailog;
	}

	@Override
	protected int getAnimStyle() {
		return R.style.ElPayctDialogWindowAnimFade;
	}

	@Override 
	protected void afterCreate(Bundle savedInstanceState) {
		// findView must run first, because initListener dereferences the buttons it fills.
		findView();
		initListener();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// With no callback set the click does nothing at all.
		if(onBtnClickListener == null){
			return;
		}
		if (viewId == R.id.btn_left) {
			onBtnClickListener.OnLeftClickListener();
		} else if (viewId == R.id.btn_right) {
			onBtnClickListener.OnRightClickListener();
		}
	}

	/**
	 * 
	 * findView. [设置控件]
	 */
	private void findView() {
		mLeftBtnView = (TextView) findViewCall(R.id.btn_left);
		mRightBtnView = (TextView) findViewCall(R.id.btn_right);
	}

	private void initListener() {
		mLeftBtnView.setOnClickListener(this);
		mRightBtnView.setOnClickListener(this);
	}

	public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
		this.onBtnClickListener = onBtnClickListener;
	}

	public interface OnBtnClickListener {

		/**
		 * OnLeftClickListener. [左边按钮点击]
		 */ 
		public void OnLeftClickListener();
		/**
		 * OnRightClickListener. [右边按钮点击]
		 */ 
		public void OnRightClickListener();
	}
}
