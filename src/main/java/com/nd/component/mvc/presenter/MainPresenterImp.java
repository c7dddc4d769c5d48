/*
 * Runs the main tab container activity. On creation it loads the tab list from a data source and
 * picks the starting tab: the saved index, otherwise the configured default, then the first tab a
 * guest may open. It then configures the view and shows that tab. Every tab switch goes through
 * showPage, which may first wait for a login step, builds an Intent from the tab's page wrapper,
 * lets the view host the page, and keeps a weak reference to that page for status-bar color, key
 * events and activity results. Badge listeners and local broadcast receivers registered in
 * onCreate are removed in onDestroy. Startup timings are recorded until the first onResume reports
 * them and drops the recorder.
 */
package com.nd.component.mvc.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.app.factory.tbdx.R;
import com.nd.component.Accessibility.IAccessibilityInterface;
import com.nd.component.Accessibility.TabContentDescription;
import com.nd.component.ICallForKeyCodeBack;
import com.nd.component.MainComManager;
import com.nd.component.MainComponent;
import com.nd.component.MainContainerActivityHelper;
import com.nd.component.TimeTickRecord;
import com.nd.component.defaultBusiness.CallForKeyCodeBackIsHomeImp;
import com.nd.component.mvc.data.IDataSource;
import com.nd.component.mvc.data.ITabInfo;
import com.nd.component.mvc.data.MainActivityRepository;
import com.nd.component.mvc.view.IView;
import com.nd.component.utils.MainComponentUtils;
import com.nd.component.utils.OnDefaultRequestListener;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.CustomUncaughtExceptionHandler;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;
import com.nd.smartcan.appfactory.lazyInit.LazyComTrackMgr;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.hotfix.LightUpdateManager;
import com.nd.smartcan.appfactory.utils.ApfUiThreadUtil;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

/**
 * One instance serves one container activity; setView must be called before onCreate, because
 * onCreate calls mView directly.
 */
public class MainPresenterImp extends AbsPresenter {
    private static final String TagInitailizeTabItem = "InitailizeTabItem";
    private static final String TagAllLife = "appAllLife";
    /**
     * Bundle key for the selected tab: written by onSaveInstanceState and read back in onCreate
     * when the activity is recreated.
     */
    private static final String PARAM_INDEX = "index";
    private static final String CONTENT_DESCRIPTION_COMMA = ",";
    /**
     * Badge text compared literally in generateContentDescription to choose the "large number"
     * wording instead of reading a count.
     */
    private static final String CONTENT_DESCRIPTION_LARGE_NUMBER = "99+";
    static final String TAG = MainPresenterImp.class.getSimpleName();

    private IView mView;  //用来进行通用框架的操作
    /**
     * Chosen in installKeyBackHandler; it is null before a successful onCreate and after
     * onDestroy, and isCallKeyBack is false in both cases.
     */
    private ICallForKeyCodeBack mCallKeyBack;
    private BroadcastReceiver mReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Permission request subscription; onActivityResult can replace it and onDestroy unsubscribes
     * it.
     */
    private Subscription mSubscription;
    private OnDefaultRequestListener mOnDefaultRequestListener;

    private boolean mIsUseDataAnalytics = true;
    /**
     * Set from the intent extra KeyIsSubMainPage; when true, back keys are never handed to
     * mCallKeyBack.
     */
    private boolean mIsLowLevelContainer = false;
    /**
     * Set to null at the end of onResume, so any later reportStartTick, reportEndTick or
     * makeCostReport call does nothing.
     */
    private TimeTickRecord mTimeTick = new TimeTickRecord();
    private String mComPonentId = null;
    /**
     * Assigned only at the end of a successful onCreate, so the first showPage runs while it is
     * still null and skips the accessibility branch; generateContentDescription needs it for
     * string lookups.
     */
    private Activity mContainerContext = null;
    private String mPageId = null;
    /**
     * Moved by showPage only after the target tab passes the login and null checks; prepareIntent
     * and updateFootTabBar read it.
     */
    private int mCurrentIndex = 0;//0-based
    ArrayList<ITabInfo> mTabItemInfoList = new ArrayList<>();
    private ColorStateList mColorStateList = null;
    /**
     * Held weakly so the presenter does not keep the hosted page alive; every reader checks both
     * the reference and its referent for null.
     */
    private WeakReference<Object> mPageRef = null;
    private boolean mIsMainPage = false;
    private IBaseView mRealView = null;//用于嵌套与代理模式中，真正view的存储
    private IDataSource mDataSource = new MainActivityRepository();

    /**
     * Looked up through AppFactory by component id in onCreate; it may be null, so saveContext and
     * destroyContext check it first.
     */
    MainComponent mMainComponent;

    public MainPresenterImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Activity context, Bundle savedInstanceState) {
        mOnDefaultRequestListener = new OnDefaultRequestListener(context);
        // Requests storage write and phone state permissions; the subscription is kept so
        // onDestroy can cancel it.
        mSubscription = MainContainerActivityHelper.requestPermission(context, mOnDefaultRequestListener, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        // Starts the onCreate timer and the whole-life timer together; onResume ends the
        // whole-life one and makeCostReport subtracts page start time from it.
        reportStartTick("app_life_timetab_onCreate", TagAllLife);

        mComPonentId = getPageComponent(context.getIntent());
        mIsLowLevelContainer = context.getIntent().getBooleanExtra("KeyIsSubMainPage", false);
        // calcPageId falls back to "tab" when the intent has no pageid extra.
        mPageId = calcPageId(context.getIntent());
        mIsMainPage = context.getIntent().getBooleanExtra("_apf_main_page", false);

        reportStartTick(TagInitailizeTabItem);

        // 初始化App底部tab的数据
        mTabItemInfoList = mDataSource.getMainAcTabInfo(context, mPageId, mComPonentId);

        reportEndTick(TagInitailizeTabItem);

        mMainComponent =
                (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");

        // A recreated activity reopens the tab it showed before. A fresh one asks the data source
        // for the default, passing the last valid index (size - 1) and 0.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt(PARAM_INDEX);
        } else {
            mCurrentIndex = mDataSource.getDefaultTabIndex(mMainComponent, mTabItemInfoList.size() - 1, 0);
        }

        //当前没有登陆状态且指定默认页面不允许游客访问，则自动跳到允许游客访问的页面
        mCurrentIndex = MainComponentUtils.getAllowGuestTabIndex(mCurrentIndex, mTabItemInfoList);

        // -1 means no tab can be opened in the current state: the user is sent to login and the
        // container finishes. None of the setup below runs, so no receivers or badge listeners are
        // registered here.
        if (mCurrentIndex == -1) {
            ProtocolUtils.goLogin(context, null, true);
            context.finish();
        } else {
            // Receivers are registered before any page is shown, so finish or exit broadcasts sent
            // during setup still reach this activity.
            prepareBroadcast(context);

            reportStartTick("app_life_timeMainContainer_init_component");
            // The view gets the page id and the tab count before any initTabItem or showPage call
            // reaches it.
            mView.onMvpPrepareView(mPageId, mTabItemInfoList.size());
            reportEndTick("app_life_timeMainContainer_init_component");
            prepareSdpEditorProp(context);

            // Order matters: initFootTabBar creates the items, showPage then sets their selected
            // and normal icons through updateFootTabBar, and initBadGet draws badge corners on
            // those same items.
            initFootTabBar();
            showPage(mCurrentIndex);
            initBadGet();

            // Gives the activity to the main component; destroyContext in onDestroy releases it.
            saveContext(context);
            installKeyBackHandler();

            if (mIsUseDataAnalytics) {
                MainComponentUtils.sentDataAnalyticsEvent(context,
                        "openActivityDurationTrack", false);
            }

            // Set only after the first showPage, so descriptions built in
            // initTabContentDescription become the source for accessibility focus updates on later
            // switches.
            mContainerContext = context;

            reportEndTick("app_life_timetab_onCreate");
            // This timer is ended in onResume, so it measures the gap between the end of onCreate
            // and resume.
            reportStartTick("app_life_timetab_onResume");
            // This runs after the first page is shown. It marks the tab at mCurrentIndex as
            // selected.
            initTabContentDescription();
        }
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    private void saveContext(final Activity context) {
        if (null != mMainComponent) {
            mMainComponent.saveContext(context);
            LogHandler.d(TAG, "save MainContainerActivity context");
        }
    }

    /**
     * Starts with the built-in home-style back handler and replaces it with one registered
     * globally in MainComManager, if one exists.
     */
    private void installKeyBackHandler() {
        mCallKeyBack = new CallForKeyCodeBackIsHomeImp();

        ICallForKeyCodeBack haveRegister = MainComManager.instance().getCallForKeyCodeBack();
        if (null != haveRegister) {
            mCallKeyBack = haveRegister;
        }
    }

    /**
     * For each tab, the badge provider found by its page uri is queried, drawn and subscribed.
     * Then the component-level badge is subscribed under the name "not", which unRegisterBadget
     * must use again to remove it.
     */
    private void initBadGet() {
        for (ITabInfo ele : mTabItemInfoList) {
            getAndRegiterBadget(ele.getPageUri());
        }

        IBadget badge = MainContainerActivityHelper.getIBadgetByComId(mComPonentId);
        if (null != badge) {
            badge.registerBadgetChange("not", this);
        }
    }

    /**
     * Draws the current badge state before subscribing, so the corner is correct even if no change
     * event ever arrives; tabs without a provider get neither.
     */
    private void getAndRegiterBadget(PageUri uri) {
        IBadget badget = MainContainerActivityHelper.getIBadgetByPageUri(uri);
        if (null != badget) {
            String pageName = uri.getPageName();
            BadgetStatus status = badget.queryBadget(pageName);
            mView.drawCorner(uri, status, new HashMap<String, Object>());
            badget.registerBadgetChange(pageName, this);
        }
    }

    /**
     * Shows the tab at index and makes it current. An empty list returns at once; an index at or
     * past the end falls back to 0, so 5 with three tabs shows tab 0.
     */
    private void showPage(int index) {
        if (null == mTabItemInfoList || mTabItemInfoList.isEmpty()) {
            Logger.w(TAG, "[showPage] tabItems is empty");
            return;
        }

        if (index >= mTabItemInfoList.size()) {
            Logger.w(TAG, "[showPage] index is invalid. reset to zero");
            index = 0;
        }

        // 需要登录鉴权的页面先跳转登录，登录成功后再显示该页面
        final PageUri pageUri = mTabItemInfoList.get(index).getPageUri();
        // Login-gated tab: the command runs showPage again on the UI thread with the same index
        // after login. Until then mCurrentIndex and the hosted page stay unchanged.
        if (ProtocolUtils.needAuthCheck(pageUri)) {
            final int finalIndex = index;
            ApfCommand apfCommand = new ApfCommand() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Boolean execute() throws Exception {
                    ApfUiThreadUtil.runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            showPage(finalIndex);
                        }
                    });
                    return true;
                }

            };
            // Uses the application context, not the container activity, to start the login flow.
            ProtocolUtils.goLogin(AppFactory.instance().getIApfApplication().getApplicationContext(), apfCommand, false);
            return;
        }

        ITabInfo tabInfoInfo = mTabItemInfoList.get(index);
        if (null == tabInfoInfo) {
            Logger.w(TAG, "[showPage] no data on tabItem " + index);
            return;
        }

        // 更新最新的索引
        mCurrentIndex = index;

        // 如果当前分发的app为支持无障碍操作的app,tab切换后回调onTabFocusChanged
        if (mContainerContext instanceof IAccessibilityInterface) {
            if (null == mTabItemInfoList || mTabItemInfoList.size() <= 0) {
                Logger.w(TAG, "onTabFocusChanged: 当前dmTabItemInfoListt为空");
                return;
            }
            // Each tab's description is marked selected only when i equals the new mCurrentIndex,
            // then the whole list is passed to the activity.
            for (int i = 0; i < mTabItemInfoList.size(); i++) {
                setTabDescripteFocus(i);
            }
            ((IAccessibilityInterface) mContainerContext).onTabFocusChanged(mTabItemInfoList);
        }

        // Hides the keyboard before the page swap, so it does not stay open over the new tab.
        mView.hideSoftInputWindow();

        // prepareIntent reads mCurrentIndex, which was just set to index, so the intent is for the
        // new tab.
        Intent intent = prepareIntent();
        // If there is no intent, mCurrentIndex has already moved but no page is shown and the tab
        // icons are not refreshed.
        if (null == intent) {
            Logger.w(TAG, "[showPage] intent is null");
            return;
        }

        // Detach and attach bracket the page swap; the timer in between is subtracted from the
        // whole-life cost in makeCostReport.
        mView.onDetachBusinessWindow();

        reportStartTick("app_life_timetab_startActivity");

        String id = tabInfoInfo.getTabId();
        mView.showPage(intent, id);

        reportEndTick("app_life_timetab_startActivity");

        mView.onAttachBusinessWindow();

        // The view returns the page object it now hosts; status-bar color, key dispatch and
        // activity results all read it through mPageRef.
        Object newPage = mView.onUpdateCurrentPage();
        mPageRef = new WeakReference<>(newPage);
        // Icons and status bar are refreshed last because both depend on the new mCurrentIndex and
        // mPageRef.
        updateFootTabBar();
        updateStatusBar();
    }

    /**
     * Builds every tab item once, with the shared text colors from the data source plus each tab's
     * name and both icons; updateFootTabBar later only swaps icons.
     */
    private void initFootTabBar() {
        if (null == mTabItemInfoList) {
            Logger.w(TAG, "initFootTabBar: data is empty.Skip");
            return;
        }

        Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
        mColorStateList = mDataSource.getTextColor(context, mMainComponent);

        int len = mTabItemInfoList.size();

        for (int i = 0; i < len; ++i) {
            ITabInfo tabInfo = mTabItemInfoList.get(i);
            mView.initTabItem(i, mColorStateList, tabInfo.getName(), tabInfo.getIconIdNormal(), tabInfo.getIconIdPressed());
        }

    }

    /**
     * The selected tab gets its pressed icon and false as the second argument; every other tab
     * gets true and its normal icon. With three tabs and mCurrentIndex 1 the calls are
     * (0,true,normal), (1,false,pressed), (2,true,normal).
     */
    private void updateFootTabBar() {
        if (null == mTabItemInfoList) {
            Logger.w(TAG, "updateFootTabBar: data is empty.Skip");
            return;
        }

        int len = mTabItemInfoList.size();
        int iconResId;

        for (int i = 0; i < len; ++i) {
            ITabInfo tabInfo = mTabItemInfoList.get(i);

            //mainIndex，选中高亮
            if (i == mCurrentIndex) {
                iconResId = tabInfo.getIconIdPressed();
            } else {
                iconResId = tabInfo.getIconIdNormal();
            }
            mView.updateTabItem(i, i != mCurrentIndex, iconResId);
        }

    }

    /**
     * Runs only on API 21 and above, and only when the component property set_status_bar_color is
     * true. A hosted page that implements IStatusBarInterface supplies the color; any other page
     * gets 0.
     */
    private void updateStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogHandler.d(TAG, "当前API版本小于21，不做状态栏改色处理");
            return;
        }
        boolean isOpenSetStatusBarColor = mDataSource.getComponentPropertyBool(mMainComponent, "set_status_bar_color", false);
        if (!isOpenSetStatusBarColor) {
            LogHandler.d(TAG, "未打开状态栏改色开关");
            return;
        }

        if (null == mPageRef) {
            Logger.w(TAG, "updateStatusBar: currentPageRef is null");
            return;
        }

        Object currentAc = mPageRef.get();
        if (null == currentAc) {
            Logger.w(TAG, "updateStatusBar: currentPage is null");
            return;
        }

        if (currentAc instanceof IStatusBarInterface) {
            IStatusBarInterface currentPage = (IStatusBarInterface) currentAc;
            Logger.d(TAG, String.format("updateStatusBar: current page has IStatusBarInterface implement?%b", true));
            mView.updateStatusBar(currentPage.getStatusBarColor());
            return;
        } else {
            Logger.d(TAG, String.format("updateStatusBar: current page has IStatusBarInterface implement?%b", false));
            mView.updateStatusBar(0);
            return;
        }
    }

    /**
     * Varargs let several timers start or stop in one call, as onResume does; calls after onResume
     * are ignored because mTimeTick is null.
     */
    private void reportStartTick(String... tags) {
        if (mTimeTick != null) {
            mTimeTick.startTime(tags);
        }
    }

    private void reportEndTick(String... tags) {
        if (mTimeTick != null) {
            mTimeTick.endTime(tags);
        }
    }

    /**
     * Builds the launch Intent for the tab at mCurrentIndex, or returns null when the tab has no
     * page wrapper. The target class is resolved against the application context, and the tab's
     * extra bundle is merged in.
     */
    private Intent prepareIntent() {
        ITabInfo tabItemInfo = mTabItemInfoList.get(mCurrentIndex);
        Intent intent;

        PageWrapper wrapper = tabItemInfo.getExtendPageWrapper();
        if (null == wrapper) {
            Logger.w(TAG, "[prepareIntent] no pageWrapper found");
            intent = null;
        } else {
            intent = wrapper.getIntent();
            if (null == intent) {
                intent = new Intent();
            }

            Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
            intent.setClassName(context, wrapper.getClassName());

            Bundle bundle = tabItemInfo.getExtendBundle();
            if (null != bundle) {
                intent.putExtras(bundle);
            }

            String currentPro = tabItemInfo.getPageUri().getProtocol();
            boolean isShouldNotRepeat = intent.getBooleanExtra("not_repeat_activity", false);
            // NEW_TASK is added when the page protocol is empty or "cmp", unless the intent sets
            // not_repeat_activity; a "cmp" page without that extra gets the flag, while other
            // protocols never do.
            if (!isShouldNotRepeat && (TextUtils.isEmpty(currentPro) || "cmp".equals(currentPro))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

        }

        return intent;
    }

    /**
     * Applies the component properties: footer visibility, soft-input mode, the page update check
     * interval and the footer background.
     */
    private void prepareSdpEditorProp(final Activity context) {
        Map<String, Object> map = new HashMap<>();

        // 设置底部按钮是否可见
        boolean bShowFootBar = mDataSource.getComponentPropertyBool(mMainComponent, "is_show_tab", true);
        if (bShowFootBar) {
            mView.setFootContainerVisibility(View.VISIBLE);
        } else {
            mView.setFootContainerVisibility(View.GONE);
        }

        String strRet = mDataSource.getComponentProperty(mMainComponent, "window_soft_input_mode", null);
        int mode = MainComponentUtils.getWindowSoftInputMode(strRet);
        // -1 means the property is missing or could not be mapped to a mode, and the window keeps
        // its current setting.
        if (mode != -1) {
            // When the configured mode has no adjust bits, the activity's declared softInputMode
            // is ORed in so its adjust setting survives; if that lookup fails, the configured mode
            // is applied as it is.
            if ((mode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == 0) {
                ActivityInfo info = null;
                try {
                    info = context.getPackageManager().getActivityInfo(context.getComponentName(),
                            PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.e(TAG, "get Activity Info fail");
                }
                if (info != null) {
                    mode |= info.softInputMode;
                }
            }
            context.getWindow().setSoftInputMode(mode);
        } else {
            Logger.d(TAG, "没有设置软键盘属性-------");
        }

        // 拓展自动检测更新时间
        int checkTime = mDataSource.getComponentPropertyInt(mMainComponent, "h5_update_minute", 60);
        LightUpdateManager.getInstance().setCheckUpdateTime(checkTime);

        // 设置背景样式
        int resId = mDataSource.getContainerBgResId(context, mMainComponent);
        if (MainContainerActivityHelper.isDrawableResValid(context, resId)) {
            mView.setFootViewBackgroundResource(resId);
        } else {
            int nColor = mDataSource.getContainerBgColor(context, mMainComponent);
            if (nColor != -1) {
                mView.setFootViewBackgroundColor(nColor);
            } else {
                resId = mDataSource.getDefaultContainerBgResId();
                mView.setFootViewBackgroundResource(resId);
            }
        }

        mView.onMvpAdjustView(map);
    }

    /**
     * Listens for in-process broadcasts. The finish action closes this container; the exit action
     * closes it and then exits the application. The receiver keeps the activity passed here, and
     * rmBroadcast removes it.
     */
    private void prepareBroadcast(final Activity context) {
        Logger.d(TAG, "prepare broadcast ...");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY");
        filter.addAction("com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION");
        filter.addAction("reset.tag.when.change");

        mReceiver = new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getAction().equals("com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY")) {
                    context.finish();
                } else if (intent.getAction().equals("com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION")) {
                    context.finish();
                    ProtocolUtils.doExitApplication();
                } else if (intent.getAction().equals(
                        "reset.tag.when.change")) {
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);

        Logger.d(TAG, "prepare broadcast ... ok");
    }

    /**
     * Unregisters and clears both fields, so a second call does nothing.
     */
    private void rmBroadcast() {
        if (null != mReceiver) {
            Logger.d(TAG, "rmBroadcast: ");

            if (null != mLocalBroadcastManager) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
                mLocalBroadcastManager = null;
            }

            mReceiver = null;
        }
    }


    @Override
    public boolean isCallKeyBack() {
        // Back-key handling is delegated only in a top-level container with a handler installed.
        return !mIsLowLevelContainer && (null != mCallKeyBack);
    }

    /**
     * Precedence: a CommonBaseCompatActivity page, then an IKeyEventInterface page, then the back
     * handler. It returns false when no page is hosted or nothing consumes the event.
     */
    @Override
    public boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
        boolean handled = false;
        if (mPageRef == null || mPageRef.get() == null) {
            Logger.w(TAG, "dispatchKeyEvent: current page is null");
            return handled;
        }
        Object currentPage = mPageRef.get();
        if (currentPage instanceof CommonBaseCompatActivity) {
            CommonBaseCompatActivity cbca = (CommonBaseCompatActivity) currentPage;
            handled = cbca.ndDispatchKeyEvent(event);
        } else if (currentPage instanceof IKeyEventInterface) {
            IKeyEventInterface iKeyEventInterface = (IKeyEventInterface) currentPage;
            handled = iKeyEventInterface.ndDispatchKeyEvent(event);
        } else if (isCallKeyBack() && mCallKeyBack.callForKeyCodeBack(activity, event)) {
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(Activity activity, int keyCode, KeyEvent event) {
        // Key-up events go straight to the back handler, without asking the hosted page.
        return isCallKeyBack() && mCallKeyBack.callForKeyCodeBack(activity, event);
    }

    /**
     * Forwards the result to the hosted page when it is an Activity. onActivityResult is
     * protected, so reflection is used, and reflection failures, including exceptions thrown by
     * the page itself, are only logged.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mPageRef != null && mPageRef.get() != null
                && mPageRef.get() instanceof Activity) {
            Activity subActivity = (Activity) mPageRef.get();
            try {
                //由于 onActivityResult 方法为 protect，无法直接调用，使用反射机制调用指定方法
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(subActivity, requestCode, resultCode, data);
            } catch (NoSuchMethodException e) {
                LogHandler.e(TAG, e.getMessage());
            } catch (InvocationTargetException e) {
                LogHandler.e(TAG, e.getMessage());
            } catch (IllegalAccessException e) {
                LogHandler.e(TAG, e.getMessage());
            }
        } else {
            Logger.d(TAG, "onActivityResult: no correct current page");
        }
        // Request code 2323 causes the storage write permission to be requested again, and the new
        // subscription replaces mSubscription.
        if (2323 == requestCode) {
            Logger.d(TAG, "settings callback");
            mSubscription = MainContainerActivityHelper.requestPermission(activity, mOnDefaultRequestListener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onResume(final Activity context) {

        // Runs on every resume with the current tab list and the view's page name.
        MainContainerActivityHelper.dealWithAfterOnResume(context, mTabItemInfoList, mIsUseDataAnalytics, mView.getPageName());

        LazyComTrackMgr.getInstance().shutDown();

        // Only the designated main page reports readiness, passing its url extra when the intent
        // has one.
        if (mIsMainPage) {
            Map<String, Object> map = new HashMap<>();
            if (context.getIntent() != null && context.getIntent().hasExtra("url")) {
                map.put("url", context.getIntent().getStringExtra("url"));
            }
            AppFactory.instance().getApfExtendBusiness().getMainPage().pageReady(context, map);
        }

        // Ends both timers still open from onCreate before reporting. Because mTimeTick is cleared
        // just after, the report is produced on the first resume only.
        reportEndTick(TagAllLife, "app_life_timetab_onResume");
        makeCostReport();
        mTimeTick = null;
        // After this point, crashes are no longer handled by the custom handler installed during
        // startup.
        CustomUncaughtExceptionHandler.unInstall();//注销自定义的异常处理类

        ComponentManager.isInitFinished = true;  //初始化阶段结束
    }

    /**
     * Reports each recorded timer under its key, then the container's own cost: whole-life time
     * minus page start time. For example, 900 and 400 give 500. Does nothing once mTimeTick is
     * null.
     */
    private void makeCostReport() {
        if (mTimeTick != null) {
            Logger.d(TAG, "makeCostReport: making report");
            Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
            Set<String> keys = mTimeTick.getKeys();
            if (keys != null) {
                for (String key : keys) {
                    DataCollection.stopMethodTracing(context, "appFactoryPerformance", key, "" + mTimeTick.getCost(key));
                }
            }
            //此处计算app_life_time_main_container_activity时间时，不计算加载业务插件的时间
            long mainContainerCost = mTimeTick.getCost(TagAllLife) - mTimeTick.getCost("app_life_timetab_startActivity");
            DataCollection.stopMethodTracing(context, "appFactoryPerformance", "app_life_time_main_container_activity", "" + mainContainerCost);
            DataCollection.stopAllMethodTracing();
        }
    }


    @Override
    public void onSaveInstanceState(Activity context, Bundle outState) {
        // Saved so onCreate can restore the same tab after recreation.
        outState.putInt(PARAM_INDEX, mCurrentIndex);
    }

    @Override
    public void onPause(Activity context) {
        // Page-end and pause analytics are sent before the close-tab event is triggered.
        if (mIsUseDataAnalytics) {
            MainComponentUtils.sentDataAnalyticsEvent(context,
                    "onPageEnd", mView.getPageName());
            MainComponentUtils.sentDataAnalyticsEvent(context,
                    "onpause", null);
        }
        AppFactory.instance().triggerEvent(context, "event_send_close_tab_activity", null);
    }

    @Override
    public void onStop(Activity context) {
    }

    /**
     * Mirrors initBadGet: the same per-tab page names, plus "not" for the component badge, so
     * every listener registered there is removed.
     */
    private void unRegisterBadget() {
        if (null != mTabItemInfoList) {
            for (ITabInfo ele : mTabItemInfoList) {
                PageUri uri = ele.getPageUri();
                IBadget badget = MainContainerActivityHelper.getIBadgetByPageUri(uri);
                if (null != badget) {
                    String pageName = uri.getPageName();

                    badget.unRegisterBadgetChange(pageName, this);
                }
            }
        }

        IBadget badge = MainContainerActivityHelper.getIBadgetByComId(mComPonentId);
        if (null != badge) {
            Logger.d(TAG, "unRegisterBadget: The IBadget associated with main component is unRegistered");
            badge.unRegisterBadgetChange("not", this);
        }

    }

    @Override
    public void onDestroy(Activity context) {
        // Badges are unregistered while the tab list is still filled; clearing the list first
        // would leave those listeners registered.
        unRegisterBadget();
        rmBroadcast();
        AppUpdate.instance().destroy();
        destroyContext();
        mCallKeyBack = null;
        // After this, getFootTabCount returns 0 and lookups by index find nothing.
        mTabItemInfoList.clear();
        mContainerContext = null;
        mOnDefaultRequestListener = null;
        if (null != mSubscription) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

    }

    private void destroyContext() {
        if (null != mMainComponent) {
            mMainComponent.destroyContext();
            LogHandler.d(TAG, "destroy MainContainerActivity context");
        }
    }

    /**
     * Lets the view add its own timings to the startup report; it has no effect after the first
     * onResume.
     */
    @Override
    public void recordStart(String tag) {
        reportStartTick(tag);
    }

    @Override
    public void recordEnd(String tag) {
        reportEndTick(tag);
    }

    @Override
    public int getFootTabCount() {
        return mTabItemInfoList.size();
    }

    /**
     * Returns null for an index out of range or a tab with no data.
     */
    @Override
    public PageUri getPageUriAt(int index) {
        PageUri uri = null;
        if ((index >= 0) && (index < mTabItemInfoList.size())) {
            ITabInfo tabInfo = mTabItemInfoList.get(index);
            if (null != tabInfo) {
                uri = tabInfo.getPageUri();
            }
        }
        return uri;
    }

    /**
     * Returns the first index whose uri isEqualTo the given one, but only after hasTabPage accepts
     * it. Empty input, tabs that do not switch, and uris that match nothing all give -1.
     */
    @Override
    public int getTabIndexByUri(String uri) {
        int i;
        if (TextUtils.isEmpty(uri)) {
            Logger.w(TAG, "getTabIndexByUri: uri 不可为空");
            return -1;
        } else {
            if (hasTabPage(uri)) {
                final PageUri pageUri = new PageUri(uri);
                for (i = 0; i < mTabItemInfoList.size(); ++i) {
                    ITabInfo tabInfo = mTabItemInfoList.get(i);
                    PageUri itPageUri = tabInfo.getPageUri();
                    if (null != itPageUri) {
                        if (itPageUri.isEqualTo(pageUri)) {
                            return i;
                        }
                    }
                }
            } else {
                Logger.w(TAG, "getTabIndexByUri: 框架页面中不含有该tab页面");
                return -1;
            }
        }
        return -1;
    }


    /**
     * The first tab whose uri matches decides the answer: true if clicking it switches tabs, false
     * if it opens a separate page instead.
     */
    @Override
    public boolean hasTabPage(String uri) {
        //判断是否为tab页面
        if (mTabItemInfoList == null || mTabItemInfoList.isEmpty()) {
            Logger.w(TAG, "tab信息集合为空，无法gopage");
            return false;
        }

        for (int i = 0; i < mTabItemInfoList.size(); i++) {
            ITabInfo tabInfo = mTabItemInfoList.get(i);
            if (null != tabInfo) {
                PageUri pageUri = tabInfo.getPageUri();
                if (null != pageUri) {
                    if (pageUri.equal(new PageUri(uri))) {
                        if (tabInfo.onClickSwitchTab()) {
                            Logger.d(TAG, "框架页面中含有该tab页面");
                            return true;
                        } else {
                            Logger.d(TAG, "该tab页面不做切换，直接跳转二级页面");
                            return false;
                        }
                    }
                }
            }
        }
        Logger.w(TAG, "框架页面中不含有该tab页面，无法gopage");
        return false;

    }

    /**
     * idx must be a valid index. A tab that does not switch opens its page through goPage with
     * reset url parameters. Clicking the current tab only notifies the view; any other tab is
     * shown and notified with true, even when showPage is waiting for login.
     */
    @Override
    public void tabClicked(int idx) {
        ITabInfo tabItemInfo = mTabItemInfoList.get(idx);
        String acId = null;
        if (tabItemInfo != null) {
            acId = tabItemInfo.getTabId();
            PageUri pageUri = tabItemInfo.getPageUri();
            if (!tabItemInfo.onClickSwitchTab()) {
                String newUrl = MainComponentUtils.resetUrlParam(pageUri);
                AppFactory.instance().goPage(mContainerContext, newUrl);
                mView.notifyDecoratePage(false, acId);
                return;
            }
        }
        if (idx == mCurrentIndex) {
            mView.notifyDecoratePage(false, acId);
        } else {
            showPage(idx);
            mView.notifyDecoratePage(true, acId);
        }
    }

    /**
     * Does nothing when the uri equals the current tab's page url. Otherwise it clicks the first
     * tab whose uri matches, or tab 0 if none does: with tabs A, B, C, asking for B clicks 1 and
     * asking for D clicks 0.
     */
    @Override
    public void goTabPage(String uri) {
        //判断是否为tab页面
        //如果当前页是所要跳的tab页面，则不做处理，解决重复跳转的体验问题
        String currentPageUrl = mTabItemInfoList.get(mCurrentIndex).getPageUri().getPageUrl();
        if (!TextUtils.isEmpty(currentPageUrl) && TextUtils.equals(currentPageUrl, uri)) {
            Logger.w(TAG, "新旧uri相同，不做处理");
            return;
        }

        int index = 0;//默认是第一个tab页

        for (int i = 0; i < mTabItemInfoList.size(); i++) {
            PageUri pageUri = mTabItemInfoList.get(i).getPageUri();
            if (null != pageUri) {
                if (pageUri.equal(new PageUri(uri))) {
                    index = i;
                    break;
                }
            }
        }

        tabClicked(index);
    }

    @Override
    public void onRedTipDisappear(Context context, final MapScriptable<String, Object> table) {
        // Passes the badge data on unchanged as an app event.
        AppFactory.instance().triggerEvent(context, "event_send_drag_tab_count", table);
    }

    private String getPageComponent(final Intent intent) {
        // Null intent or missing extra both give null, which the badge lookup then receives as the
        // component id.
        return intent != null ? intent.getStringExtra("key_maincomponent_id") : null;
    }

    /**
     * Updates the tab's accessibility badge text first when the activity supports accessibility.
     * The corner is then drawn for the page uri carried in the map if there is one, otherwise for
     * the first tab whose page name matches. status must not be null.
     */
    @Override
    public void onChange(String pageName, BadgetStatus status, Map<String, Object> map) {
        Logger.i(TAG, "onChange: Message:" + status.getMessage());
        TabContentDescription description = null;
        if (mContainerContext instanceof IAccessibilityInterface) {
            description = setTabDescripteBadget(pageName, status.getMessage(), true);
            if (description != null) {
                ((IAccessibilityInterface) mContainerContext).onTabBadgetChanged(description);
            }
        }

        PageUri pageUri = null;
        if (map != null && !map.isEmpty()) {
            Object value = map.get("key_handler_badget_change_event_param_pageUri");
            if (value instanceof PageUri) {
                pageUri = (PageUri) value;
            }
        }

        if (pageUri != null) {
            mView.drawCorner(pageUri, status, map);
        } else {
            if (!StringUtils.isEmpty(pageName)) {
                for (ITabInfo tabInfo : mTabItemInfoList) {
                    pageUri = tabInfo.getPageUri();
                    if (null != pageUri) {
                        if (pageName.equals(pageUri.getPageName())) {
                            mView.drawCorner(pageUri, status, map);
                            break;
                        }

                    }
                }
            } else {
                Logger.d(TAG, "onChange: pageName is empty. Skip");
            }
        }
    }

    @Override
    public void onChange(String pageName, BadgetStatus status) {
        // Same handling, with no uri in the map, so the tab is found by page name.
        onChange(pageName, status, null);
    }

    @Override
    public void destroy() {

    }

    /**
     * A missing pageid extra becomes "tab", and a null intent passes null, before
     * MainComponentUtils optimizes the id.
     */
    private String calcPageId(final Intent intent) {
        String pageId = null;
        if (null != intent) {
            pageId = intent.getStringExtra("pageid");
            if (null == pageId) {
                pageId = "tab";
            }
        }
        return MainComponentUtils.getOptimizePageId(pageId);
    }

    /**
     * A null view or one that is not an IView is replaced by a proxy built around mRealView, so
     * cacheRealView must run before setView for the proxy to wrap the right view.
     */
    @Override
    public void setView(IBaseView view) {
        if (view != null && view instanceof IView) {
            mView = (IView) view;
        } else {
            mView = AppFactory.instance().getCustomViewHelper().createViewProxy(mRealView, IView.class);
        }
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public ArrayList<ITabInfo> getTabItemInfoList() {
        return mTabItemInfoList;
    }

    /**
     * Stores the view that setView wraps in a proxy when it is not given an IView.
     */
    public void cacheRealView(IBaseView view) {
        this.mRealView = view;
    }

    //初始化底部导航栏的Tab无障碍信息
    private void initTabContentDescription() {
        if (null == mTabItemInfoList || mTabItemInfoList.size() <= 0) {
            Logger.w(TAG, "initTabContentDescription: 底部栏未能成功初始化");
            return;
        }
        for (int i = 0; i < mTabItemInfoList.size(); i++) {
            boolean isSelect = false;
            // Initial selection follows mCurrentIndex. setTabDescripteFocus updates it on the
            // next showPage.
            if (i == mCurrentIndex) {
                isSelect = true;
            }
            String pageId = getPageId();
            if (TextUtils.isEmpty(pageId)) {
                Logger.w(TAG, "getTabText:pageId为空 ,请检查");
                return;
            }
            String tabText = MainComponentUtils.getTabTextByIndex(i, pageId);
            if (null == tabText) {
                Logger.w(TAG, "initTabContentDescription: 获取标签文案失败");
                return;
            }
            TabContentDescription description = new TabContentDescription(i, mTabItemInfoList.size(), isSelect, tabText, null, false);
            mTabItemInfoList.get(i).setTabContentDescription(description);
        }
    }

    //根据tab无障碍信息描述，生成对应字串
    @Override
    public String generateContentDescription(TabContentDescription description) {
        if (!description.isValid()) {
            Logger.w(TAG, "updateTabContentDescription: 当前TabContentDescription对象不可用");
            return null;
        }
        //底部导航栏
        String descriptionStr = mContainerContext.getString(R.string.maincomponent_accessibility_bottom_navigation) + CONTENT_DESCRIPTION_COMMA;
        // Tab名称
        descriptionStr += description.getTabText() + CONTENT_DESCRIPTION_COMMA;
        // 标签
        descriptionStr += mContainerContext.getString(R.string.maincomponent_accessibility_tag) + CONTENT_DESCRIPTION_COMMA;

        //标签内容
        String badgeStr = description.getBadgetText();
        // Badge wording applies only to a changed badge: "99+" gives the large-number phrase; a
        // digit string above 0, such as "5", gives the count; a non-digit string gives the waiting
        // phrase. "0" and "" add nothing, because isNumeric("") is true.
        if (description.isBadgetChange() && badgeStr != null && badgeStr.equals(CONTENT_DESCRIPTION_LARGE_NUMBER)) {
            badgeStr = mContainerContext.getString(R.string.maincomponent_accessibility_unread_msg) + mContainerContext.getString(R.string.maincomponent_accessibility_large_number)
                    + mContainerContext.getString(R.string.maincomponent_accessibility_unit) + CONTENT_DESCRIPTION_COMMA;
            descriptionStr += badgeStr;
        } else if (description.isBadgetChange() && badgeStr != null && !badgeStr.isEmpty() && isNumeric(badgeStr) && Integer.valueOf(badgeStr) > 0) {
            badgeStr = mContainerContext.getString(R.string.maincomponent_accessibility_unread_msg) + badgeStr + mContainerContext.getString(R.string.maincomponent_accessibility_unit)
                    + CONTENT_DESCRIPTION_COMMA;
            descriptionStr += badgeStr;
        } else if (description.isBadgetChange() && badgeStr != null && !isNumeric(badgeStr)) {
            badgeStr = mContainerContext.getString(R.string.maincomponent_accessibility_wait_update) + CONTENT_DESCRIPTION_COMMA;
            descriptionStr += badgeStr;
        }
        //索引位置
        String positionStr = String.valueOf(description.getTabCount()) + mContainerContext.getString(R.string.maincomponent_accessibility_among)
                + String.valueOf((description.getTabIndex() + 1)) + CONTENT_DESCRIPTION_COMMA;
        descriptionStr += positionStr;
        //是否选中
        if (description.isSelect()) {
            descriptionStr += mContainerContext.getString(R.string.maincomponent_accessibility_selected) + CONTENT_DESCRIPTION_COMMA;
        }
        return descriptionStr;
    }

    /**
     * Marks the description selected only for mCurrentIndex and returns it, or returns null when
     * the tab has no valid description.
     */
    TabContentDescription setTabDescripteFocus(int index) {
        TabContentDescription description = mTabItemInfoList.get(index).getTabContentDescription();
        if (description == null || !description.isValid()) {
            Logger.w(TAG, "onTabFocusChanged: 当前description不可用");
            description = null;
            return description;
        }
        if (mCurrentIndex == index) {
            description.setSelect(true);
        } else {
            description.setSelect(false);
        }
        return description;
    }

    /**
     * 更新badget时更新对应tab的无障碍描述
     */
    TabContentDescription setTabDescripteBadget(String pageName, String badgetMsg, boolean badgetIsChange) {
        TabContentDescription description = null;
        if (mTabItemInfoList == null || mTabItemInfoList.size() <= 0) {
            Logger.w(TAG, "onTabBadgetChanged: 当前descriptionList为空");
            return description;
        }
        // Finds the tab by page name; -1 means no tab matched, and the method returns null.
        int tabIndex = getTabIndexByPageName(pageName);
        if (tabIndex == -1) {
            Logger.w(TAG, "onTabBadgetChanged: 当前tabIndex为-1");
            return description;
        }
        description = mTabItemInfoList.get(tabIndex).getTabContentDescription();
        if (description == null || !description.isValid()) {
            Logger.w(TAG, "onTabBadgetChanged: 当前description不可用");
            description = null;
            return description;
        }
        // Both values are read later by generateContentDescription to choose the badge wording.
        description.setBadgetText(badgetMsg);
        description.setBadgetChange(badgetIsChange);
        return description;
    }

    /**
     * Returns the first tab whose page name matches. The scan stops with -1 at the first tab whose
     * uri is null, even if a later tab would match.
     */
    private int getTabIndexByPageName(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            Logger.w(TAG, "getTabIndexByPageName: 页面名为空");
            return -1;
        }
        for (int i = 0; i < mTabItemInfoList.size(); i++) {
            PageUri uri = mTabItemInfoList.get(i).getPageUri();
            if (uri == null) {
                return -1;
            }
            if (pageName.equals(uri.getPageName())) {
                return i;
            }
        }
        Logger.w(TAG, "getTabIndexByPageName: 没有匹配的页面");
        return -1;

    }

    /**
     * Scans from the end and fails on the first non-digit, so "12a" is false. An empty string is
     * true because the loop never runs, and Character.isDigit also accepts non-ASCII digits.
     */
    private boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
