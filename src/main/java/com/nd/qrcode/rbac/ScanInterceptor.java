/*
 * Gates the handling of QR scan results behind an RBAC permission check, which stays off until
 * setEnabled(true) is called. runIfAllowed loads the qr-code component's RBAC resources and runs
 * the given action only if "enable_scan_result_intercept" is among them, reporting progress
 * through InterceptCallback. Separately, loadInterceptUrls fills UrlMappingCache's history with
 * URL prefixes taken from the component configuration, and isInterceptUrl matches scanned content
 * against those prefixes.
 */
package com.nd.qrcode.rbac;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.qrcode.cache.UrlMappingCache;
import com.nd.qrcode.util.ImUtil2;
import com.nd.qrcode.util.RxUtils2;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Collection;

import rx.Observable;
import rx.Subscriber;

/**
 * 二维码扫码结果拦截（rbac权限控制相关）
 */

public class ScanInterceptor {

	private static boolean enabled = false;

	/**
	 * 加载Rbac资源
	 */
	public static final Observable<RbacResult> loadRbacResources() {
		if (enabled) {
			return RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable("com.nd.social.qr-code");
		}
		// When the gate is disabled, an empty result is emitted instead of querying RBAC;
		// isResourceAllowed then returns true without examining it.
		return Observable.just(new RbacResult());
	}


	public static void showRbacError(Context context) {
		NDToastManager.showToast(context, R.string.qrcode_scan_rbac_error);
	}

	/**
	 * A null runnable returns at once, with no callback. When check is false or the gate is
	 * disabled, the runnable runs synchronously on the caller's thread. Otherwise it runs later,
	 * from onNext, after before() has been called.
	 */
	public static void runIfAllowed(final Runnable runnable, boolean check, final InterceptCallback callback) {
		if (runnable == null) {
			return;
		}
		if (check && isEnabled()) {
			if (callback != null) {
				callback.before();
			}
			loadRbacResources()
					.compose(RxUtils2.<RbacResult>applySchedulers())
					.subscribe(new Subscriber<RbacResult>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							// A load failure reaches the callback only as onError, with no onNext,
							// and the runnable never runs.
							if (callback != null) {
								callback.onError();
							}
						}

						@Override
						public void onNext(RbacResult rbacResult) {
							if (callback != null) {
								callback.onNext();
							}
							// onNext is signalled before the decision is made, so a denial
							// produces onNext followed by onError.
							boolean allowScan = isResourceAllowed("enable_scan_result_intercept", rbacResult);
							if (allowScan) {
								runnable.run();
							} else {
								if (callback != null) {
									callback.onError();
								}
							}
						}
					});
		} else {
			runnable.run();
		}
		return;
	}
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isInterceptUrl(String content) {
		if (!TextUtils.isEmpty(content)) {
			Collection<String> history = UrlMappingCache.getInstance().getHistory();
			// Prefix match: with history holding "abc/", the content "abc/123" is intercepted.
			// Empty entries are skipped, since every string starts with the empty string.
			for (String mappingUrl : history) {
				if (!TextUtils.isEmpty(mappingUrl)) {
					if (content.startsWith(mappingUrl)) {
						return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 *
	 * @param resource      资源名
	 * @param rbacResult    配置
	 */
	public static boolean isResourceAllowed(String resource, RbacResult rbacResult) {
		if (!enabled) {
			return true;
		}
		if (rbacResult != null
				&& RbacResult.isEnable(rbacResult.getResultCode())
				&& rbacResult.getResultResources() != null) {
			return rbacResult.getResultResources().contains(resource);
		}
		// With the gate enabled, a null result, a result code that RbacResult.isEnable rejects, or
		// a null resource list all deny access.
		return false;
	}

	public static void logRbacResources() {
		loadRbacResources().subscribe(new Subscriber<RbacResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(RbacResult rbacResult) {
				String uid = ImUtil2.getCurrentUid();
				Log.i("Oskar", "二维码 获取到 RBAC配置，uid-->" + uid + " , 配置数目-->" +
						(rbacResult.getResultResources() != null ? rbacResult.getResultResources().size()+"" : "null"));
				if (rbacResult == null || rbacResult.getResultResources() == null || rbacResult.getResultResources().isEmpty()) {
					return;
				}
				for (String key : rbacResult.getResultResources()) {
					Log.i("Oskar", "二维码 获取到 RBAC配置 条目-->" + key);
				}
			}
		});
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void loadInterceptUrls() {
		// Cleared first, so each call replaces the stored prefixes instead of adding to the old
		// ones.
		UrlMappingCache.getInstance().getHistory().clear();
		IConfigBean componentConfigBean = AppFactory.instance().getConfigManager().getComponentConfigBean("com.nd.social.qr-code");
		if (componentConfigBean != null) {
			String rule = componentConfigBean.getProperty("rbac_intercept_url", "");
			if (!TextUtils.isEmpty(rule)) {
				// Split on single spaces: "a b" gives two prefixes, while "a  b" also yields an
				// empty entry, which isInterceptUrl skips.
				String[] rules = rule.split(" ");
				if (rules != null && rules.length > 0) {
					for (String mappingUrl : rules) {
						UrlMappingCache.getInstance().getHistory().add(mappingUrl);
						Log.i("Oskar", "二维码 需要RBAC检测的URL-->" + mappingUrl);
					}
				}
			}
		}

	}
}
