/*
 * Shows a centered confirmation dialog with a title, a message and two buttons, sized from the
 * screen width, that cannot be closed except by its buttons. Each button dismisses the dialog and
 * then calls the matching method of the optional OnDialogListener. The setters return the dialog
 * so calls can be chained, and each one ignores null or empty text.
 */
package com.nd.sdp.android.addressmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

/**
 * 删除地址弹框
 */
public class DeleteDialog extends Dialog {

	private TextView mTitleView;
	private TextView mContentView;
	private Button mLeftBtn;
	private Button mRightBtn;

	/**
	 * May be null; the buttons then only dismiss the dialog.
	 */
	private OnDialogListener mListener;

	public DeleteDialog(Context context) {
		this(context, R.style.Auction_GeneralDialogStyle, null);
	}

	public DeleteDialog(Context context, OnDialogListener listener) {
		this(context, R.style.Auction_GeneralDialogStyle, listener);
	}

	/**
	 * Both shorter constructors end here, so the view setup in initViews runs once per dialog.
	 */
	public DeleteDialog(Context context, int theme, OnDialogListener listener) {
		super(context, theme);
		initViews(context, listener);
	}

	private void initViews(Context context, OnDialogListener listener) {
		this.setContentView(R.layout.addressmanage_delete_dialog);
		mTitleView = (TextView) findViewById(R.id.dialog_title);
		mContentView = (TextView) findViewById(R.id.dialog_content);
		mLeftBtn = (Button) findViewById(R.id.dialog_leftBtn);
		mRightBtn = (Button) findViewById(R.id.dialog_rightBtn);
		// 获取对话框所在的窗体
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 获得窗体的属性
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		int w = getScreenWidth(context);
		// These values, applied by setAttributes below, replace the MATCH_PARENT and WRAP_CONTENT
		// set above. On a 1080-pixel-wide screen the width is 1080*4/5 = 864 and the height is
		// 1080/2 = 540, both cut down by integer division.
		lp.width = w * 4 / 5;
		lp.height = w / 2;
		// 设置窗口ui属性
		dialogWindow.setAttributes(lp);
		setCanceledOnTouchOutside(false); // 点击外部不可dismiss
		// With both flags off, neither an outside touch nor the back key closes the dialog; only
		// the two buttons do.
		setCancelable(false);
		mListener = listener;
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before the callback means the listener runs with the dialog already
				// closed.
				DeleteDialog.this.dismiss();
				if (mListener != null) {
					mListener.OnLeftClick();
				}
			}
		});
        mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteDialog.this.dismiss();
				if (mListener != null) {
					mListener.OnRightClick();
				}
			}
		});
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public DeleteDialog setTitle(String title) {
		// Null or empty text leaves the title as the layout set it, with its visibility and text
		// unchanged.
		if (!TextUtils.isEmpty(title)) {
			mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
		}
		return this;
	}
	
	/**
	 * 设置内容
	 * 
	 * @param msg
	 */
	public DeleteDialog setMsg(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			mContentView.setVisibility(View.VISIBLE);
            mContentView.setText(msg);
		}
		return this;
	}
	
	/**
	 * 设置左按钮文字
	 * 
	 * @param text
	 */
	public DeleteDialog setLeftBtnText(String text) {
		if (!TextUtils.isEmpty(text)) {
            mLeftBtn.setText(text);
		}
		return this;
	}

	/**
	 * 设置右按钮文字
	 * 
	 * @param text
	 */
	public DeleteDialog setRightBtnText(String text) {
		if (!TextUtils.isEmpty(text)) {
            mRightBtn.setText(text);
		}
		return this;
	}

	public interface OnDialogListener {
		void OnLeftClick();

		void OnRightClick();
	}
}
