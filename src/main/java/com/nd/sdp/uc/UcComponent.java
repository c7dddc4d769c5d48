package com.nd.sdp.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.uc.auth.AuthNewDao;
import com.nd.sdp.uc.auth.UCAManager;
import com.nd.sdp.uc.impl.SearchUserSortWeightImpl;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.activity.AvatarHandlerActivity;
import com.nd.sdp.uc.ui.activity.UcChooseIdentityActivity;
import com.nd.sdp.uc.ui.activity.UcChooseOrgActivity;
import com.nd.sdp.uc.ui.activity.UcChooseUserActivity;
import com.nd.sdp.uc.ui.activity.UcCompleteInfoActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.sdp.uc.ui.activity.UcRegisterActivity;
import com.nd.sdp.uc.ui.activity.UcSettingAccountSecurityActivity;
import com.nd.sdp.uc.ui.activity.UcSettingActivity;
import com.nd.sdp.uc.ui.activity.UcThirdUsersActivity;
import com.nd.sdp.uc.ui.activity.UcUpdateMobileActivity;
import com.nd.sdp.uc.utils.EventAnalyzeUtil;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcJsInterface;
import com.nd.sdp.uc.utils.UcKvDataProvider;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.delegate.CustomSchemeURIUtil;
import com.nd.smartcan.appfactory.js.NetworkJsInterface;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.uc.auth2.Auth2Manager;
import com.nd.uc.authentication.UCTokenManager;
import com.nd.uc.thirdLogin.ThirdLoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host calls the lifecycle hooks onInit, afterInit, afterInitByAsyn and onDestroy on this
 * ComponentBase subclass, and routes page and event requests to it.
 */
public class UcComponent extends ComponentBase {

	private static final String TAG = "UcComponent";
	/**
	 * Next-page target parsed from the login URI in getPage. goToNextPage appends it to the
	 * success page and nulls it, and doEventUcCancelLogin also nulls it, so each value is used for
	 * at most one navigation.
	 */
	private String mNextPage;
	/**
	 * Created in addDataProvider during afterInit and released and nulled in onDestroy; the null
	 * check there covers a destroy that comes before afterInit.
	 */
	private UcKvDataProvider dataProvider;

	/**
	 * Installed in afterInit and removed in onDestroy. The header is added only in migrated mode
	 * with a user id above 0, so requests made before login carry no header; for user id 12345 the
	 * header value is "12345".
	 */
	private BeforeSendHandler mBeforeSendHandler = new BeforeSendHandler() {
		@Override
		public void handle(IRequestDelegate iRequestDelegate) throws ResourceException {
			if (UcComponentUtils.isSdpMigrated() && UCManager.getInstance().getCurrentUserId() > 0) {
				iRequestDelegate.setRequestHead("SDP-USER-ID",
						Long.toString(UCManager.getInstance().getCurrentUserId()));
			}
		}
	};

	@Override
	public void onInit() {
		Log.i(TAG, "onInit begin");

        Log.i(TAG, "设置环境");
        // The manager is initialized here first; setEnv and every later setter in onInit and
        // afterInitByAsyn configure this same singleton.
        if (UcComponentUtils.isSdpMigrated()) {
            Logger.d(TAG, "useAuthSdk");
            UCManagerConfiguration configuration = new UCManagerConfiguration.Builder()
                    .ucManagerInterface(new UCAManager()).build();
            UCManager.getInstance().init(configuration);
            // In migrated mode the DAO factory also gets the new DAO, so account data goes through
            // the same backend the manager was built with.
            UCDaoFactory.getInstance().setNewDao(new AuthNewDao());
        } else {
            UCManager.getInstance().init(UCManagerConfiguration.createDefault());
        }

		// setEnv picks its base-URL key from the same migrated flag, so the URL always matches the
		// backend chosen above.
		setEnv();
		setGuestMode();
		Logger.d(TAG, "set guest mode");
		// Only the legacy backend uses the org name and the virtual organization; the migrated
		// branch below sets only the token option.
		if (!UcComponentUtils.isSdpMigrated()) {
			setOrgName();
			Logger.d(TAG, "set org name");

			// With an empty v_org the VORG manager stays uninitialized and im_return_select_org is
			// never registered, so doImReturnSelectOrg is reached only when a virtual organization
			// is configured.
			String vOrg = getProperty("v_org", "");
			if (!TextUtils.isEmpty(vOrg)) {
				VORGManager.getInstance().initVORGManager(vOrg);
				IConfigBean configBean = AppFactory.instance().getConfigManager()
						.getServiceBean(getId());
				if (configBean != null) {
					// An empty UCVORGBaseUrl leaves the VORG manager's own base URL in place; only
					// a non-empty value replaces it.
					String vorgUcBaseUrl = configBean.getProperty("UCVORGBaseUrl", "");
					Logger.d(TAG, "vorgUcBaseUrl=" + vorgUcBaseUrl);
					if (!TextUtils.isEmpty(vorgUcBaseUrl)) {
						VORGManager.getInstance().setBaseUrl(vorgUcBaseUrl);
					}
				}
				VORGManager.getInstance().setLoginOnVORG(true);

				// The last argument names the public method doImReturnSelectOrg, which handles
				// this event rather than receiveEvent.
				AppFactory.instance().registerEvent(getContext(), "im_return_select_org", getId(), "doImReturnSelectOrg", true);
			}
			Logger.d(TAG, "init vorgsdk");
		} else {
			// use_sdp_token defaults to false when the property is missing.
			UCTokenManager.getInstance().setUseSdpToken(getComponentConfigBean().getPropertyBool("use_sdp_token", false));
		}
		Log.i(TAG, "onInit end");
	}

	@Override
	public void afterInit() {
		Logger.d(TAG, "afterInit begin");

		// Events registered under their own name are dispatched in receiveEvent by methodName. Of
		// these, set_login_page and third_login_info have no branch there and go straight to the
		// base class.
		AppFactory.instance().registerEvent(getContext(), "set_login_page", getId(), "set_login_page", true);
		Logger.d(TAG, "registerEvent EVENT_SET_LOGIN_PAGE");

		AppFactory.instance().registerEvent(getContext(), "thirdparty_login_finish", getId(), "thirdparty_login_finish", true);
		Logger.d(TAG, "registerEvent EVENT_THIRDPARTY_LOGIN_FINISH");

		AppFactory.instance().registerEvent(getContext(), "exchange_thirdparty_token_done", getId(), "exchange_thirdparty_token_done", true);
		Logger.d(TAG, "registerEvent EVENT_EXCHANGE_THIRDPARTY_TOKEN_DONE");

		AppFactory.instance().registerEvent(getContext(), "uc_on_logout", getId(), "uc_on_logout");
		Logger.d(TAG, "registerEvent EVENT_UC_LOGOUT");

		AppFactory.instance().registerEvent(getContext(), "third_login_info", getId(), "third_login_info", true);
		Logger.d(TAG, "registerEvent EVENT_THIRD_LOGIN_INFO");
		AppFactory.instance().registerEvent(getContext(), "show_wechat_login_dialog", getId() , "show_wechat_login_dialog", true);
		Logger.d(TAG, "registerEvent EVENT_SHOW_WECHAT_LOGIN_DIALOG");

		// The next five registrations name public doEvent... methods of this class, so renaming
		// one of those methods breaks its event.
		AppFactory.instance().registerEvent(getContext(), "uc_start_page_login", getId(), "doEventUcStartPageLogin", true);
		Logger.d(TAG, "registerEvent EVENT_UC_START_PAGE_LOGIN");
		AppFactory.instance().registerEvent(getContext(), "uc_set_current_user", getId(), "doEventUcSetCurrentUser", true);
		Logger.d(TAG, "registerEvent EVENT_UC_SET_CURRENT_USER");
		AppFactory.instance().registerEvent(getContext(), "uc_cancel_login", getId(), "doEventUcCancelLogin", true);
		Logger.d(TAG, "registerEvent EVENT_UC_CANCEL_LOGIN");
		AppFactory.instance().registerEvent(getContext(), "uc_register_success_page_close", getId(), "doEventUcRegisterSuccessPageClose", true);
		Logger.d(TAG, "registerEvent EVENT_UC_REGISTER_SUCCESS_PAGE_CLOSE");
		AppFactory.instance().registerEvent(getContext(), "uc_token_login", getId(), "doEventUcTokenLogin", true);
		Logger.d(TAG, "registerEvent EVENT_UC_TOKEN_LOGIN");

		// Registers the key-value provider now and keeps it in the field so onDestroy can release
		// it.
		addDataProvider();
		Logger.d(TAG, "addDataProvider");

		// From here on, every request built through SecurityDelegate passes through
		// mBeforeSendHandler.
		SecurityDelegate.getInstance().addBeforeSendHandler(mBeforeSendHandler);
		Logger.d(TAG, "afterInit end");
	}

	@Override
	public void afterInitByAsyn() {
		// Each JS bridge is registered by triggering the jsbridge event with an object and a
		// script name. A fresh map is built for the second bridge, so the first map is not changed
		// after it has been sent.
		super.afterInitByAsyn();

		// 注册 webview js 接口
		MapScriptable param = new MapScriptable();
		param.put("key_js_object", new UcJsInterface());
		param.put("key_js_name", "sdp.uc");
		AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(),
				"event_register_appfactory_jsbridge", param);

		param = new MapScriptable();
		param.put("key_js_object", new NetworkJsInterface());
		param.put("key_js_name", "sdp.network");
		AppFactory.instance().triggerEvent(AppFactory.instance().getApplicationContext(),
				"event_register_appfactory_jsbridge", param);

		// The captcha app id goes to the auth2 manager; its base URL was set earlier in setEnv
		// when CaptchaBaseUrl is configured.
		Auth2Manager.getInstance().setAppId(UcComponentUtils.getCaptchaAppId());

        // The custom search sort weight applies only to the legacy backend, and only when
        // use_default_search_sort is true; otherwise the manager keeps its default ordering.
        if (!UcComponentUtils.isSdpMigrated()) {
            if (getComponentConfigBean().getPropertyBool("use_default_search_sort", false)) {
                UCManager.getInstance().setSearchUserSortWeight(new SearchUserSortWeightImpl());
            }
        }
	}

	@Override
	public void onDestroy() {
		// Undoes what afterInit set up: the data provider and the request hook.
		LogHandler.i(TAG, "----------------- onDestroy -----------------");

		if (dataProvider != null) {
			dataProvider.onDestroy();
			dataProvider = null;
		}

		if (mBeforeSendHandler != null) {
			SecurityDelegate.getInstance().deleteBeforeSendHandler(mBeforeSendHandler);
		}
	}

	@Override
	protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
		boolean isContextActivity = (context != null && context instanceof Activity);
		boolean isParamNull = (param == null);

		LogHandler.i(TAG, "UC 组件 receiveEvent, methodName=" + methodName + " isContextActivity== " +  isContextActivity + " isParamNull " + isParamNull);

		// changeAvatar needs an Activity context and a non-null param, and is otherwise ignored.
		// Example: {uid: 42} gives "42"; {id: 7} with no uid gives "7"; with both missing no
		// activity starts.
		if ("changeAvatar".equals(methodName)) {
			// 修改、上传头像
			if (isContextActivity && !isParamNull) {
				// A missing value becomes an empty string, so the id is used when uid is absent.
				String uid = param.get("uid") == null ? "" : "" + param.get("uid");
				String id = param.get("id") == null ? "" : "" + param.get("id");
				String wantUid = uid;
				if (TextUtils.isEmpty(uid)) {
					wantUid = id;
				}
				if (!TextUtils.isEmpty(wantUid)) {
					Intent intent = new Intent();
					intent.setClassName(context, AvatarHandlerActivity.class.getName());
					// NEW_TASK is set even though the context is an Activity here, matching the
					// flags used in goPage.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("uid", wantUid);
					context.startActivity(intent);
				}
			}
		} else if ("thirdparty_login_finish".equalsIgnoreCase(methodName)) {
			if (param != null) {

				// All four values must be non-empty Strings; a numeric app_id, for instance, fails
				// the instanceof test and only an error is logged.
				final Object openId = param.get("open_id");
				final Object appId = param.get("app_id");
				final Object sourcePlat = param.get("source_plat");
				final Object thirdAccessToken = param.get("third_access_token");
				if (openId instanceof String && !TextUtils.isEmpty(openId.toString())
						&& appId instanceof String && !TextUtils.isEmpty(appId.toString())
						&& sourcePlat instanceof String && !TextUtils.isEmpty(sourcePlat.toString())
						&& thirdAccessToken instanceof String && !TextUtils.isEmpty(thirdAccessToken.toString())) {

					// The configured org name falls back to the virtual org name. org_node_id is
					// parsed with a default of -1, so "" or a non-numeric value gives -1 and
					// "1001" gives 1001.
					String orgName = UcComponentUtils.getPropertyOrgName();
					if (TextUtils.isEmpty(orgName)) {
						orgName = UcComponentUtils.getPropertyVOrgName();
					}
					long orgNodeId = StringUtils.parseStringToLong(getComponentConfigBean().getProperty("org_node_id", ""), -1L);
					// Final copy so the asynchronous callbacks below can use the context.
					final Context ctx = context;
					UCManager.getInstance().loginThirdPlatform(orgName, orgNodeId, openId.toString(), appId.toString(),
							sourcePlat.toString(), thirdAccessToken.toString(), new LoginCallback() {
								@Override
								public void onSuccess(CurrentUser currentUser) {
									LogHandler.i(TAG, "third login success");
									// 跳转到登陆成功界面
									MapScriptable table = new MapScriptable();
									table.put("result", true);
									table.put("goPage", "cmp://com.nd.sdp.uc_component/third_login_success");
									// exchange_thirdparty_token_done
									AppFactory.instance().triggerEvent(ctx, "exchange_thirdparty_token_done", table);

									EventAnalyzeUtil.sendLoginEvent(ctx, sourcePlat.toString());
								}

								@Override
								public void onCanceled() {
									LogHandler.i(TAG, "third login canceled");
									// Canceled and failed logins both report result false; a
									// failure adds the library's error info after a fixed prefix.
									MapScriptable table = new MapScriptable();
									table.put("result", false);
									table.put("exception", "canceled");
									// exchange_thirdparty_token_done
									AppFactory.instance().triggerEvent(ctx, "exchange_thirdparty_token_done", table);
								}

								@Override
								public void onFailed(AccountException e) {
									LogHandler.i(TAG, "third login failed");
									MapScriptable table = new MapScriptable();
									table.put("result", false);
									table.put("exception", "ResourceException : " + e.getErrorInfo());
									// exchange_thirdparty_token_done
									AppFactory.instance().triggerEvent(ctx, "exchange_thirdparty_token_done", table);
								}
					});
				} else {
					LogHandler.e(TAG, "参数类型异常或内容为空，无法获取业务方第三方登录信息");
				}
			} else {
				LogHandler.e(TAG, "thirdparty_login_finish param is null!!!");
			}
		} else if ("exchange_thirdparty_token_done".equalsIgnoreCase(methodName)) {
			// This acts only when the login page config sets take_over_login_url_android. result
			// is parsed from its string form, so Boolean true or "TRUE" counts as true, and a
			// missing value ("null") counts as false.
			IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
			if (configBean != null) {
				String s = configBean.getProperty("take_over_login_url_android", "");
				if (!TextUtils.isEmpty(s) && param != null) {
					boolean result = Boolean.valueOf(String.valueOf(param.get("result")));
					if (result) {
						UcComponentUtils.afterLogin(context,null);
					}
				}
			}
		} else if ("show_wechat_login_dialog".equalsIgnoreCase(methodName)) {
			// A local broadcast reaches only receivers registered with LocalBroadcastManager
			// inside this app process.
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			Intent intent = new Intent("com.nd.sdp.uc.ui.activity.action.SHOW_UC_LOGIN_DIALOG");
			localBroadcastManager.sendBroadcast(intent);
			LogHandler.d(TAG, "send local broadcast to show login dialog");
		} else if ("uc_on_logout".equalsIgnoreCase(methodName)) {
			// The event=uc_on_logout query makes getPage open the login page with clearTask set.
			AppFactory.instance().goPage(getContext(), "cmp://com.nd.sdp.uc_component/login?event=uc_on_logout");
		}

		return super.receiveEvent(context, methodName, param);
	}

	@Override
	public void goPage(Context context, PageUri pageUri) {
		Log.w("appPerformance", " begin UcComponent  goPage ");

		if (pageUri != null) {
			LogHandler.d(TAG, "goPage, pageUri=" + pageUri.getPageUrl());

			PageWrapper pageWrapper = getPage(context, pageUri);
			if (pageWrapper != null) {
				Intent intent = new Intent();
				intent.setClassName(context, pageWrapper.getClassName());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (pageWrapper.getClassName().equals(AvatarHandlerActivity.class.getName())) {
					// For the avatar page the uid is the URI's page sequence, and a URL-decoded
					// cache parameter is passed only when it is non-empty.
					String uid = pageUri.getPageSeq();
					intent.putExtra("uid", uid);
					String cache = pageUri.getParamHaveURLDecoder("cache");
					if (!TextUtils.isEmpty(cache)) {
						intent.putExtra("cache", cache);
					}
				} else if (pageWrapper.getClassName().equals(UcModifyPasswordActivity.class.getName())) {
					Map<String, String> param = pageUri.getParam();

					if (param != null && param.size() > 0) {
						//判断是否是初始化密码
						Boolean isInitPassword = Boolean.valueOf(param.get("is_initialization_password"));
						intent.putExtra("is_initialization_password", isInitPassword);
					}

					// After that, every URI parameter is also copied into the intent as a String
					// extra.
					paramToIntent(pageUri, intent);
				} else if(pageWrapper.getClassName().equals(UcCompleteInfoActivity.class.getName())) {
					// The complete-info screen always gets the marker extra; is_send_event is
					// added only when the URI has parameters, following the same true/false rule
					// as above.
					intent.putExtra("complete_info", "complete_info");
					Map<String, String> param = pageUri.getParam();
					if(param != null && param.size() > 0) {
						Boolean isSendEvent = Boolean.valueOf(param.get("is_send_event"));
						intent.putExtra("is_send_event", isSendEvent);
					}
				}
				LogHandler.d(TAG, "startActivity " + intent.getClass().getName());
				context.startActivity(intent);
				Log.w("appPerformance", " end UcComponent  goPage ");
			}
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		if (pageUri != null) {
			LogHandler.d(TAG, "getPage, pageUri=" + pageUri.getPageUrl());

			if (pageUri.getProtocol().equals("cmp")) {
				if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/login")) {
					DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timegopage_uc_begin", "" + System.currentTimeMillis());
					LogHandler.d(TAG, "getPage, login");

					// The login screen clears the task only when this request comes from the
					// uc_on_logout event.
					final boolean clearTask = TextUtils.equals(pageUri.getParamHaveURLDecoder("event"), "uc_on_logout");

					mNextPage = CustomSchemeURIUtil.getNextPage(pageUri.getPageUrl());

                    // With an existing session: migrated mode always skips the login page. In
                    // legacy mode the stored organization must match the configured one. Example:
                    // stored "orgA" and configured "orgB" leads to a forced logout and then the
                    // guest-mode check below.
                    if (UCManager.getInstance().getCurrentUser() != null) {
                        Log.w("appPerformance", "  UcComponent  自动登录开始 ");
                        LogHandler.d(TAG, "already login");

						// 直接登录进入首页
                        if (UcComponentUtils.isSdpMigrated()) {
                            doAfterLogin(context);
                            return null;
                        } else {
                            String orgName = UcComponentUtils.getPropertyOrgName();
                            String vOrgName = UcComponentUtils.getPropertyVOrgName();
                            if (!TextUtils.isEmpty(vOrgName)) {
                                String oldVOrgname = PreferencesConfig.getInstance(getContext()).getVOrgName();
                                if (TextUtils.isEmpty(oldVOrgname)) {
                                    // No virtual org is stored yet, so the user is refreshed on
                                    // the network executor and both names are saved. getPage
                                    // returns null at once, and navigation happens later from that
                                    // thread.
                                    ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UCManager.getInstance().setCurrentUser(UCManager.getInstance()
                                                        .getCurrentUserId());
                                                PreferencesConfig.getInstance(context).setOrgName(UcComponentUtils.getPropertyOrgName());
                                                PreferencesConfig.getInstance(context).setVOrgName(UcComponentUtils.getPropertyVOrgName());

                                                doAfterLogin(context);
                                            } catch (AccountException e) {
                                                Logger.e(TAG, "setCurrentUser:" + e.getMessage());
                                                // If the refresh fails, the stale session is dropped
                                                // and the login page is shown, using the clearTask
                                                // value captured above.
                                                UCManager.getInstance().logoutForce();
                                                startLoginPage(context, clearTask);
                                            }
                                        }
                                    });
                                    return null;
                                } else {
                                    if (StringUtils.equals(oldVOrgname, vOrgName)) {
                                        Logger.d(TAG, "same organization, skip the login page");
                                        doAfterLogin(context);
                                        return null;
                                    }
                                }
                            } else {
                                String oldOrgName = PreferencesConfig.getInstance(getContext()).getOrgName();
                                Logger.d(TAG, "user organization :" + oldOrgName);
                                // An empty configured org name counts as a match, so the login
                                // page is skipped without comparing.
                                if (TextUtils.isEmpty(orgName) || StringUtils.equals(oldOrgName, orgName)) {
                                    Logger.d(TAG, "same organization, skip the login page");
                                    doAfterLogin(context);
                                    return null;
                                }
                            }
                            // Reached when the organization differs: the session is dropped, then
                            // the guest check below still runs.
                            UCManager.getInstance().logoutForce();
                        }
					} else {
						// With no current user, a shared token is copied in the background only
						// while auto login is still enabled; logout turns this flag off, so a
						// manual logout is not undone here.
						if (PreferencesConfig.getInstance(context).isAutoLogin() && UCManager.getInstance().hadShareToken()) {
							ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
								@Override
								public void run() {
									try {
										UCManager.getInstance().copyToken();
										PreferencesConfig.getInstance(context).setOrgName(UcComponentUtils.getPropertyOrgName());
										PreferencesConfig.getInstance(context).setVOrgName(UcComponentUtils.getPropertyVOrgName());

										doAfterLogin(context);
									} catch (ResourceException e) {
										Logger.e(TAG, "setCurrentUser:" + e.getMessage());
										UCManager.getInstance().logoutForce();
										startLoginPage(context, clearTask);
									}
								}
							});
							return null;
						}
					}

					if (isGuestMode()) {
						// 如果是游客模式
						boolean isGuestMode = true;
						// The URI can turn guest mode off for this one request:
						// "?open_guest_mode=false" shows the login page, while a missing key keeps
						// guest mode and goes to the next page.
						Map<String, String> param = pageUri.getParam();
						if (param != null && param.size() > 0 && param.containsKey("open_guest_mode")) {
							isGuestMode = Boolean.valueOf(param.get("open_guest_mode"));
						}
						if (isGuestMode) {
							LogHandler.d(TAG, "guest mode, skip the login page");
							goToNextPage(context);
							return null;
						}
					}

					startLoginPage(context, clearTask);
                    return null;
                } else if ("cmp://com.nd.sdp.uc_component/logout".equals(pageUri.getPageUrl())) {
					LogHandler.d(TAG, "getPage, logout");
					// Logout returns no wrapper, because control falls through to the final return
					// null.
					logout(context);
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/avatar")) {
					LogHandler.d(TAG, "getPage, avatar");
					return new PageWrapper(AvatarHandlerActivity.class.getName());
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/modify_password")) {
					LogHandler.d(TAG, "getPage, modify password");
					return new PageWrapper(UcModifyPasswordActivity.class.getName());
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/choose_identity")) {
					LogHandler.d(TAG, "getPage, choose identity");
					return new PageWrapper(UcChooseIdentityActivity.class.getName());
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/complete_info")) {
					LogHandler.d(TAG, "getPage, complete info");
					return new PageWrapper(UcCompleteInfoActivity.class.getName());
				} else if ("cmp://com.nd.sdp.uc_component/third_login_success".equals(pageUri.getPageUrl())) {
					LogHandler.d(TAG, "getPage, third login success");
					// Clears the stored login info before running the after-login flow with no
					// listener.
					UcComponentUtils.setLoginInfo(null);
					UcComponentUtils.afterLogin(context, null);
					return null;
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/account_security")) {
					LogHandler.d(TAG, "getPage, account security");
					return new PageWrapper(UcSettingAccountSecurityActivity.class.getName());
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/update_mobile")) {
					LogHandler.d(TAG, "getPage, update mobile");
					return new PageWrapper(UcUpdateMobileActivity.class.getName());
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/setting")) {
					LogHandler.d(TAG, "getPage, setting");
					return new PageWrapper(UcSettingActivity.class.getName());
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/bind_third_user")) {
					LogHandler.d(TAG, "getPage, bind_third_user");
					return new PageWrapper(UcThirdUsersActivity.class.getName());
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/register")) {
					LogHandler.d(TAG, "getPage, register");
					return new PageWrapper(UcRegisterActivity.class.getName());
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/switch_user")) {
					LogHandler.d(TAG, "getPage, page_switch_user");
					return new PageWrapper(UcChooseUserActivity.class.getName());
				} else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/switch_org")) {
					LogHandler.d(TAG, "getPage, page_switch_org");
					// The org switcher is the only route whose wrapper also carries the page URI.
					return new PageWrapper(UcChooseOrgActivity.class.getName(), pageUri);
				}
			}
		}
		return null;
	}

	// 登录成功后的处理，游客模式下再跳转至下一页
    private void doAfterLogin(final Context context) {
        // goToNextPage is called from this listener only when open_guest_mode is true in the
        // config of the component looked up by the id "com.nd.sdp.uc_component".
        UcComponentUtils.afterLogin(context, new OnAfterLoginListener() {
            @Override
            public void onAfterLogin(Context context) {
                boolean openGuestMode = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getComponentConfigBean()
                        .getPropertyBool("open_guest_mode", false);
                if (openGuestMode) {
                    goToNextPage(context);
                }
            }
        });
    }

	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
		Log.w("appPerformance", " begin UcComponent  goPageForResult ");

		if (pageUri != null && listener != null) {
			LogHandler.d(TAG, "goPageForResult, pageUri=" + pageUri.getPageUrl());

			if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/modify_password")) {

				PageWrapper pageWrapper = getPage(listener.getActivityContext(), pageUri);

				if (pageWrapper != null) {

					Intent intent = new Intent();
					paramToIntent(pageUri, intent);
					intent.setClassName(listener.getActivityContext(), pageWrapper.getClassName());
					listener.getActivityContext().startActivityForResult(intent, listener.getRequestCode());
				}
			} else {
				LogHandler.w(TAG, "暂不支持goPageForResult, pageUri=" + pageUri.getPageUrl());
			}
		}
	}

	/**
	 * Copies every URI parameter into the intent as a String extra under the same key; a null or
	 * empty parameter map, or a null intent, leaves the intent unchanged.
	 */
	private static void paramToIntent(PageUri pageUri, Intent intent) {
		if (pageUri != null && pageUri.getParam() != null && !pageUri.getParam().isEmpty()) {
			if (intent != null) {
				Set<String> paramSet = pageUri.getParam().keySet();
				for (String name : paramSet) {
					intent.putExtra(name, pageUri.getParam().get(name));
				}
			}
		}
	}

	private void logout(Context context) {
		// The local session is dropped first. The third-party logout runs on the common executor,
		// and its exceptions are only logged.
		UCManager.getInstance().logoutForce();
		ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					ThirdLoginManager.getInstance().logoutSync(getContext());
				} catch (Exception e) {
					Logger.w(TAG, "ThirdLoginManager.getInstance().logoutSync:" + e.getMessage());
				}
			}
		});
		// Turning off auto login stops the shared-token copy in getPage from logging the user back
		// in.
		PreferencesConfig.getInstance(getContext()).setAutoLogin(false);
		GlobalToast.showToast(context, context.getString(R.string.uc_component_logout_success), Toast.LENGTH_SHORT);
		UcComponentUtils.sendLogoutEvent(getContext());
		UcComponentUtils.sentDataAnalyticsEvent(getContext(), "uc_logout", null);
	}

	/**
	 * Each value is applied only when non-empty, so a missing key keeps the library default. The
	 * captcha URL goes to both the account manager and the auth2 manager.
	 */
	private void setEnv() {

		IConfigBean configBean = AppFactory.instance().getConfigManager().getServiceBean(getId());

		if (configBean != null) {
			String ucBaseUrlKey = UcComponentUtils.isSdpMigrated() ? "UCNewVersionBaseUrl" : "UCBaseUrl";

			String ucBaseUrl = configBean.getProperty(ucBaseUrlKey, "");
			if (!TextUtils.isEmpty(ucBaseUrl)) {
				Logger.d(TAG, "ucBaseUrl=" + ucBaseUrl);
				UCManager.getInstance().setBaseUrl(ucBaseUrl);
			}

			String csSessionUrl = configBean.getProperty("CSSessionUrl", "");
			Logger.d(TAG, "csSessionUrl=" + csSessionUrl);
			if (!TextUtils.isEmpty(csSessionUrl)) {
				UCManager.getInstance().setCSSessionUrl(csSessionUrl);
			}

			String csAvatarInstance = configBean.getProperty("CSAvatarInstance", "");
			Logger.d(TAG, "csAvatarInstance=" + csAvatarInstance);
			if (!TextUtils.isEmpty(csAvatarInstance)) {
				UCManager.getInstance().setCSAvatarInstance(csAvatarInstance);
			}

			String captchaUrl = configBean.getProperty("CaptchaBaseUrl", "");
			Logger.d(TAG, "captchaUrl=" + captchaUrl);
			if (!TextUtils.isEmpty(captchaUrl)) {
				UCManager.getInstance().setCaptchaBaseUrl(captchaUrl);
				Auth2Manager.getInstance().setBaseUrl(captchaUrl);
			}
		}
	}

	/**
	 * A missing org property is passed on as an empty string, not skipped.
	 */
	private void setOrgName() {
		String org = getProperty("org", "");
		Logger.d(TAG, "getProperty PROPERTY_ORG");
		UCManager.getInstance().setOrgName(org);
	}

	private boolean isGuestMode() {
		return getPropertyBool("open_guest_mode", false);
	}

	/**
	 * Copies the component's open_guest_mode flag into the manager; it defaults to false.
	 */
	private void setGuestMode() {
		UCManager.getInstance().setGuestMode(isGuestMode());
	}

	/**
	 * Expects an Organization under "org". Any failure, including a missing or wrongly typed
	 * value, is caught and logged. The names are broadcast locally and are also stored in
	 * UcLoginActivity's static fields.
	 */
	public MapScriptable doImReturnSelectOrg(Context context, MapScriptable data) {
		try {
			Organization org = (Organization) data.get("org");
			String orgFullName = getOrgFullName(org);

			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			Intent intent = new Intent("com.nd.sdp.uc.ui.activity.action.IM_RETURN_SELECT_ORG");
			intent.putExtra("org_name", org.getOrgName());
			intent.putExtra("org_full_name", orgFullName);
			localBroadcastManager.sendBroadcast(intent);

			UcLoginActivity.setChooseOrgName(org.getOrgName());
			UcLoginActivity.setChooseOrgFullName(orgFullName);
		} catch (Exception e) {
			Logger.e(TAG, "doImReturnSelectOrg:" + e.getMessage());
		}
		return null;
	}

	/**
	 * type comes from data.type; a non-numeric value throws, and the catch logs it without opening
	 * anything. Type 1 means guide login: in member mode it does nothing, and without
	 * open_guide_login it continues to the normal login path below.
	 */
	public MapScriptable doEventUcStartPageLogin(final Context context, MapScriptable data) {
		try {
			int type = 0;
			final ApfCommand apfCommand;
			boolean guestLoginForce = false;
			if (data != null) {
				Object objectType = data.get("type");
				if (objectType != null) {
					type = Integer.parseInt(objectType.toString());
				}
				Object objectCommand = data.get("key_command");
				apfCommand = objectCommand instanceof ApfCommand ? (ApfCommand) objectCommand : null;
				Object objectOfForce = data.get("guest_login_force");
				guestLoginForce = (objectOfForce instanceof Boolean ? (Boolean) objectOfForce : false);
			} else {
				apfCommand = null;
			}

			if (type == 1) {

				// 判断是游客模式还是会员模式
				if (!isGuestMode()) {
					// 会员模式的情况下，不需要引导登录
					return null;
				}

				// 是否开启引导登录
				boolean openGuideLogin = UcComponentUtils.getLoginPageConfig().getPropertyBool("open_guide_login", false);

				if (openGuideLogin) {

					MapScriptable datam = new MapScriptable();
					// Final copy so both anonymous commands can capture the force flag.
					final boolean finalGuestLoginForce = guestLoginForce;
					ApfCommand command = new ApfCommand() {

						@Override
						public Boolean execute() throws Exception {

							// The login command re-sends uc_start_page_login with type 0 and the
							// original command, so the second pass takes the normal login path
							// below.
							MapScriptable datam = new MapScriptable();
							datam.put("key_command", apfCommand);
							datam.put("type", 0);
							UcComponentUtils.setGuestLoginForce(finalGuestLoginForce);
							// 发送控制命令通知触发登陆
							AppFactory.instance().triggerEvent(context, "uc_start_page_login", datam);
							return null;
						}
					};

					ApfCommand commandFinal = new ApfCommand() {
						@Override
						public Boolean execute() throws Exception {
							// The register command stores the original command as the
							// login-success command and opens registration directly.
							UcComponentUtils.addLoginSuccessCommand(apfCommand);
							UcComponentUtils.setGuestLoginForce(finalGuestLoginForce);
							Intent intentRegister = new Intent(context, UcRegisterActivity.class);
							intentRegister.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intentRegister);
							return null;
						}
					};

					datam.put("key_command", command);
					datam.put("key_command_register",commandFinal);
					// 发送命令触发引导登陆
					AppFactory.instance().triggerEvent(context, "uc_start_guide_login_page", datam);
					return null;
				}
			}
			// Normal path: the command to run after a successful login is queued, the force flag
			// is recorded, and the login page opens without clearing the task.
			UcComponentUtils.addLoginSuccessCommand(apfCommand);
			UcComponentUtils.setGuestLoginForce(guestLoginForce);
			startLoginPage(context, false);

		} catch (Exception e) {
			Logger.e(TAG, "doEventUcStartPageLogin:" + e.getMessage());
		}
		return null;
	}

	/**
	 * Looks in the additional properties first, then in the extended info; a null organization or
	 * a missing key gives "".
	 */
	private static String getOrgFullName(Organization organization) {
		String orgFullName = "";
		if (organization == null) {
			return orgFullName;
		}

		String key = "org_full_name";
		orgFullName = MapHelper.getStringValueByKey(organization.getAdditionalProperties(), key, "");
		if (TextUtils.isEmpty(orgFullName)) {
			orgFullName = MapHelper.getStringValueByKey(organization.getOrgExinfo(), key, "");
		}

		return orgFullName;
	}

	public MapScriptable doEventUcSetCurrentUser(final Context context, MapScriptable data) {
		// A missing or non-numeric uid parses to 0 and is ignored. Example: "42" switches to user
		// 42, while "abc" does nothing.
		final long uid = StringUtils.parseStringToLong(String.valueOf(data.get("uid")), 0);

		if (uid >= 1) {
			AsyncTask<Void, Void, Void> loginTask = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {

					try {

						// Order after the switch: a logout event for the previous user, the result
						// event, then a login event for the new one. A failure sends only a false
						// result.
						UCManager.getInstance().setCurrentUser(uid);
						UcComponentUtils.sendLogoutEvent(context, true);
						UcComponentUtils.sendSetCurrentUserResultEvent(context, true);
						UcComponentUtils.sendLoginEvent(context);
					} catch (AccountException e) {
						Logger.e(TAG, "doEventUcSetCurrentUser:" + e.getMessage());
						UcComponentUtils.sendSetCurrentUserResultEvent(context, false);
					}
					return null;
				}
			};

			loginTask.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
		}
		Logger.d(TAG, "end doEventUcSetCurrentUser");
		return null;
	}

	public MapScriptable doEventUcCancelLogin(Context context, MapScriptable data) {
        // Clears the queued command, the force flag and the pending next page, so a later login
        // does not jump to a stale target.
        UcComponentUtils.clearLoginSuccessCommand();
        UcComponentUtils.setGuestLoginForce(false);
		mNextPage = null;
		return null;
	}

	public MapScriptable doEventUcRegisterSuccessPageClose(Context context, MapScriptable data) {
		// No listener is passed, so this path never calls goToNextPage.
		UcComponentUtils.afterLogin(context, null);
		return null;
	}

	public MapScriptable doEventUcTokenLogin(final Context context, MapScriptable data) {
		String token = String.valueOf(data.get("token"));
		// The user id is captured before the token login so the callback can compare it. Example:
		// 0 to 55 sends the result and a login event; 10 to 55 sends a logout event and the
		// result; 55 to 55 sends only the result.
		final long uid = UCManager.getInstance().getCurrentUserId();

		UCManager.getInstance().tokenLogin(token, new LoginCallback() {
			@Override
			public void onSuccess(CurrentUser currentUser) {

				if (uid > 0 && uid != currentUser.getUserId()) {
					UcComponentUtils.sendLogoutEvent(context, true);
				}

				UcComponentUtils.sendTokenLoginResultEvent(context, true);

				if (uid == 0 && 0 != currentUser.getUserId()) {
					UcComponentUtils.sendLoginEvent(context);
				}
			}

			@Override
			public void onCanceled() {
				UcComponentUtils.sendTokenLoginResultEvent(context, false);
			}

			@Override
			public void onFailed(AccountException e) {
				UcComponentUtils.sendTokenLoginResultEvent(context, false);
			}
		});
		Logger.i(TAG, "end doEventUcTokenLogin");
		return null;
	}

	/**
	 * One provider, under the name "com.nd.sdp.uc", serving the single URI "com.nd.sdp.uc.user".
	 */
	private void addDataProvider() {
		List<String> uriList = new ArrayList<>();
		uriList.add("com.nd.sdp.uc.user");
		dataProvider = new UcKvDataProvider("com.nd.sdp.uc", uriList);
		AppFactory.instance().getDataCenter().addKvDataProvider(dataProvider);
	}

	/**
	 * A configured login_uri replaces the built-in login activity and receives both flags as query
	 * parameters. In guest mode clearTask is always false. guestLoginForce is true in member mode,
	 * and in guest mode only when the stored flag is set.
	 */
	private static void startLoginPage(@NonNull Context context, boolean clearTask) {
		String loginPageUrl = UcComponentUtils.getLoginPageConfig().getProperty("login_uri", "");

		clearTask = (!UcComponentUtils.isGuestMode() && clearTask);

		boolean guestLoginForce = (!UcComponentUtils.isGuestMode() || UcComponentUtils.isGuestLoginForce());

		if (!TextUtils.isEmpty(loginPageUrl)) {

			LogHandler.i(TAG, "跳转至业务方第三方登录页面, context = " + context + ", url = " + loginPageUrl);
			Uri.Builder builder = Uri.parse(loginPageUrl).buildUpon();
			builder.appendQueryParameter("clear_task", String.valueOf(clearTask));
			builder.appendQueryParameter("guest_login_force", String.valueOf(guestLoginForce));
			AppFactory.instance().goPage(context, builder.build().toString());

		} else {

			Intent intent = new Intent(context, UcLoginActivity.class);
			// NEW_TASK is needed because callers may pass a non-Activity context or call from a
			// background thread.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (clearTask) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			intent.putExtra("guest_login_force", guestLoginForce);
			context.startActivity(intent);
		}
	}

	public void goToNextPage(Context context) {
		// A missing login_success_page falls back to the fixed main-page URI. A pending mNextPage
		// is appended to it through addNextPage and then cleared.
		String loginSuccessPage = UcComponentUtils.getLoginPageConfig().getProperty("login_success_page", "cmp://com.nd.smartcan.appfactory.demo.main_component/main?pageid=tab");

		DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_timegopage_uc_end", "" + System.currentTimeMillis());
		if (!TextUtils.isEmpty(mNextPage)) {
			loginSuccessPage = CustomSchemeURIUtil.addNextPage(mNextPage, loginSuccessPage);
			mNextPage = null;
		}
		LogHandler.d(TAG, "登录成功, goPage 至下一页, login_success_page = " + loginSuccessPage);
		AppFactory.instance().goPage(context, loginSuccessPage);
	}

	@Override
	public void loginEvent(MapScriptable loginDataMap) {
		super.loginEvent(loginDataMap);

		// 如果有设置绑定手机号提示，则走绑定手机号的拦截流程
		boolean bindMobilePrompt = UcComponentUtils.getLoginPageConfig().getPropertyBool("bind_mobile_prompt", false);
		if (bindMobilePrompt) {
			InterceptorParam param = new InterceptorParam().with(new Bundle()).withContext(getContext()).withLong("user_id", UCManager.getInstance().getCurrentUserId());
			InterceptorCallback callback = new InterceptorCallback() {

				@Override
				public void onContinue(InterceptorParam postcard) {

				}

				@Override
				public void onInterrupt(Throwable exception) {

				}
			};
			InterceptorManager.getInstance().doBindMobileWithInterceptions(param, callback);
		}
	}
}
