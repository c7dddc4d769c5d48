/*
 * Turns an HTML string into Spanned text on a background thread. doInBackground either parses with
 * local drawables or runs generateSpanned, which pre-processes the markup, parses it with a lazy
 * URL image getter, and replaces each ImageSpan with an aligned span plus a click span. It then
 * colours links blue and post-processes the result. Any exception falls back to the raw HTML as
 * plain text. The Callback gets the result twice, first on the worker thread and then on the main
 * thread, while image loads requested during parsing go to postDrawableFromUrl.
 */
package com.velsavan.android.rt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.WorkerThread;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.convert.ConvertManager;
import com.velsavan.android.rt.getter.LocalImageGetter;
import com.velsavan.android.rt.getter.UrlImageGetter;
import com.velsavan.android.rt.getter.span.AlignImageSpan;
import com.velsavan.android.rt.loader.IRichTextLoader;
import com.velsavan.android.rt.module.LatexSupport;

import java.lang.ref.WeakReference;

/**
 * 解析html数据，生成{@link Spanned}数据
 */
class LoadHtmlTask extends AsyncTask<Object, Object, Spanned> {
	/**
	 * Only the application context is held strongly, so the task does not keep an activity alive;
	 * the lint suppression covers exactly this field.
	 */
	@SuppressLint("StaticFieldLeak")
	private final Context mAppContext;
	private final WeakReference<Context> mContext;
	private final String mHtml;
	private final boolean mUseLocalDrawables;
	private final WeakReference<Callback> mCallback;
	private final WeakReference<ClickableImageSpan.OnClickListener> mOnLatexClickListener;
	private final int mImgAlign;

	LoadHtmlTask(Context ctx, String html,
				 Callback callback,
				 ClickableImageSpan.OnClickListener listener,
				 boolean useLocalDrawables, int imgAlign) {
		// ctx must be non-null, since getApplicationContext is called on it straight away.
		mAppContext = ctx.getApplicationContext();
		mContext = new WeakReference<>(ctx);
		mHtml = html;
		mCallback = new WeakReference<>(callback);
		mOnLatexClickListener = new WeakReference<>(listener);
		mUseLocalDrawables = useLocalDrawables;
		mImgAlign = imgAlign;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 载入数据到对象中
	 */
	@Override
	protected Spanned doInBackground(Object... arg0) {
		Spanned sp;
		try {
			if (mUseLocalDrawables) {
				Html.ImageGetter mLocalImageGetter = new LocalImageGetter(mAppContext);
				// The local-drawable path skips pre-processing, span replacement, link colouring
				// and post-processing.
				sp = Html.fromHtml(mHtml, mLocalImageGetter, new HtmlTagHandler());
			} else {
				sp = generateSpanned(mHtml);
			}
		} catch (Exception e) {
			Logger.e(e);
			// On failure the markup itself is shown, tags included, as unstyled text.
			sp = new SpannableString(mHtml);
		}

		// This runs on the worker thread. If the host has been collected, the weak reference is
		// null and the notification is skipped.
		Callback callback = mCallback.get();
		if (callback != null) {
			callback.onCreateSpanned(sp);
		}
		return sp;
	}

	/**
	 * 完成之后将数据赋值
	 */
	@Override
	protected void onPostExecute(Spanned text) {
		//执行这里的时候，宿主可能已经不存在
		super.onPostExecute(text);
		// For a task cancelled through AsyncTask.cancel, AsyncTask calls onCancelled instead of
		// this method, so the text is never set.
		if (mCallback.get() != null) {
			mCallback.get().afterCreateSpanned(text);
		}
	}

	//生成Span------------------------------------xxxxxxxxxxxxxxxxxxxx-------------------------------分割线--------------------------------xxxxxxxxxxxxxxxxxxxxx

	private Spanned generateSpanned(String html) {
		// 初始化latex相关
		LatexSupport.init(mAppContext);
		// 预处理部分符号
		html = ConvertManager.preProcess(html);
		// 懒加载-通过回调重新设置图片
		Html.ImageGetter imageGetter = new UrlImageGetter(new UrlImageGetter.Callback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void loadImage(IRichTextLoader runnable) {
				// Image loads are forwarded to the host for scheduling; if the host is gone, the
				// load is dropped.
				Callback callback = mCallback.get();
				if (callback != null) {
					callback.postDrawableFromUrl(runnable);
				}
			}
		});
		// html -> Spanned
		Spanned spanned = Html.fromHtml(html, imageGetter, new HtmlTagHandler());
		// 替换ImageSpan
		ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
		// getSpans returned an array before any change, so removing and adding spans inside the
		// loop does not disturb the iteration.
		for (ImageSpan imageSpan : imageSpans) {
			int start = spanned.getSpanStart(imageSpan);
			int end = spanned.getSpanEnd(imageSpan);
			// The cast relies on the text returned by Html.fromHtml being mutable.
			Spannable sb = (Spannable) spanned;
			Drawable drawable = imageSpan.getDrawable();
			String source = imageSpan.getSource();
			sb.removeSpan(imageSpan);
			// Two spans cover the same range: AlignImageSpan draws the drawable with mImgAlign,
			// and ClickableImageSpan handles taps on it.
			sb.setSpan(new AlignImageSpan(drawable, imageSpan.getSource(), mImgAlign), start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// If the context or listener has already been collected, null is wrapped and the span
			// then ignores clicks.
			sb.setSpan(new ClickableImageSpan(mContext.get(), source, drawable, mOnLatexClickListener.get()), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// 修改URLSpan颜色
		URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
		if (spans != null && spans.length > 0) {
			for (URLSpan span : spans) {
				int start = spanned.getSpanStart(span);
				int end = spanned.getSpanEnd(span);
				Spannable sb = (Spannable) spanned;
				// The colour span is added on top of each URLSpan, so the link itself stays
				// clickable.
				sb.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// DEBUG
		if (Logger.isDebug()) {
			Logger.v("after replace ImageSpans START----");
			ImageSpan[] imageSpans2 = spanned.getSpans(0, spanned.length(), ImageSpan.class);
			Logger.v("spans size:" + imageSpans2.length);
			for (ImageSpan imageSpan : imageSpans2) {
				Logger.v("ImageSpan:" + imageSpan.getSource());
			}
			Logger.v("after replace ImageSpans END----");
		}
		// 后续处理
		spanned = ConvertManager.sufProcess(spanned);

		return spanned;
	}

	/**
	 * Callback order: onCreateSpanned on the worker thread, then afterCreateSpanned on the main
	 * thread; postDrawableFromUrl may be called during parsing.
	 */
	interface Callback {
		/**
		 * 生成后需要提交
		 */
		@WorkerThread
		void onCreateSpanned(Spanned text);

		/**
		 * 完成后
		 */
		void afterCreateSpanned(Spanned text);

		/**
		 * post绘制从url
		 */
		void postDrawableFromUrl(IRichTextLoader runnable);
	}
}
