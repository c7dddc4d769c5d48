/*
 * A TextView that renders HTML containing images and LaTeX. setHtmlFromString(Config) cancels any
 * running parse, adds spaces between adjacent dollar signs, and starts LoadHtmlTask with this view
 * as both callback and LaTeX click listener. The result is set as the text on the main thread, and
 * link handling is then switched to LocalLinkMovementMethod. Image loads requested during parsing
 * are wrapped in PostAsyncTask, whose main-thread step runs the loader with this view as
 * Refreshable and Resizeable. Both kinds of task start through executeAsyncTask.
 */
package com.velsavan.android.rt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.support.v4.os.AsyncTaskCompat;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.rt.base.LinkHitable;
import com.velsavan.android.rt.base.Logger;
import com.velsavan.android.rt.getter.LocalLinkMovementMethod;
import com.velsavan.android.rt.getter.Refreshable;
import com.velsavan.android.rt.getter.Resizeable;
import com.velsavan.android.rt.loader.IRichTextLoader;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * <p>富文本view</p>
 *
 */
public class RichTextView extends JellyBeanSpanFixTextView implements LinkHitable,
		Refreshable, Resizeable, LoadHtmlTask.Callback, ClickableImageSpan.OnClickListener {
	/**
	 * Reset at the start of every touch event and raised through setLinkHit, so it only describes
	 * the current event.
	 */
	private boolean mIsLinkHit = false;//用于标志scroll和点击
	protected boolean mIsConsumeNonUrlClicks = false;//用于标志scroll和点击
	private LoadCallback mLoadCallback;//回调,用于多次刷新等操作

	private Drawable mImageLoading; 
	private Drawable mImageError; 
	/**
	 * The same default is used when the XML attribute is missing; the value is passed as-is to
	 * AlignImageSpan.
	 */
	private int mImageAlign = 2;
	private Executor mSpeExecutor;
	private OnLatexClickListener mOnLatexClickListener;
	private AsyncTask<Object, Object, Spanned> mTask;

	public RichTextView(Context context) {
		super(context);
		init(context, null);
	}

	public RichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RichTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void init(Context ctx, AttributeSet attrs) {
		if (attrs != null) {
			// Attributes are read by index 0, 1 and 2 of the styleable array, so the order
			// declared there must match these reads.
			TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.RichTextView);
			if (ta != null) {
				this.mImageAlign = ta.getInteger(0, 2);

				this.mImageLoading = ta.getDrawable(1);
				this.mImageError = ta.getDrawable(2);
				ta.recycle();
			}
		}
	}
	
	/**
	 * 用于处理scroll和点击事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.mIsLinkHit = false;
		boolean res = super.onTouchEvent(event);
		if (this.mIsConsumeNonUrlClicks) {
			return res;
		}
		// When no link was hit this returns false, letting the gesture pass to a parent such as a
		// scrolling container.
		return this.mIsLinkHit;
	}

	@Override
	public void onCreateSpanned(Spanned text) {
		if (this.mLoadCallback != null) {
			this.mLoadCallback.onCreateSpanned(text);
		}
	}

	@Override
	public void afterCreateSpanned(Spanned text) {
		// Called from LoadHtmlTask.onPostExecute, so this runs on the main thread.
		this.setText(text);
		// 重新设置MovementMethod
		this.setMovementMethod(LocalLinkMovementMethod.getInstance());
	}

	@Override
	public void postDrawableFromUrl(IRichTextLoader runnable) {
		// Each image load gets its own PostAsyncTask, which goes through the same executor as the
		// parse task.
		this.executeAsyncTask(new PostAsyncTask(runnable, this));
	}

	@Override
	public void onLatexClick(String latex) {
		if (this.mOnLatexClickListener != null) {
			this.mOnLatexClickListener.onLatexClick(latex);
		}
	}

	//set html------------------------------xxxxxxxxxxxxx分割线xxxxxxxxxxxxxx------------------------
	/**
	 * 设置数据
	 *
	 * @param html html数据
	 */
	public void setHtmlFromString(String html) {
		// None of these overloads sets a LaTeX listener, so the previously set listener stays in
		// place.
		this.setHtmlFromString(new Config.Builder()
				.setHtml(html)
				.build());
	}

	public void setHtmlFromString(String html, boolean useLocalDrawables) {
		this.setHtmlFromString(new Config.Builder()
				.setHtml(html)
				.setUseLocalDrawables(useLocalDrawables)
				.build());
	}

	public void setHtmlFromString(String html, @NonNull LoadCallback callback) {
		this.setHtmlFromString(new Config.Builder()
				.setHtml(html)
				.setLoadCallback(callback)
				.build());
	}

	public void setHtmlFromString(String html, @Nullable LoadCallback callback,
								  boolean useLocalDrawables) {
		this.setHtmlFromString(new Config.Builder()
				.setHtml(html)
				.setUseLocalDrawables(useLocalDrawables)
				.setLoadCallback(callback)
				.build());
	}

	public void setHtmlFromString(Config config) {
		if (config == null) {
			return;
		}
		//如果此时处理了，则停止处理，
		if (this.mTask != null && !this.mTask.isCancelled()) {
			// cancel(true) can interrupt the worker, but a parse that has already finished may
			// still have called onCreateSpanned.
			this.mTask.cancel(true);
		}

		String html = config.getHtml();
		// Null or empty HTML clears the text but leaves mLoadCallback and the LaTeX listener
		// unchanged.
		if (html == null || html.isEmpty()) {
			this.setText("");
		} else {
			html = this.beforehandHtml(html);
			// The load callback is replaced even with null, whereas the LaTeX listener is replaced
			// only by a non-null value.
			this.mLoadCallback = config.getLoadCallback();
			if (config.getOnLatexClickListener() != null) {
				this.mOnLatexClickListener = config.getOnLatexClickListener();
			}
			// do parsing async此step异步执行
			this.mTask = new LoadHtmlTask(
					this.getContext(), html,
					this, this,
					config.isUseLocalDrawables(),
					this.mImageAlign
			);
			this.executeAsyncTask(this.mTask);
		}
	}

	/**
	 * 再处理一下html中的数据
	 */
	protected String beforehandHtml(String html) {
		// 在相邻的$之间插入空格
		return this.handleLatexProblemSymbols(html);
	}

	private String handleLatexProblemSymbols(String html) {
		// replaceAll takes regexes, and the escaped "\\$" in the replacement stops $ being read as
		// a group reference. Example: "a$$b" becomes "a$ $b", and "$</span><span>$" gains a space
		// between the spans.
		return html.replaceAll("\\$\\$", "\\$ \\$")
				.replaceAll("\\$</span><span>\\$", "\\$</span> <span>\\$");
	}

	protected void executeAsyncTask(AsyncTask task) {
		// The custom executor is used only when one is set on API 11 or higher; otherwise
		// AsyncTaskCompat runs the task in parallel on the shared pool.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && this.mSpeExecutor != null) {
			task.executeOnExecutor(this.mSpeExecutor);
			// full support in hc
		} else {
			AsyncTaskCompat.executeParallel(task);
		}
	}

	/**
	 * 设置自定义的线程池执行数据加载
	 *
	 * @param speExecutor {@link Executor}
	 */
	public void setSpeExecutor(Executor speExecutor) {
		this.mSpeExecutor = speExecutor;
	}

	@Override
	public boolean isLinkHit() {
		return this.mIsLinkHit;
	}

	@Override
	public void setLinkHit(boolean isHit) {
		this.mIsLinkHit = isHit;
	}

	@Override
	public int getLimitWidth() {
		// The width available for content, which image loaders can use to scale drawables.
		return this.getWidth() - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
	}

	@Override
	public void refresh() {
		this.doRefresh();
	}

	//刷新---------------------------------xxxx----------------------------------------分割线-----------------------------------xxxxx
	private void doRefresh() {
		// Setting the same text again makes the view measure and draw its spans anew after a
		// drawable has changed.
		CharSequence text = this.getText();
		this.setText(text);
		if (this.mLoadCallback != null) {
			this.mLoadCallback.onRefreshContent(text);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		//释放回调
		this.mLoadCallback = null;
	}

	/**
	 * These drawables are handed to image loaders through getLoadingRes and getErrorRes; they
	 * replace any drawables read from XML.
	 */
	public void setImageLoading(Drawable id) {
		this.mImageLoading = id;
	}

	public void setImageError(Drawable id) {
		this.mImageError = id;
	}

	public int getImageAlign() {
		return this.mImageAlign;
	}

	public void setImageAlign(int align) {
		this.mImageAlign = align;
	}

	@Override
	public Drawable getLoadingRes() {
		return this.mImageLoading;
	}

	@Override
	public Drawable getErrorRes() {
		return this.mImageError;
	}

	@Override
	public TextPaint getTextPaint() {
		return this.getPaint();
	}

	public void setOnLatexClickListener(OnLatexClickListener listener) {
		this.mOnLatexClickListener = listener;
	}

	//latex点击监听------------------------xxxxxxxxxxxxxxxxxxxxxx-------------------------------------
	public interface OnLatexClickListener {
		void onLatexClick(String latex);
	}

	/**
	 * 载入Html数据的回调
	 */
	public interface LoadCallback {

		/**
		 * 生成完毕之后需要做的事情，此方法执行在非主线程，
		 * 不允许在此方法中更新界面，
		 * 请使用 {@link android.os.AsyncTask#onPostExecute(Object)},
		 * 或者 {@link android.os.AsyncTask#onProgressUpdate(Object[])},
		 * 或者 {@link android.os.Handler#post(Runnable)} 方法，
		 * 在主线程内操作
		 *
		 * @param text Spanned
		 */
		@WorkerThread
		void onCreateSpanned(Spanned text);
		
		/**
		 * 内容刷新之后调用，
		 * 此方法在主线程，可以直接更新界面
		 */
		@UiThread
		void onRefreshContent(CharSequence text);
	}

	/*---------------------------------------------------------
	 * 基础配置：
	 * - html数据
	 * - 是否使用本地路径 
	 * - 回调
	 */
	public static class Config {

		private String mHtml;
		private boolean mUseLocalDrawables;// 是否使用本地路径，
		private LoadCallback mLoadCallback;
		private OnLatexClickListener mOnLatexClickListener;
		
		public String getHtml() {
			return this.mHtml;
		}

		public boolean isUseLocalDrawables() {
			return this.mUseLocalDrawables;
		}
		
		public LoadCallback getLoadCallback() {
			return this.mLoadCallback;
		}
		
		public OnLatexClickListener getOnLatexClickListener() {
			return this.mOnLatexClickListener;
		}
		
		public Config() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public static class Builder {
			private String mHtml;
			private boolean mUseLocalDrawables;
			private LoadCallback mLoadCallback;
			private OnLatexClickListener mOnLatexClickListener;

			public Builder() {
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			/**
			 * 应用配置
			 */
			private void apply(Config config) {
				// Each build() gets its own Config, so later Builder calls do not change a Config
				// already built.
				config.mHtml = this.mHtml;
				config.mUseLocalDrawables = this.mUseLocalDrawables;
				config.mLoadCallback = this.mLoadCallback;
				config.mOnLatexClickListener = this.mOnLatexClickListener;
			}

			/**
			 * html
			 */
			public Builder setHtml(String html) {
				this.mHtml = html;
				return this;
			}

			/**
			 * 是否使用本地drawable
			 */
			public Builder setUseLocalDrawables(boolean useLocalDrawables) {
				this.mUseLocalDrawables = useLocalDrawables;
				return this;
			}

			/**
			 * callback
			 */
			public Builder setLoadCallback(LoadCallback callback) {
				this.mLoadCallback = callback;
				return this;
			}

			/**
			 * latex 回调
			 */
			public Builder setOnLatexClickListener(OnLatexClickListener onLatexClickListener) {
				this.mOnLatexClickListener = onLatexClickListener;
				return this;
			}

			public Config build() {
				Config config = new Config();
				this.apply(config);
				return config;
			}
		}
	}
	
	/**
	 * doInBackground does nothing; the task only exists so the loader runs later on the main
	 * thread in onPostExecute. The host is held weakly and the loader strongly.
	 */
	private static class PostAsyncTask extends AsyncTask<Object, Void, Void> {
		
		private IRichTextLoader mLoader;
		private WeakReference<RichTextView> mHost;
		
		public PostAsyncTask(IRichTextLoader loader, RichTextView host) {
			mLoader = loader;
			mHost = new WeakReference<RichTextView>(host);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected Void doInBackground(Object... arg0) {
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Logger.v("load run:"+mLoader);
			if (mHost.get() != null) {
				RichTextView host = mHost.get();
				// The host is passed twice because it serves the loader both as Refreshable and as
				// Resizeable.
				mLoader.onImageLoader(host.getContext(), host, host);
			}
		}
	}
}
