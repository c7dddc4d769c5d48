/*
 * Stacks an advert banner, an optional newcomer view framed by two dividers, and one row per
 * hot-list entry in a vertical LinearLayout. setHotWbTopInfoList removes the old rows, which are
 * the children implementing HotTopInfoSetter. It takes each row from a weak per-topId cache or
 * creates one by entry type, binds it, and hides the break line on the last row. bindFreshManViews
 * inserts the newcomer view at index 2 with dividers at 1 and 3, and a layout listener keeps those
 * dividers in step with the advert's and the rows' visibility. Advert clicks fill user macros into
 * the URL, then open a web view or an app page, with before and after hooks around the navigation.
 */
package com.nd.android.weiboui.widget.hottop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.nd.android.pagesdk.bean.AdItem;
import com.nd.android.social.advert.ui.AdvertView;
import com.nd.android.weibo.bean.hot.HotWbTopInfo;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.android.weiboui.utils.common.WeiboUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLayoutUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.commonResource.activity.WebViewActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import utils.AfWebViewUtils;
import utils.EventAspect;
import utils.urlParam.UrlMacroparameterUtils;
import utils.urlParam.UrlMacroparameterUtils.UrlParamValue;

public class HotTopLayout extends LinearLayout {

	/**
	 * Added first in the constructor, so the banner sits at child index 0; addFreshManViews
	 * depends on this when it inserts at indices 1 to 3.
	 */
	private AdvertView advertView;

	private View freshManView;

	/**
	 * The list from the last call, with scope parameters appended when the square menu has a
	 * my-school scope.
	 */
	private List<HotWbTopInfo> hotWbTopInfos;

	/**
	 * Maps topId to its row view through weak references, so a later refresh with the same id
	 * reuses a still-reachable view without the cache keeping it alive by itself. Entries are only
	 * overwritten, never removed.
	 */
	private HashMap<String, WeakReference<View>> topViewCache = new HashMap<String, WeakReference<View>>();

	/**
	 * Called automatically by the advert view's default handling, and called by hand from
	 * advertItemClickedListener around its own navigation.
	 */
	AdvertView.OnAdvertItemDefaultClickedListener advertDefaultClickedListener;
	/**
	 * Both dividers stay null until addFreshManViews creates them; the close listener null-checks
	 * advertTipView for that reason.
	 */
	private View advertTipView = null;
	private View secondaryTipView = null;

	public HotTopLayout(Context context) {
		this(context, null);
	}

	public HotTopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HotTopLayout(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		advertView = new AdvertView(context);
		addView(advertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		advertDefaultClickedListener = new AdvertView.OnAdvertItemDefaultClickedListener() {
			/**
			 * 消息开始被处理前 回调
			 */
			@Override
			public void onBeforeClicked(AdItem adItem, String qAdRuntimeMessage) {
			}

			/**
			 * 消息被默认处理后 回调
			 */
			@Override
			public void onAfterClicked(AdItem adItem, String qAdRuntimeMessage) {
				EventAspect.statisticsEvent(context, "social_weibo_square_view_ads", null);
			}

		};
		advertView.setOnAdvertItemDefaultClickedListener(advertDefaultClickedListener);

		// advertItemClickedListener is a field initializer, which runs right after super(), so it
		// is already non-null at this point.
		advertView.setOnAdvertItemClickedListener(advertItemClickedListener);

		advertView.setOnAdvertViewClosedListener(new AdvertView.OnAdvertViewClosedListener() {
			@Override
			public void onClosed() {
				if (advertTipView != null && advertTipView.getVisibility() == View.VISIBLE) {
					advertTipView.setVisibility(View.GONE);
				}
			}
		});
	}

	public void refreshAdvert(String userName, String microblogScopeType, String microblogScopeId) {
		// Passes the inverse of PROPERTY_ADVERT_NEED_MORE_VIEW_HIDE as the third argument.
		advertView.refreshAsync("MICROBLOG", userName, WeiboComponent.PROPERTY_ADVERT_NEED_MORE_VIEW_HIDE ? false : true,
				microblogScopeType, microblogScopeId);
	}

	public void setHotWbTopInfoList(List<HotWbTopInfo> hotWbTopInfoList, MicroblogScope scope) {
		// Scope parameters are appended only when the square menu contains a my-school scope;
		// otherwise the list is used as given.
		if (MicroblogScopeUtils.findMySchoolScope(SquareMenuManager.INSTANCE.getSquareItemList()) != null) {
			this.hotWbTopInfos = WeiboUtils.appendScopeParams(getContext(), hotWbTopInfoList, scope);
		} else {
			this.hotWbTopInfos = hotWbTopInfoList;
		}
		// A null list is logged and the method returns before removeTopViews, so the rows already
		// shown stay on screen.
		if (hotWbTopInfos == null) {
			WeiboLog.error(HotTopLayout.class.getSimpleName(), "setHotWbTopInfoList null");
			return;
		}

		// Only row views are removed; the advert, the newcomer view and the dividers stay in
		// place.
		removeTopViews();

		if (!hotWbTopInfos.isEmpty()) {
			int hotCount = hotWbTopInfos.size();
			for (int i = 0; i < hotCount; i++) {
				HotWbTopInfo hotWbTopInfo = hotWbTopInfos.get(i);
				// Returns null for an entry whose type is neither 0 nor 1, and such entries are
				// skipped.
				View view = obtainTopView(getContext(), hotWbTopInfo);
				if (view != null) {
					view.setTag(hotWbTopInfo.getTopId());
					addView(view);
					if (view instanceof HotTopInfoSetter) {
						HotTopInfoSetter setter = (HotTopInfoSetter) view;
						setter.setHotWbTopInfo(hotWbTopInfo, scope);

						// Only the last row hides its break line. With 3 entries, rows 0 and 1
						// show one and row 2 does not; a single entry shows none.
						if (hotCount == 1 || i == hotCount - 1) {
							setter.setShowBreakLine(false);
						} else {
							setter.setShowBreakLine(true);
						}

					}
				}
			}
		}
	}

	private void removeTopViews() {
		int count = getChildCount();
		// Iterates backwards so that removing a child does not shift the indices still to be
		// visited.
		for (int i = count - 1; i >= 0; i--) {
			View view = getChildAt(i);
			if (view instanceof HotTopInfoSetter) {
				removeView(view);
			}
		}
	}

	public void setAdvertViewToRepalceHttp() {
		UrlParamValue urlParamValue = getUrlParamValue();
		advertView.setUrlParamValue(urlParamValue);
	}

	/**
	 * Built fresh on each call, so it carries whichever user is current at click time.
	 */
	final UrlParamValue getUrlParamValue() {
		UrlParamValue urlParamValue = new UrlParamValue();
		urlParamValue.toUid = WeiboConfig.getCurrentUid();
		urlParamValue.displayName = WeiboConfig.getCurrentUserName();
		return urlParamValue;
	}

	private AdvertView.OnAdvertItemClickedListener advertItemClickedListener = new AdvertView.OnAdvertItemClickedListener() {
		@Override
		@RbacCheck(code = "com.nd.social.weibo_ad", componentId = "com.nd.social.weibo")
		public void onClicked(final AdItem adItem, final String url) {
			if (advertDefaultClickedListener != null) {
				advertDefaultClickedListener.onBeforeClicked(adItem, url);
			}
			// Replacement runs in two steps: user macros first, then the component-level rewrite
			// of the result.
			String replacedUrl = UrlMacroparameterUtils.replaceUrlParam(url, getUrlParamValue());
			String targetUrl = UrlMacroparameterUtils.getUrlReplaceResultFromComponent(getContext(), replacedUrl);
			// Valid web URLs open in the in-app web view; anything else is handed to goPage as a
			// page URI.
			if (WebViewActivity.isValidUrl(targetUrl)) {
				AfWebViewUtils.startAfWebView(getContext(), targetUrl);
			} else {
				AppFactory.instance().goPage(getContext(), targetUrl);
			}
			if (advertDefaultClickedListener != null) {
				// The after-hook receives the resolved target URL, not the raw advert URL, and it
				// logs a statistics event.
				advertDefaultClickedListener.onAfterClicked(adItem, targetUrl);
			}
		}
	};

	/**
	 * A live cached view for the topId wins regardless of type. Otherwise type 1 creates a
	 * HotTopWeiboView and type 0 creates a HotTopOtherView, both cached; any other type or a null
	 * entry yields null.
	 */
	private View obtainTopView(Context context, HotWbTopInfo hotWbTopInfo) {
		View view = null;
		if (hotWbTopInfo != null) {
			String topId = hotWbTopInfo.getTopId();
			WeakReference<View> weakReference = topViewCache.get(topId);
			if (weakReference != null && weakReference.get() != null) {
				view = weakReference.get();
			} else if (hotWbTopInfo.getTopType() == 1) {
				view = HotTopWeiboView.createView(context);
				topViewCache.put(topId, new WeakReference<View>(view));
			} else if (hotWbTopInfo.getTopType() == 0) {
				view = HotTopOtherView.createView(context);
				topViewCache.put(topId, new WeakReference<View>(view));
			}
		}
		return view;
	}

	public void startAdvertPlay() {
		advertView.startPlayAdvert();
	}

	public void stopAdvertPlay() {
		advertView.stopPlayAdvert();
	}

	public void bindFreshManViews(MapScriptable[] mapScriptables) {
		// Binds only once, since any call after freshManView is set is ignored. Only the first
		// element is read, and its "newer_view" value must be a View.
		if (freshManView == null && mapScriptables != null && mapScriptables.length != 0) {
			MapScriptable mapScriptable = mapScriptables[0];
			if (mapScriptable != null) {
				Object newerObject = mapScriptable.get("newer_view");
				if (newerObject instanceof View) {
					freshManView = (View) newerObject;
					// The dividers are inserted before the listener is registered, so they exist
					// when updateTipVisibility first runs.
					addFreshManViews();
					// Fires on every layout pass of the tree and is never removed, so divider
					// visibility is re-evaluated continuously.
					freshManView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							updateTipVisibility();
						}
					});
				}
			}
		}
	}

	/**
	 * When the newcomer view is visible, the upper divider follows the advert and the lower one
	 * shows if any row is visible. When it is hidden, both dividers are hidden.
	 */
	private void updateTipVisibility() {
		if (freshManView != null) {
			if (freshManView.getVisibility() == View.VISIBLE) {
				if (advertView.getVisibility() == View.VISIBLE) {
					advertTipView.setVisibility(VISIBLE);
				} else {
					advertTipView.setVisibility(GONE);
				}

				if (isAllTopViewsGone()) {
					secondaryTipView.setVisibility(GONE);
				} else {
					secondaryTipView.setVisibility(VISIBLE);
				}
			} else {
				secondaryTipView.setVisibility(GONE);
				advertTipView.setVisibility(GONE);
			}
		}
	}

	public View getFreshManView() {
		return freshManView;
	}

	private void addFreshManViews() {
		if (freshManView != null) {
			advertTipView = WeiboLayoutUtils.createDividerView(getContext());
			advertTipView.setVisibility(GONE);
			addView(advertTipView, 1);

			addView(freshManView, 2);

			secondaryTipView = WeiboLayoutUtils.createDividerView(getContext());
			secondaryTipView.setVisibility(GONE);
			addView(secondaryTipView, 3);

		}
	}

	/**
	 * Also returns true when there are no rows at all.
	 */
	private boolean isAllTopViewsGone() {
		boolean isGoneAll = true;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (view instanceof HotTopInfoSetter && view.getVisibility() == VISIBLE) {
				isGoneAll = false;
				break;
			}
		}
		return isGoneAll;
	}
}
