/*
 * Singleton that supplies settings pages by identifier, either built in from component flags or
 * fetched from a page config service. init must run first: it stores the config, context and
 * service, then builds five built-in pages that stay fixed until init runs again. A root request
 * goes to the remote service and falls back to the built-in root when offline, for a guest, on
 * error or on a null result; the last root page is kept in a cache. Child pages with one of four
 * internal names come from the built-in set, and all others come from the service.
 */
package com.nd.setting.module.setting.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.setting.guide.ComponentConfig;
import com.nd.setting.guide.ComponentPageFactory;
import com.nd.setting.guide.GlobalHelper;
import com.nd.setting.models.bean.SettingCategory;
import com.nd.setting.models.bean.SettingCategoryItem;
import com.nd.setting.models.bean.SettingPage;
import com.nd.setting.models.bean.SettingPageIdentifier;
import com.nd.setting.models.services.IPageConfigService;
import com.nd.setting.models.services.ServiceFactory;
import com.nd.setting.utils.NetworkUtils2;
import com.nd.smartcan.appfactory.AppFactory;

public enum SettingPageHelper {

	/**
	 * The single instance, so every caller shares the config, the cache and the built-in pages.
	 */
	INSTANCE;

	public static final String DEFAULT_ROLE = "default";

	private ComponentConfig mConfig;
	private Context mContext;
	private IPageConfigService mService;

	/**
	 * Last root page handed out. init clears it, each normal online root request replaces it, and
	 * a refresh request returns it unchanged when it is set.
	 */
	private SettingPage mRootCachePage;

	/**
	 * The built-in pages are replaced by init and returned as the same objects on every request,
	 * so all callers share them.
	 */
	private SettingPage mBuildInRootPage;
	private SettingPage mBuildInGeneralSettingsPage;
	private SettingPage mBuildInAccountSecurityPage;
	private SettingPage mBuildInAppManagementPage;
	private SettingPage mBuildInFeedbackPage;

	SettingPageHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Clearing the cache first keeps a refresh request from returning a root page built under the
	 * previous config.
	 */
	public void init(ComponentConfig config) {
		mRootCachePage = null;
		mContext = AppFactory.instance().getApplicationContext();
		mService = ServiceFactory.INSTANCE.getPageConfigService();
		mConfig = config;
		// Must come after the assignments above, because every builder reads mConfig.
		createBuildInPage(mContext);
	}

	/**
	 * Each builder assigns a fresh SettingPage to its field, so calling init again replaces the
	 * earlier pages instead of adding to them.
	 */
	private void createBuildInPage(Context context) {
		createBuildInRootPage(context);
		createBuildInGeneralSettingsPage(context);
		createBuildInAccountSecurityPage(context);
		createBuildInAppManagementPage(context);
		createBuildInFeedbackPage(context);
	}

	/**
	 * The root page is a run of categories. First come the account security and general settings
	 * links, each in its own untitled category and only when a flag that fills its sub page is on.
	 * Next is one untitled category with version update, version restore, about, invite, clear
	 * cache and the extra items. Then comes an optional titled More category, and last a trailing
	 * empty category.
	 */
	private void createBuildInRootPage(Context context) {
		mBuildInRootPage = new SettingPage();

		// 账号设置
		if (mConfig.isShowBindMobile()
				|| mConfig.isShowChangePassword()
				|| mConfig.isShowHomePage()) {
			mBuildInRootPage
					.addEmptyCategory()
					.addItem(
							SettingCategoryItem
									.createSubPageItem(
											context.getString(R.string.setting_page_account_security),
											"cmp://com.nd.social.appsetting/account_security")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}

		// 通用设置
		if (mConfig.isShowLanguage() || mConfig.isShowShortcut()) {
			// Opens a new category even when the account entry above exists, so the two sub-page
			// links sit in separate groups.
			mBuildInRootPage
					.addEmptyCategory()
					.addItem(
							SettingCategoryItem
									.createSubPageItem(
											context.getString(R.string.setting_common_settings),
											"cmp://com.nd.social.appsetting/general_settings")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}
		
		//版本升级
		mBuildInRootPage
				.addEmptyCategory()
				.addItem(
						SettingCategoryItem
								.createEventItem(
										context.getString(R.string.setting_helpupdate),
										"handler_app_update_event",
										"com.nd.social.appsetting.EVENT_FETCH_APP_VERSION_NAME")
								.setShowInGuest(true)
								.setShowInThirdLogin(true));
		// 版本修复
		mBuildInRootPage
				.lastCategory()
				.addItem(
						SettingCategoryItem
								.createRedirectionItem(
										context.getString(R.string.setting_version_resume),
										"cmp://com.nd.social.appsetting/historyVersion")
								.setShowInGuest(true).setShowInThirdLogin(true));

		// 关于我们
		if (mConfig.isShowAboutUs()) {
			// A configured about text overrides the default label; a null or empty text falls back
			// to the resource string.
			String name = mConfig.getAboutUsText();
			if (TextUtils.isEmpty(name)) {
				name = context.getString(R.string.setting_about_software);
			}

			mBuildInRootPage
					.lastCategory()
					.addItem(
							SettingCategoryItem
									.createRedirectionItem(
											name,
											"cmp://com.nd.social.appsetting/aboutUs")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}
		// 分享好友
		if (mConfig.isShowInvitingFriends()) {
			mBuildInRootPage
					.lastCategory()
					.addItem(
							SettingCategoryItem
									.createRedirectionItem(
											context.getString(R.string.setting_inviting_friends),
											"cmp://com.nd.social.appsetting/invitingFriends")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}
		// 清空缓存
		if (ComponentConfig.INSTANCE.isShowClearCache()) {
			// Gated by the flag on ComponentConfig.INSTANCE rather than on mConfig.
			mBuildInRootPage
					.lastCategory()
					.addItem(
							SettingCategoryItem
									.createEventItem(
											context.getString(R.string.setting_clear_cache),
											"event_appsettting_get_cache_info",
											"com.nd.social.appsetting.EVENT_GET_CACHE_SIZE")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}

		// other extra items
		for (SettingCategoryItem item : mConfig.getExtraAppSettingItems()) {
			// Extra items join the same untitled category after the built-in entries, in list
			// order; an empty list adds nothing.
			mBuildInRootPage.lastCategory().addItem(item);
		}
        //更多
		if (mConfig.isShowTabConfig()
				|| mConfig.isShowFeedback()
				|| mConfig.isShowUploadLog()
				|| !mConfig.getExtraMoreItems().isEmpty()) {
			// The titled More category is added only when at least one of the entries below will
			// appear, so it never shows a heading with nothing under it.
			mBuildInRootPage.addCategory(new SettingCategory(context
					.getString(R.string.setting_more)));

			// 应用设置
			if (mConfig.isShowTabConfig()) {
				mBuildInRootPage
						.lastCategory()
						.addItem(
								SettingCategoryItem
										.createSubPageItem(
												context.getString(R.string.setting_page_app_management),
												"cmp://com.nd.social.appsetting/app_management")
										.setShowInGuest(true)
										.setShowInThirdLogin(true));
			}

			// 反馈与帮助
			if (mConfig.isShowFeedback() || mConfig.isShowUploadLog()) {
				// A single link stands for both feedback and log upload; the help page built
				// further down holds whichever of the two flags is on.
				mBuildInRootPage
						.lastCategory()
						.addItem(
								SettingCategoryItem
										.createRedirectionItem(
												context.getString(R.string.setting_feedback),
												"cmp://com.nd.social.appsetting/help_feedback")
										.setShowInGuest(true)
										.setShowInThirdLogin(true));
			}

			// other extra items
			for (SettingCategoryItem item : mConfig.getExtraMoreItems()) {
				mBuildInRootPage.lastCategory().addItem(item);
			}
		}

		// Added unconditionally, so the root page always ends with an empty category, even when
		// the More group is absent.
		mBuildInRootPage.addEmptyCategory();
	}

	/**
	 * The shortcut entry uses lastCategory, so when language is shown it lands in the same
	 * category as the language entry.
	 */
	private void createBuildInGeneralSettingsPage(Context context) {
		mBuildInGeneralSettingsPage = new SettingPage();

		// 语言设置
		if (mConfig.isShowLanguage()) {
			mBuildInGeneralSettingsPage
					.addCategory(new SettingCategory())
					.addItem(
							SettingCategoryItem
									.createRedirectionItem(
											context.getString(R.string.setting_select_language),
											"cmp://com.nd.social.appsetting/changeLanguage")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}

		// 快捷方式管理
		if (mConfig.isShowShortcut()) {
			mBuildInGeneralSettingsPage
					.lastCategory()
					.addItem(
							SettingCategoryItem
									.createRedirectionItem(
											context.getString(R.string.setting_shortcut),
											"cmp://com.nd.social.appsetting/shortcuts")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}
	}

	/**
	 * Entries are added through lastCategory of a fresh page in the order home page, bind mobile,
	 * change password.
	 */
	private void createBuildInAccountSecurityPage(Context context) {
		mBuildInAccountSecurityPage = new SettingPage();

		// 我的主页
		if (mConfig.isShowHomePage()) {
			mBuildInAccountSecurityPage
					.lastCategory()
					.addItem(
							SettingCategoryItem
									.createRedirectionItem(
											context.getString(R.string.setting_my_homepage),
											"cmp://com.nd.social.weibo/weiboHomePage")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}

		// 绑定手机
		if (mConfig.isShowBindMobile()) {
			mBuildInAccountSecurityPage
					.lastCategory()
					.addItem(
							SettingCategoryItem
									.createRedirectionItem(
											context.getString(R.string.setting_bind_mobile),
											"cmp://com.nd.sdp.uc_component/update_mobile")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}

		// 修改密码
		if (mConfig.isShowChangePassword()) {
			// The only built-in entry marked hidden for guest and third-party login sessions;
			// every other one is shown in both.
			mBuildInAccountSecurityPage
					.lastCategory()
					.addItem(
							SettingCategoryItem
									.createRedirectionItem(
											context.getString(R.string.setting_change_password),
											"cmp://com.nd.sdp.uc_component/modify_password")
									.setShowInGuest(false)
									.setShowInThirdLogin(false));
		}
	}

	private void createBuildInAppManagementPage(Context context) {
		mBuildInAppManagementPage = new SettingPage();

		// 标签设计
		if (mConfig.isShowTabConfig()) {
			mBuildInAppManagementPage.lastCategory().addItem(
					SettingCategoryItem.createRedirectionItem(
							context.getString(R.string.setting_tab_design),
							ComponentPageFactory.CMP_URL_TAB_DESIGN)
							.setShowInGuest(true).setShowInThirdLogin(true));
		}
	}

	/**
	 * Holds the feedback entry and the log upload entry. The upload entry is built with the
	 * two-argument form of createEventItem, while the root page's event items use three arguments.
	 */
	private void createBuildInFeedbackPage(Context context) {
		mBuildInFeedbackPage = new SettingPage();

		// 意见反馈
		if (mConfig.isShowFeedback()) {
			mBuildInFeedbackPage
					.lastCategory()
					.addItem(
							SettingCategoryItem
									.createRedirectionItem(
											context.getString(R.string.setting_advices_and_feedback),
											"cmp://com.nd.oa.user_feedback/user_feedback")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}

		if (mConfig.isShowUploadLog()) {
			mBuildInFeedbackPage
					.lastCategory()
					.addItem(
							SettingCategoryItem
									.createEventItem(
											context.getString(R.string.setting_upLoad_Log),
											"com.nd.social.appsetting.EVENT_UPLOAD_LOG")
									.setShowInGuest(true)
									.setShowInThirdLogin(true));
		}
	}

	/**
	 * Non-refresh form, so a root request always goes through the network and guest checks and may
	 * fetch remotely.
	 */
	public SettingPage getSettingPage(SettingPageIdentifier identifier)
			throws Exception {
		return getSettingPage(identifier, false);
	}

    /**
     * 检查网络， 检查用户登录状态
     *
     * @return 检查不通过， 返回内建页面
     */
    private SettingPage checkNetAndGuest() {
        // Falls back to the application context when init has not run, so the network check always
        // has a context.
        if (null == mContext) {
            mContext = AppFactory.instance().getApplicationContext();
        }

        // Either no network or a guest user yields the built-in root page, and the caller then
        // skips the service.
        if (!NetworkUtils2.isNetworkAvailable(mContext)
                || GlobalHelper.INSTANCE.isGuest()) {
            return getRootSettingPageBuildIn();
        }

        // Null tells the caller that both checks passed and the remote page should be fetched.
        return null;
    }

    /**
     * There are three routes, and a null identifier counts as root. A refresh request for the root
     * returns the cached root page, filling it from the built-in root when empty, and never
     * touches the network. A plain root request goes through getRootSettingPage, and anything else
     * goes to getChildSettingPage. Example: after init, getSettingPage(null, true) caches and
     * returns the built-in root. A later getSettingPage(null, false), made online and logged in,
     * replaces that cache with the fetched page.
     */
    public SettingPage getSettingPage(SettingPageIdentifier identifier, boolean isRefreshCache) throws Exception {
        if (isRefreshCache && isRootPage(identifier)) {
            if (null == mRootCachePage) {
                mRootCachePage = getRootSettingPageBuildIn();
            }
            return mRootCachePage;
        }

        if (isRootPage(identifier)) {
            return getRootSettingPage(identifier);
        }

        return getChildSettingPage(identifier);
    }

	private SettingPage getRootSettingPage(SettingPageIdentifier identifier) {
		// The offline and guest paths return the built-in root without updating mRootCachePage.
		SettingPage result = checkNetAndGuest();
		if (null != result) {
			return result;
		}

		// Any exception from the uid lookup or the fetch is printed and swallowed, so this method
		// never throws and ends in the built-in fallback below.
		try {
			long uid = GlobalHelper.INSTANCE.getUid();
			SettingPage page = mService.fetchSettingPage(uid, identifier, true);
			// Only a non-null fetched page replaces the cache.
			if (null != page) {
				mRootCachePage = page;
				return mRootCachePage;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 默认返回内建
		mRootCachePage = getRootSettingPageBuildIn();
		return mRootCachePage;
	}

	/**
	 * Returns the shared built-in object, which is null until init has run.
	 */
	private SettingPage getRootSettingPageBuildIn() {
		return mBuildInRootPage;
	}

	/**
	 * The identifier is non-null here, because a null identifier is routed to the root path.
	 * Unlike the root path, errors from the service reach the caller, and no cache is kept for
	 * child pages.
	 */
	private SettingPage getChildSettingPage(SettingPageIdentifier identifier)
			throws Exception {
		if (isBuildIn(identifier)) {
			return getChildSettingPageBuildIn(identifier);
		}

		long uid = GlobalHelper.INSTANCE.getUid();
		return mService.fetchSettingPage(uid, identifier, true);
	}

	/**
	 * Matches the name against four fixed names and returns null for any other. On the path
	 * through getChildSettingPage, isBuildIn has already admitted only these four names.
	 */
	private SettingPage getChildSettingPageBuildIn(
			SettingPageIdentifier identifier) {
		if ("com.nd.social.appsetting.PAGE_NAME_INTERNAL_GENERAL_SETTINGS"
				.equals(identifier.getName())) {
			return mBuildInGeneralSettingsPage;
		}

		if ("com.nd.social.appsetting.PAGE_NAME_INTERNAL_ACCOUNT_SECURITY"
				.equals(identifier.getName())) {
			return mBuildInAccountSecurityPage;
		}

		if ("com.nd.social.appsetting.PAGE_NAME_INTERNAL_APP_MANAGEMENT"
				.equals(identifier.getName())) {
			return mBuildInAppManagementPage;
		}

		if ("com.nd.social.appsetting.PAGE_NAME_INTERNAL_HELP_AND_FEEDBACK"
				.equals(identifier.getName())) {
			return mBuildInFeedbackPage;
		}

		return null;
	}

	/**
	 * A null identifier is treated as the root page, which is how callers ask for the root without
	 * building an identifier.
	 */
	private boolean isRootPage(SettingPageIdentifier identifier) {
		return (null == identifier) || (identifier.isRootPage());
	}

	/**
	 * Root pages and the four internal names count as built in. The identifier must be non-null,
	 * since isRootPage is called on it directly.
	 */
	public boolean isBuildIn(SettingPageIdentifier identifier) {
		if (identifier.isRootPage()) {
			return true;
		}

		String name = identifier.getName();
		// A switch on a null String throws NullPointerException, so a non-root identifier must
		// carry a name.
		switch (name) {
		// These four names must stay in step with the ones tested in getChildSettingPageBuildIn;
		// otherwise a name accepted here would return a null page.
		case "com.nd.social.appsetting.PAGE_NAME_INTERNAL_GENERAL_SETTINGS":
		case "com.nd.social.appsetting.PAGE_NAME_INTERNAL_ACCOUNT_SECURITY":
		case "com.nd.social.appsetting.PAGE_NAME_INTERNAL_APP_MANAGEMENT":
		case "com.nd.social.appsetting.PAGE_NAME_INTERNAL_HELP_AND_FEEDBACK":
			return true;
		default:
			return false;
		}
	}
}
