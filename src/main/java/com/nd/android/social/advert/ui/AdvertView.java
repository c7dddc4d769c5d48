/*
 * Shows a paged, auto-rotating advert banner that stays hidden until it has something to show.
 * refreshAsync runs FetchDataTask in the background, which reads an AdSimple from a cache keyed by
 * user, location, language and scope, or from the network. onRefreshUI then builds a new pager
 * adapter, dot indicator and close button from that data, or hides the view. A single-thread
 * scheduler advances mCurrentPageIndex every timeInterval seconds and posts a message, so
 * AdHandler moves the ViewPager on the handler's thread. AdsPageChangeListener maps edge positions
 * back to real pages, updates the dots and accessibility text, and pauses the timer while the user
 * drags.
 */
package com.nd.android.social.advert.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.pagesdk.bean.AdItem;
import com.nd.android.pagesdk.bean.AdSimple;
import com.nd.android.pagesdk.service.AdService;
import com.nd.android.social.audiorecorder.util.common.NetWorkUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import utils.AfWebViewUtils;
import utils.LanguageUtils;
import utils.urlParam.UrlMacroparameterUtils;

/**
 * 广告视图
 */
public class AdvertView extends RelativeLayout {

	/**
	 * Message code for a timer page move; stopTimer removes any still queued so no page change
	 * lands after the timer stops.
	 */
	private static final int MSG_FOR_CANCEL = 1;
	private Context mContext;
	private String mCurLanguage;
	
	private RelativeLayout mRlViewContainer;
	private ViewPager mViewPager;
	private LinearLayout mPagerIndicator;
	private ImageView ivCloseBtn;
	
	/**
	 * Pager position the timer moves to next; onPageSelected keeps it equal to the shown page and
	 * AdHandler reads it when applying a move.
	 */
	public int mCurrentPageIndex;
	/**
	 * A shut-down executor cannot be restarted, so startTimer builds a new one each time.
	 */
	private ScheduledExecutorService mSchedule;
	
	private AdvertPagerAdapter mPageAdapter;
	private AdHandler mHandler;
	/**
	 * Last result that had items and was not closed; stays null until a refresh succeeds, which
	 * startPlayAdvert and onAttachedToWindow check before starting the timer.
	 */
	private AdSimple mData;
	private OnAdvertItemDefaultClickedListener mOnAdvertItemDefaultClickedListener;
	private UrlMacroparameterUtils.UrlParamValue mUrlParamValue;
	private OnAdvertViewClosedListener mOnAdvertViewClosedListener;
	private AdService mAdService;
	/**
	 * Filled lazily by getCurUid; zero or less means no user id has been found yet.
	 */
	private long uid;
	
	private View mMoreView;
	private boolean mbNeedMoreView;

    /**
     * initPageIndicator reads this when data arrives, so it must be changed before a refresh to
     * affect the dots.
     */
    private int mAdvertIndicatorPointBgRes = R.drawable.advert_indicator_point_selector;
	public AdvertView(Context context) {
		this(context, null);
	}

	public AdvertView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mAdService = new AdService();
		// The handler binds to the looper of the thread that builds the view, so timer ticks from
		// the scheduler thread are applied there.
		mHandler = new AdHandler(this);
		initView(context);
	}

	private OnViewPagerTouchListener mOnViewPagerTouchListener;


	public OnViewPagerTouchListener getOnViewPagerScroll() {
		return mOnViewPagerTouchListener;
	}

	public void setOnViewPagerScroll(OnViewPagerTouchListener onViewPagerScroll) {
		this.mOnViewPagerTouchListener = onViewPagerScroll;
	}

	public void setOnAdvertItemDefaultClickedListener(
			OnAdvertItemDefaultClickedListener onAdvertItemClickedListener) {
		this.mOnAdvertItemDefaultClickedListener = onAdvertItemClickedListener;
	}




	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.advert_widget_view, this, true);
		
		mPagerIndicator = (LinearLayout) findViewById(R.id.advert_ll_indicator);
		ivCloseBtn = (ImageView) findViewById(R.id.advert_iv_close);
		ivCloseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onAdvertViewClose();
			}
		});
		
		mRlViewContainer = (RelativeLayout) findViewById(R.id.rlViewContainer);
		mViewPager = (ViewPager) findViewById(R.id.advert_view_pager);
		
		mViewPager.setFocusable(true); // 滑动广告时，拦截事件
		// An empty adapter is set so the pager has one before data arrives; onRefreshUI replaces
		// it.
		mPageAdapter = new AdvertPagerAdapter(context);
		mPageAdapter.setOnAdvertItemClickedListener(mOnAdvertItemClickedListener);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(new AdsPageChangeListener());
		setVisibility(GONE);

		// Forwards the four touch phases to the optional listener and returns false, so the pager
		// still handles the gesture itself.
		mViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 手指按下屏幕
						if(mOnViewPagerTouchListener != null){
							mOnViewPagerTouchListener.OnTouchDown(v,event);
						}

						break;
					case MotionEvent.ACTION_UP:// 手指抬起 停止触控

						if(mOnViewPagerTouchListener != null){
							mOnViewPagerTouchListener.OnTouchUp(v, event);
						}
						break;
					case MotionEvent.ACTION_MOVE:// 当手指移动的时候

						if(mOnViewPagerTouchListener != null){
							mOnViewPagerTouchListener.OnTouchMove(v, event);
						}
						break;
					case MotionEvent.ACTION_CANCEL: // 取消事件
						if(mOnViewPagerTouchListener != null){
							mOnViewPagerTouchListener.OnTouchCancel(v, event);
						}
						break;
				}

				return false;
			}
		});

		// 适配无障碍模式
		this.setFocusable(true);
		// The pager is kept out of accessibility; this view instead carries a content description
		// that onPageSelected sets and announces.
		mViewPager.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
	}
	
	public void refreshAsync(String location){
		refreshAsync("", location, false);
	}
	
	public void refreshAsync(String category, String location){
		refreshAsync(category,location,false);
	}
	
	public void refreshAsync(String location, boolean bNeedMoreView){
		refreshAsync("", location, bNeedMoreView);
	}
	

	
	public void refreshAsync(String category, String location, boolean bNeedMoreView){
		refreshAsync(category,location,bNeedMoreView,"0","0");
	}
	/**
	 * The language is captured at call time so the cache lookup and the locale saved with new data
	 * match what was requested. Task arguments are, in order, category, location, language,
	 * scopeType and scopeId; the shorter overloads pass an empty category, no extra view and scope
	 * "0".
	 */
	public void refreshAsync(String category, String location, boolean bNeedMoreView, String scopeType, String scopeId){
		this.mbNeedMoreView = bNeedMoreView;
		this.mCurLanguage = ClientResourceUtils.getAppMafAcceptLanguage();
		new FetchDataTask().execute(category, location, mCurLanguage, scopeType,scopeId);
	}
	
	private class FetchDataTask extends AsyncTask<String, Void, AdSimple> {

		
		@Override
		protected AdSimple doInBackground(String... args) {
			// The cache key uses uid, location, language and scope; the category is used only for
			// the network fetch.
			AdSimple cacheAd = mAdService.getAdSimpleCache(getCurUid(),args[1], args[2], args[3], args[4]);
			AdSimple adData = cacheAd;
			try {
				// Expired cache with network refetches and overwrites that cache row; a valid
				// cache, or an expired one while offline, is used as is; no cache with network
				// fetches and inserts; no cache while offline leaves null, which hides the view.
				if(cacheAd != null){
					if(isOutOfTime(mContext, cacheAd.getCachedDeadline()) && 
							NetWorkUtils.judgeNetWorkStatus(mContext)){
						AdSimple newData = mAdService.getAdSimple(args[0], args[1], args[3], args[4]);
						if(newData != null){
							newData.setUid(getCurUid());
						}
						mAdService.updateAdCache(cacheAd.getId(),newData);
						adData = newData;
					} else {
						adData = cacheAd;
					}
				} else {
					if(NetWorkUtils.judgeNetWorkStatus(mContext)){
						AdSimple newData = mAdService.getAdSimple(args[0], args[1], args[3], args[4]);
						if(newData != null){
							newData.setLocale(AdvertView.this.mCurLanguage);
							newData.setUid(getCurUid());
						}
						mAdService.insertAdCache(newData);
						adData = newData;
					}
				}
			} catch (DaoException e) {
				// adData already holds the cached value, or null, and the new data is assigned
				// only after the cache call returns, so a DaoException falls back to the cache.
				Log.e("@@@", "FetchDataTask error: "+e.getMessage());
				ThrowableExtension.printStackTrace(e);
			}
			
			return adData;
		}
		
		/**
		 * Parses a deadline with milliseconds and a numeric zone offset, and reports expiry when
		 * now is at or past it. A parse failure returns false, so the cached data is kept. The
		 * toast is posted to the handler because this runs on the background thread.
		 */
		private boolean isOutOfTime(Context mContext, String cachedDeadline) {
			boolean res = false;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
				Date cachedTime = sdf.parse(cachedDeadline);
				Calendar curTime = Calendar.getInstance();
				curTime.setTime(cachedTime);
				long time = curTime.getTimeInMillis();
				Log.d("@@@", (System.currentTimeMillis()>=time)+" 缓存过期时间: "+curTime.getTime().toLocaleString());
				res = System.currentTimeMillis()>=time;
			} catch (ParseException e) {
				final Context toastContext = mContext;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(toastContext, "server time formate error!", Toast.LENGTH_LONG).show();
					}
				});
				ThrowableExtension.printStackTrace(e);
			}
			return res;
		}

		@Override
		protected void onPostExecute(AdSimple adData) {
			onRefreshUI(adData);
		}
		
	}
	
	/**
	 * Runs on the main thread from onPostExecute. The timer is stopped first, so ticks computed
	 * for the old adapter cannot act on the new one.
	 */
	private void onRefreshUI(AdSimple adData) {
		stopTimer();
		if(adData == null || adData.getItems()==null || adData.getItems().size()==0 || adData.isClosed()){
			setVisibility(View.GONE);
			return ;
		}

		mData = adData;
		if(mData.getCloseFlag()==1){
			ivCloseBtn.setVisibility(View.VISIBLE);
		} else {
			ivCloseBtn.setVisibility(View.GONE);
		}
		
		// 适配阿拉伯语言
		if(LanguageUtils.isArabic()){
			// The item list is reversed in place, so the first item ends up at the far end of the
			// pager for right-to-left reading.
			Collections.reverse(adData.getItems());
		}
		
		mPageAdapter = new AdvertPagerAdapter(mContext, adData.getItems());
		mPageAdapter.setOnAdvertItemClickedListener(mOnAdvertItemClickedListener);
		mViewPager.setAdapter(mPageAdapter);
		
		initPageIndicator(mPageAdapter.getActualCount());
		int initPos = 0;
		// 适配阿拉伯语
		if(LanguageUtils.isArabic()){
			// With several items the real pages are positions 1 to the actual count. Left-to-right
			// starts at 1; Arabic starts at the last position, which holds the first item after
			// the reversal. For example, 3 items give 1 or 3, and a single item gives 0.
			initPos = mPageAdapter.getActualCount() > 1 ? mPageAdapter.getActualCount() : 0;
		} else {
			initPos = mPageAdapter.getActualCount() > 1 ? 1 : 0;
		}
		mViewPager.setCurrentItem(initPos, false);
		
		// This relies on the parent having set layout params; the height set here is overridden in
		// onMeasure when the data has both width and height.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = mData.getHeight();
		setVisibility(View.VISIBLE);
		// When not yet attached, onAttachedToWindow starts the timer instead.
		if(getWindowToken() != null){
			startTimer(mData.getTimeInterval());
		}
		
		// The first time, the extra view is obtained from the event's "button" result and added
		// once. Later refreshes hand the same view back through the same event instead of adding
		// another.
		if(mbNeedMoreView){
			if(mMoreView == null){
				MapScriptable[] bloNewBtn = AppFactory.instance().triggerEventSync(mContext, "event_pblcomponent_get_sign_view", null);
				if(null != bloNewBtn && bloNewBtn.length > 0){
					Object button = bloNewBtn[0].get("button");
					if(button instanceof View){
						mMoreView= (View)bloNewBtn[0].get("button");
						mRlViewContainer.addView(mMoreView);
					}
				}
			} else {
				MapScriptable params = new MapScriptable<>();
				params.put("button",mMoreView);
				AppFactory
						.instance()
						.triggerEventSync(
								mContext,"event_pblcomponent_get_sign_view",params);
			}
		}
	}
	
	/**
	 * Default click path: the before callback runs, macro parameters are replaced, and the
	 * component resolves the URL. A valid web URL opens in a web view; any other URL is routed as
	 * an app page. The after callback then receives the resolved URL.
	 */
	private OnAdvertItemClickedListener mOnAdvertItemClickedListener = new OnAdvertItemClickedListener() {
		
		@Override
		public void onClicked(AdItem item, String clickedUrl) {
			if(mOnAdvertItemDefaultClickedListener!=null){
				mOnAdvertItemDefaultClickedListener.onBeforeClicked(item,clickedUrl);
			}
			
			// 先替换宏参数
			String urlReplace = UrlMacroparameterUtils.replaceUrlParam(clickedUrl, mUrlParamValue);
			String url = UrlMacroparameterUtils.getUrlReplaceResultFromComponent(getContext(), urlReplace);
			if(WebViewActivity.isValidUrl(url)){
				AfWebViewUtils.startAfWebView(mContext, url);
			} else {
				AppFactory.instance().goPage(getContext(), url);
			}
			
			if(mOnAdvertItemDefaultClickedListener!=null){
				mOnAdvertItemDefaultClickedListener.onAfterClicked(item,url);
			}
		} 
	};
    /**
     * The adapter receives this listener in onRefreshUI, so a replacement takes effect on the next
     * refresh.
     */
    public void setOnAdvertItemClickedListener(OnAdvertItemClickedListener l) {
        this.mOnAdvertItemClickedListener = l;
    }
    
    public void setUrlParamValue(UrlMacroparameterUtils.UrlParamValue urlParamValue){
    	mUrlParamValue = urlParamValue;
    }
    
    public interface OnAdvertItemClickedListener {
    	public void onClicked(AdItem item,String url);
    }
    
    public interface OnAdvertItemDefaultClickedListener {
    	public void onBeforeClicked(AdItem item,String url);
    	
    	public void onAfterClicked(AdItem item,String url);
    	
    }
    
    public void setOnAdvertViewClosedListener(OnAdvertViewClosedListener l){
    	mOnAdvertViewClosedListener = l;
    }
    
    public interface OnAdvertViewClosedListener {
    	public void onClosed();
    }
    
    /**
     * The close button is only shown after data loads, so mData is set here. The closed flag is
     * stored through AdService, and onRefreshUI hides any data flagged closed.
     */
    private void onAdvertViewClose(){
		setVisibility(View.GONE);
		mData.setIsClosed(true);
		mAdService.updateAdCloseState(mData);
		stopTimer();
		if(mOnAdvertViewClosedListener!=null){
			mOnAdvertViewClosedListener.onClosed();
		}
	}

	/**
	 * Runs on the scheduler thread and only computes the next index; the page change itself
	 * happens in AdHandler. Left-to-right counts up and goes back to 1 at getCount(). Arabic
	 * counts down and goes to the actual count below 0. A move onto an edge position, such as 0 or
	 * the actual count plus one, is remapped by onPageSelected without animation.
	 */
	private class AdsTimerTask implements Runnable {
		@Override
		public void run() {
			synchronized (mViewPager) {
				if (mPageAdapter.getCount() > 0) {
					if(LanguageUtils.isArabic()){
						mCurrentPageIndex = mCurrentPageIndex-1;
						if (mCurrentPageIndex < 0)
							mCurrentPageIndex = mPageAdapter.getActualCount();
					} else {
						mCurrentPageIndex = mCurrentPageIndex+1;
						if (mCurrentPageIndex >= mPageAdapter.getCount())
							mCurrentPageIndex = 1;
					}
					mHandler.obtainMessage(MSG_FOR_CANCEL).sendToTarget();					
				}
			}
		}
	}
	
	/**
	 * Counts starts minus stops; used only in the log lines.
	 */
	int tcount =0 ; 
	/**
	 * The interval is in seconds, and the first tick comes one interval after the start. A zero or
	 * negative interval leaves any running timer as it is.
	 */
	public void startTimer(int interval) {
		if (interval > 0) {
			stopTimer();
			mSchedule = Executors.newSingleThreadScheduledExecutor();
			mSchedule.scheduleAtFixedRate(new AdsTimerTask(), interval,
					interval, TimeUnit.SECONDS);
			Log.d("@@@", "startTimer: "+(++tcount));
		}
	}
	
	public void startPlayAdvert(){
		if(mData!=null){
			startTimer(mData.getTimeInterval());
		}
	}
	
	/**
	 * This can be called repeatedly. Shutting down lets a tick that is already running finish, and
	 * its queued message is then removed by the line below.
	 */
	public void stopTimer() {
		if (mSchedule != null && !mSchedule.isShutdown()) {
			mSchedule.shutdown();
			Log.d("@@@", "stopTimer: "+(--tcount));
		}
		mHandler.removeMessages(MSG_FOR_CANCEL);
	}
	
	public void stopPlayAdvert(){
		stopTimer();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Height follows width at the data's aspect ratio; for example, data 640x320 gives a ratio
		// of 2, so a width of 720 gets a height of 360.
		if(mData.getWidth()!=0&&mData.getHeight()!=0){
			float size = 1.0f*mData.getWidth()/mData.getHeight();
			int w = MeasureSpec.getSize(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w/size), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		try {
			/*
			 * 调整 AdvertView 相对位置的View, 达到业务视觉效果
			 * 1.当 AdvertView 高度大于某个值，W-签到按钮位于其右下角
			 * 2.当 AdvertView 高度小于等于某个值，W-签到按钮位于其正右方
			 */
			if (null != mMoreView) {
				LayoutParams mlp = ((LayoutParams) mMoreView.getLayoutParams());

				if ( mlp == null) {
					mlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}
				mlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				mlp.rightMargin = (int) mContext.getResources().getDimension(R.dimen.advert_more_view_right_margin);
				
				// addRule with 0 clears the rule for the other layout, so switching between
				// heights never leaves both vertical rules set; -1 is RelativeLayout.TRUE.
				if (h <= 202) {
					mlp.bottomMargin = 0;
					mlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					mlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				} else {
					mlp.bottomMargin = 51;
					mlp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
					mlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				}
				mMoreView.setLayoutParams(mlp);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	/**
	 * The weak reference keeps queued messages from holding the view alive. Each message just
	 * applies the current mCurrentPageIndex.
	 */
	private static class AdHandler extends Handler {

		private WeakReference<AdvertView> mAdsView;

		public AdHandler(AdvertView adsView) {
			this.mAdsView = new WeakReference<>(adsView);
		}

		@Override
		public void handleMessage(Message msg) {
			AdvertView adsView = mAdsView.get();
			if (adsView != null) {
				adsView.mViewPager.setCurrentItem(adsView.mCurrentPageIndex);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.d("@@@", "onAttachedToWindow");
		if(mData!=null){
			startTimer(mData.getTimeInterval());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.d("@@@", "onDetachedFromWindow");
		stopTimer();
	}
	
	private class AdsPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Set by a drag, so that IDLE restarts the timer only after user scrolls, not after timer
		 * or programmatic moves.
		 */
		boolean isManual;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Only with more than one real page. With 3 pages, position 0 maps to 3 and position 4
			// maps to 1, and the dot index is position minus one.
			if(mPageAdapter.getActualCount()>1){
				if (position < 1) {
					position = mPageAdapter.getActualCount();
				} else if (position > mPageAdapter.getActualCount()) {
					position = 1;
				}
				mViewPager.setCurrentItem(position,false);
				mCurrentPageIndex = position;
				setPageIncicatorCursor(position-1);

				// 添加消息语音提示
				String contentDes = String.format(getContext().getString(R.string.social_advert_content), position, mPageAdapter.getActualCount());
				setContentDescription(contentDes);
				announceForAccessibility(contentDes);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				if (isManual) {
					startTimer(mData.getTimeInterval());
					isManual = false;
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isManual = true;
				stopTimer();
				break;
			default:
				break;
			}

		}
	}

	
	/**
	 * Caches the first positive uid. It returns 0 while no user is logged in and tries again on
	 * the next call.
	 */
	private long getCurUid(){
		if(uid<=0 && UCManager.getInstance().getCurrentUser()!=null && UCManager.getInstance().getCurrentUser().getUser()!=null){
			uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
		}
		return uid;
	}

    public int getAdvertIndicatorPointBgRes() {
        return mAdvertIndicatorPointBgRes;
    }

    public void setAdvertIndicatorPointBgRes(int advertIndicatorPointBgRes) {
        this.mAdvertIndicatorPointBgRes = advertIndicatorPointBgRes;
    }

    /**
     * Rebuilds one dot per real item and selects the first. With 0 or 1 items the indicator is
     * hidden and the old dots stay in place.
     */
    private void initPageIndicator(int count) {
        if (count > 1) {
            mPagerIndicator.removeAllViews();
            for (int index = 0; index < count; index++) {
                View pointView = new View(mContext);
                pointView.setBackgroundResource(mAdvertIndicatorPointBgRes);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.weibo_ads_point_size), (int)mContext.getResources().getDimension(R.dimen.weibo_ads_point_size));
                lp.leftMargin = 5;
                lp.rightMargin = 5;
                pointView.setLayoutParams(lp);
                mPagerIndicator.addView(pointView);
            }
            setPageIncicatorCursor(0);

            if (mPagerIndicator.getVisibility() != View.VISIBLE)
                mPagerIndicator.setVisibility(View.VISIBLE);
        } else {
            if (mPagerIndicator.getVisibility() == View.VISIBLE)
                mPagerIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The index is taken modulo the dot count. Arabic mirrors it, so with 3 dots, cursor 2 selects
     * dot 0 and cursor 0 selects dot 2.
     */
    private void setPageIncicatorCursor(int selectedPosition) {
        if (mPagerIndicator.getVisibility() == View.VISIBLE) {
            int curPos = selectedPosition % mPagerIndicator.getChildCount();

            // 适配阿拉伯语言
            if (LanguageUtils.isArabic()) {
                int len = mPagerIndicator.getChildCount();
                for (int i = 0; i < len; i++) {
                    View view = mPagerIndicator.getChildAt(i);
                    view.setSelected(curPos == (len - i - 1));
                }
            } else {
                int len = mPagerIndicator.getChildCount();
                for (int i = 0; i < len; i++) {
                    View view = mPagerIndicator.getChildAt(i);
                    view.setSelected(curPos == i);
                }
            }
        }
    }

    /**
     * Receives the pager's raw touch phases; a callback cannot consume the event.
     */
    public interface OnViewPagerTouchListener{


		void OnTouchDown(View view,MotionEvent motionEvent);
		void OnTouchUp(View view,MotionEvent motionEvent);
		void OnTouchMove(View view,MotionEvent motionEvent);
		void OnTouchCancel(View view,MotionEvent motionEvent);

	}
}
