/*
 * Handles a click on an image or LaTeX span in the parsed rich text, choosing its behaviour by the
 * exact class of the span's drawable. A UrlDrawable opens a full-screen dialog in which Glide
 * loads the image, while a LatexDrawable passes the LaTeX source to a listener. The context and
 * listener are held weakly, so the span, which lives inside the text, does not keep them alive;
 * once either is collected, the matching click does nothing.
 */
package com.velsavan.android.rt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.rt.getter.LatexDrawable;
import com.velsavan.android.rt.getter.UrlDrawable;

import java.lang.ref.WeakReference;

/**
 * 点击图片或者latex后的相关处理类
 *
 */
class ClickableImageSpan extends ClickableSpan {

	private final WeakReference<Context> mContext;
	private final String mUrl;
	private final Drawable mDrawable;
	private final WeakReference<OnClickListener> mOnLatexClickListener;

	ClickableImageSpan(Context ctx, String url, Drawable drawable, OnClickListener listener) {
		mContext = new WeakReference<Context>(ctx);
		mUrl = url;
		mDrawable = drawable;
		mOnLatexClickListener = new WeakReference<OnClickListener>(listener);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onClick(View widget) {
		// Class equality is exact, so subclasses of either drawable match neither branch, and any
		// other drawable type ignores the click.
		if (UrlDrawable.class.equals(mDrawable.getClass())) {
			//图片点击
			if (mContext.get() != null) {
				showImageDialog(mContext.get(), mUrl);
			}
		} else if (LatexDrawable.class.equals(mDrawable.getClass())) {
			//latex点击
			if (mOnLatexClickListener.get() != null) {
				String url = null;
				if (mUrl != null) {
					//去掉latex://协议头，然后将真实的latex数据返回给客户
					url = mUrl.replaceFirst("latex://", "");
				}
				mOnLatexClickListener.get().onLatexClick(url);
			}
		}
	}

	//弹出dialog显示图片-----------------------------------下面#showImageDialog start----------------------
	private void showImageDialog(Context ctx, String url) {
		if (ctx == null) {
			return;
		}
		final Dialog dialog = new Dialog(ctx, R.style.RtvDialogTheme);
		Window window = dialog.getWindow();
		if (window != null) {
			View decorView = window.getDecorView();
			if (decorView != null) {
				// With zero decor padding and the MATCH_PARENT width and height below, the dialog
				// content fills the whole window.
				window.getDecorView().setPadding(0, 0, 0, 0);
			}
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		dialog.setContentView(R.layout.rtv_dialog_image_enlarge);
		ImageView contentIv = (ImageView) dialog.findViewById(R.id.iv_content);
		// Glide loads the URL asynchronously into the ImageView and shows rtv_image_error if
		// loading fails.
		Glide.with(ctx).load(url).error(R.drawable.rtv_image_error).into(contentIv);
		RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.ll_layout);
		// Tapping anywhere on the root layout closes the enlarged image.
		layout.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	//弹出dialog显示图片-----------------------------------上面#showImageDialog end----------------------

	//点击LatexDrawable的回调
	interface OnClickListener {
		/**
		 * Receives the LaTeX text with the scheme prefix removed, or null when the span had no
		 * source.
		 */
		void onLatexClick(String latex);
	}
}
