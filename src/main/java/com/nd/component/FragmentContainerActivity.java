/*
 * Hosts a bottom tab bar and shows one Fragment at a time in the main frame layout for the
 * selected tab. onCreate reads the component and page ids from the intent, builds the FootTabBar,
 * applies main-component settings such as tab visibility and soft-input mode, picks the starting
 * tab, and registers a local receiver for finish, exit and tag-reset broadcasts. Tab clicks and
 * goTabPage both go through goNewTabPage. That method either opens the tab's URL as a separate
 * page or calls startTargetActivity, which creates the tab's Fragment class by reflection and
 * swaps it in. mCurrentIndex and mLastTagUri track the visible tab across these paths, and
 * resetTags recomputes them from a URL. Key events go first to a fragment implementing
 * IKeyEventInterface, otherwise to the ICallForKeyCodeBack handler.
 */
package com.nd.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.DefaultAppUpdateListener;
import com.nd.android.skin.Skin;
import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.app.factory.tbdx.R;
import com.nd.component.defaultBusiness.CallForKeyCodeBackIsHomeImp;
import com.nd.component.utils.LocalActivityManagerHelper;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IKeyEventInterface;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 这里提供默认的Fragment实现TAB功能。
 *
 */
@Deprecated
public class FragmentContainerActivity extends FragmentActivity implements IContainInterface, IContainerView {

    private static final String TAG = "FragmentContainerActivity";

    /**
     * Bundle key under which onSaveInstanceState stores mCurrentIndex; onCreate reads it back so a
     * recreated activity reopens the same tab.
     */
    public static final String PARAM_INDEX = "index";

    /**
     * Sent with the onPageStart and onPageEnd analytics events; getClass() makes a subclass report
     * its own simple name.
     */
    private String pageName = getClass().getSimpleName();
    /**
     * Comes from the "pageid" extra, falls back to "tab" when absent, and is then passed through
     * getOptimizePageId before it is used to build the tab bar.
     */
    private String mPageId = null;
    /**
     * Duration in ms of the first fragment transaction; onResume subtracts it from the first-open
     * time it reports.
     */
    private long firstTabInitTime = 0;
    private long onCreateBeginTime = 0;
    /**
     * Set at the end of onCreate; onResume reports the gap once and then sets it to 0, so later
     * resumes skip that report.
     */
    long onCreateEndTime = 0;
    /**
     * Static, so it is shared by every instance: the first-tab timing is reported at most once per
     * process.
     */
    private static boolean haveRecord = false;
    /**
     * Static as well, so the whole-container timing in onResume is sent only on the first resume
     * in the process.
     */
    private static boolean firstOpen = true;

    // 保存状态的关键字
    private static final String STATES_KEY = "android:states";

    /**
     * Index of the selected tab. onCreate, startTargetActivity and resetTags change it, and
     * getCurrentTabIdx exposes it.
     */
    private int mCurrentIndex = 0;
    /**
     * Taken from the "key_maincomponent_id" extra and returned by getComponentId; it stays null
     * when the intent lacks it.
     */
    private String mComPonentId = null;

    /**
     * Page URL of the last tab fragment shown. It is empty until startTargetActivity first
     * succeeds. goTabPage uses it to skip repeat requests, and resetTags falls back to it.
     */
    private String mLastTagUri = "";

    FootTabBar mFootTabBar;

    /**
     * Starts true and is not reassigned here; it gates the analytics events sent in onCreate,
     * onResume and onPause.
     */
    private boolean mIsUseDataAnalytics = true;

    /**
     * Created in onCreate, returned by getSkin and destroyed in onDestroy.
     */
    private Skin mSkin;

    /**
     * Back-key handler. onCreate defaults it to CallForKeyCodeBackIsHomeImp unless MainComManager
     * already holds one. setCallKeyBack can replace it, and onDestroy sets it to null.
     */
    private ICallForKeyCodeBack mCallKeyBack;

    private LocalBroadcastManager mLocalBroadcastManager ;

    private FrameLayout mContainer;

    private AsyncTask mUpdateAsyncTask;

    /**
     * 不切换TAB，直接跳转二级页面
     */
    private boolean mNotSwitchTab;

    private static final String preUrl="http://portal-android-grey.web.example/client";

    /**
     * Held so onDestroy can unregister the same receiver instance it registered.
     */
    private BroadcastReceiver mReceiver;

    public FragmentContainerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Order matters in onCreate: the page id must be final before FootTabBar is built, and the
     * starting index must be settled before initComponentValue runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = Skin.create(this);
        // Start timestamp for both the onCreate duration and the first-open total reported in
        // onResume.
        onCreateBeginTime = System.currentTimeMillis();
        setContentView(R.layout.maincomponent_activity_main_fragment_container);
        StatusBarUtils.setDefaultWindowStatusBarColor(this);
        if (getIntent() != null) {
            mComPonentId = getIntent().getStringExtra("key_maincomponent_id");
            mPageId = getIntent().getStringExtra("pageid");
            if (mPageId==null){
                Logger.i(TAG,"mainContainer 传入的参数 mPageId 是 null，将启用默认的id tab");
                mPageId = "tab";
            }
            Logger.i(TAG,"当前的页面id 是"+mPageId);
        }
        // Runs even when no intent was present; in that case mPageId is still null here.
        mPageId = MainComponentUtils.getOptimizePageId(mPageId);
        MainComponentTagsUtils.getNewTabCount(this,mPageId,false);
        // Resets the index to 0 before the tab bar exists; the saved or default index overwrites
        // it below.
        setMainItem(0);
        Logger.i(TAG,"before init tab item");
        mFootTabBar = new FootTabBar(this,mPageId);
        Logger.i(TAG,"after init tab item");

        // checkConfig returns true, so this block always runs.
        if (checkConfig()) {
            initComponent();
            // A restored index takes priority over the configured default tab.
            if (savedInstanceState != null) {
                mCurrentIndex = savedInstanceState.getInt(PARAM_INDEX);
            } else {
                int defaultTab = getDefaultTabIndex();
                int size = mFootTabBar.getTabSize();
                if (size>0) {
                    // An oversized default wraps by modulo. For example, a default of 7 with 3
                    // tabs gives 7 % 3 = 1.
                    if (defaultTab > size) {
                        Logger.i(TAG, "打开应用时默认的TAB位置（从0开始）值（" + defaultTab + "）大于TAB数（" + size + ")");
                        defaultTab = defaultTab % size;
                        Logger.i(TAG, "打开应用时默认的TAB位置（从0开始）值对TAB数取余数(" + defaultTab + ")");
                    }else if (defaultTab <0 ){
                        defaultTab = 0;
                        Logger.i(TAG, "打开应用时默认的TAB位置（从0开始）值（" + defaultTab  + "）小于0，设置为0");
                    }
                    mCurrentIndex = defaultTab;
                }else{
                    Logger.i(TAG,"TAB数为0，不设置打开应用时默认的TAB位置");
                }
            }
            // Called only after mCurrentIndex has its final value for this launch.
            mFootTabBar.initComponentValue();
        }

        // A LocalBroadcastManager delivers only in-process broadcasts; onDestroy unregisters this
        // receiver.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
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
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.nd.smartcan.appfactory.intent.action.FINISH_MAINCONTAINERACTIVITY")) {
                    finish();
                } else if (intent.getAction().equals("com.nd.smartcan.appfactory.intent.action.ACTION_EXIT_APPLICATION")) {
                    // Exiting closes this activity first and then asks ProtocolUtils to exit the
                    // whole application.
                    finish();
                    ProtocolUtils.doExitApplication();
                }else if (intent.getAction().equals("reset.tag.when.change")){
                    // The broadcast intent's "source_uri" extra chooses which tab resetTags
                    // selects.
                    resetTags(intent);
                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);

        // A handler registered through MainComManager overrides the default home-style back
        // behaviour.
        mCallKeyBack = new CallForKeyCodeBackIsHomeImp();
        ICallForKeyCodeBack haveRegister = MainComManager.instance().getCallForKeyCodeBack();
        if (haveRegister!=null){
            mCallKeyBack = haveRegister;
        }
        // Registers this activity with the main component; destroyContext in onDestroy undoes it.
        saveContext();
        useDataAnalytics();
        // Reports the onCreate duration in ms as a string.
        DataCollection.stopMethodTracing(this, "appFactoryPerformance",
                "app_life_timetab_onCreate",
                "" + (System.currentTimeMillis() - onCreateBeginTime));
        onCreateEndTime = System.currentTimeMillis();
    }

    /**
     * Sends the openActivityDurationTrack event when analytics are enabled.
     */
    private void useDataAnalytics(){
        MainComponent component = (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (mIsUseDataAnalytics){
            MainComponentUtils.sentDataAnalyticsEvent(this,"openActivityDurationTrack",false);
        }
    }

    /**
     * Returns the main component's "default_tab_index" property. It returns 0 when the component
     * is missing or the property is unset, and the caller wraps or clamps out-of-range values.
     */
    private int getDefaultTabIndex() {
        int ret = 0;
        MainComponent component = (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (component!=null){
            ret = component.getPropertyInt("default_tab_index",0);
            Logger.d(TAG,"打开应用时默认的TAB位置（从0开始："+ret);
        }
        return ret;
    }

    /**
     * Persists mCurrentIndex under PARAM_INDEX so onCreate can restore the tab.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_INDEX,mCurrentIndex);
    }

    /**
     * Applies main-component settings: "is_show_tab" set to false hides the tab bar, and
     * "window_soft_input_mode" sets the window's soft-input mode. It always ends with
     * mFootTabBar.initComponent, even when no component is found. It is called from onCreate and
     * again from resetTags.
     */
    @SuppressLint("WrongConstant")
    private void initComponent() {
        mFootTabBar.getTabSize();
        mContainer = (FrameLayout) findViewById(R.id.main_frame_layout);
        ComponentBase component = AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");

        if (component!=null) {
            boolean isShowTab = component.getPropertyBool("is_show_tab",true);
            if (!isShowTab){
                mFootTabBar.setVisibility(View.GONE);
            }
            IConfigBean configBean = component.getComponentConfigBean();
            if (configBean!=null){
                String softInputModeStr = configBean.getProperty("window_soft_input_mode",null);
                int state = MainComponentUtils.getWindowSoftInputMode(softInputModeStr);
                // -1 means the config has no usable soft-input mode, so the window keeps its
                // manifest setting.
                if (state != -1) {
                    // When the configured mode carries no adjust bits, the manifest's
                    // softInputMode is OR-ed in to supply them. For example, a hidden-state value
                    // of 0x02 plus a manifest adjustResize of 0x10 gives 0x12.
                    if ((state & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) == 0) {
                        // If the lookup fails, info stays null and only the configured value is
                        // applied.
                        ActivityInfo info = null;//读取当前AndroidManifest.xml中activity对应的设置
                        try {
                            info = getPackageManager().getActivityInfo(
                                    getComponentName(), PackageManager.GET_ACTIVITIES);
                        } catch (PackageManager.NameNotFoundException e) {
                            Logger.e(TAG,"get Activity Info fail");
                        }
                        if (info != null) {
                            state |= info.softInputMode;
                        }
                    }
                    // SOFT_INPUT_ADJUST_UNSPECIFIED is 0, so OR-ing it leaves the computed state
                    // unchanged.
                    getWindow().setSoftInputMode(state | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

                }else{
                    Logger.i(TAG,"没有设置软键盘属性-------");
                }
            }else {
                Logger.w(TAG,"无法读取XML编辑器软键盘配置-------");
            }
        }
        mFootTabBar.initComponent();
    }

    private boolean checkConfig() {
        return true;
    }

    /**
     * Refreshes the footer after each fragment swap.
     */
    private void initOrResetFootView() {
        mFootTabBar.initOrResetFootView();
    }

    private void setMainItem(int mainIndex) {
        mCurrentIndex = mainIndex;
    }

    /**
     * Handles a tab selection. A tab marked not-switch opens its URL as a separate page and leaves
     * the current fragment in place. Reselecting the current tab only notifies the fragment with
     * false. Any other tab is built and then notified with true. If no TabItemInfo exists for
     * newIndex, acId and pageUri stay null and mNotSwitchTab keeps its previous value.
     */
    private void goNewTabPage(final int newIndex) {
        String acId = null;
        PageUri pageUri = null;
        TabItemInfo tabItemInfo = mFootTabBar.getTabItemInfo(newIndex);
        if (tabItemInfo!=null) {
            acId = tabItemInfo.getId();
            pageUri = tabItemInfo.getCurrentUrl();
            mNotSwitchTab = tabItemInfo.isNotSwitchTab();
        }
        if (mNotSwitchTab){
            String newUrl = MainComponentUtils.resetUrlParam(pageUri);
            // mNotSwitchTab stays true here, so the next hasTabPage call returns false once and
            // clears it.
            AppFactory.instance().goPage(FragmentContainerActivity.this, newUrl);
            noticeOnClick(false, acId);
        }else {
            if (newIndex == mCurrentIndex) {
                noticeOnClick(false, acId);
            } else {
                startTargetActivity(newIndex);
                // Notification comes after startTargetActivity, whose executePendingTransactions
                // makes the new fragment the one that receives itemOnClick(true).
                noticeOnClick(true, acId);
            }
        }
    }

    /**
     * Builds and shows the fragment for index. The soft keyboard is hidden first. An index at or
     * past the tab count wraps to 0; for example, 5 with 3 tabs becomes 0. mCurrentIndex and
     * mLastTagUri are updated before the fragment is created. If the class cannot be loaded or
     * instantiated, or is not a Fragment, those updates remain but the displayed fragment does not
     * change.
     */
    private void startTargetActivity(int index) {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        int nTabItemCount = mFootTabBar.getTabSize();
        if (nTabItemCount>0) {
            if(index>=nTabItemCount){
                index=0;
            }
            setMainItem(index);
            TabItemInfo tabItemInfo = mFootTabBar.getTabItemInfo(index);
            if (tabItemInfo!=null&&tabItemInfo != null) {
                mLastTagUri = tabItemInfo.getCurrentUrl().getPageUrl();
                FragmentManager fragmentManager = getSupportFragmentManager();
                PageWrapper pageWrapper = tabItemInfo.getPageWrapper();
                Fragment fragment = null;
                try {
                    // 传入fully qualified name
                    Class<?> fragmentClass = Class.forName(tabItemInfo.getClassName());
                    Object o = fragmentClass.newInstance();
                    if (o instanceof Fragment){
                        fragment = (Fragment)fragmentClass.newInstance();
                    }
                } catch (ClassNotFoundException e) {
                    Logger.e(TAG,e.getMessage());
                } catch (InstantiationException e) {
                    Logger.e(TAG,e.getMessage());
                } catch (IllegalAccessException e) {
                    Logger.e(TAG,e.getMessage());
                }

                if (fragment!=null) {
                    // Extras from the page wrapper's intent go in first and the tab's own bundle
                    // second, so the tab bundle wins on duplicate keys.
                    Bundle bundle = new Bundle();
                    Intent intent = pageWrapper.getIntent();
                    if (intent !=null && intent.getExtras()!=null) {
                        bundle.putAll(intent.getExtras());
                    }
                    if (tabItemInfo.getBundle()!=null){
                        bundle.putAll(tabItemInfo.getBundle());
                    }
                    fragment.setArguments(bundle);
                    // The old fragment is captured before the replace, so it can still be removed
                    // explicitly afterwards.
                    Fragment preFragment = fragmentManager.findFragmentById (R.id.main_frame_layout);
                    long time = System.currentTimeMillis();
                    // The tab id is the fragment tag. commit() is asynchronous, so
                    // executePendingTransactions below runs both transactions at once, and
                    // findFragmentById returns the new fragment to noticeOnClick and
                    // setStatusBarColor.
                    fragmentManager.beginTransaction().replace(R.id.main_frame_layout, fragment, tabItemInfo.getId()).commit();
                    if (preFragment != null){
                        fragmentManager.beginTransaction().remove(preFragment).commit();
                    }
                    fragmentManager.executePendingTransactions();
                    // The measured time covers the reflection-free part: the transactions from
                    // time up to now.
                    if (!haveRecord) {
                        DataCollection.stopMethodTracing(this, "appFactoryPerformance",
                                "startTabView",
                                ProtocolUtils.getPerInfo("startTabView",
                                        tabItemInfo.getClassName(), false, time + ""));
                        firstTabInitTime = System.currentTimeMillis() - time;
                        DataCollection.stopMethodTracing(this, "appFactoryPerformance",
                                "app_life_timetab_startActivity",
                                firstTabInitTime + "");
                        haveRecord = true;
                    }
                    // Footer and status bar colour are refreshed only after a fragment was
                    // actually swapped in.
                    initOrResetFootView();
                    setStatusBarColor(tabItemInfo.getId());
                }
            }
        }
    }

    /**
     * Forwards a tab click to the fragment in the frame if it implements ItemOnClickListener;
     * nothing happens otherwise. isChange is true only when a different tab was just shown.
     */
    private void noticeOnClick(boolean isChange,String acId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById (R.id.main_frame_layout);
        boolean isShould = fragment instanceof ItemOnClickListener;
        LogHandler.d(TAG,"调用子界面响应点击事件 调用 "+isShould+" the class is "+(fragment!=null?fragment.getClass().getName():"currentFragment is null")+" isChange ="+isChange);

        if (isShould){
            ItemOnClickListener lis = (ItemOnClickListener)fragment;
            lis.itemOnClick(isChange);
        }

    }

    /**
     * Triggers the open-tab event and the new-tab-count event, starts an update check and sets
     * ComponentManager.isInitFinished on every resume. The timing reports run only once each.
     */
    @Override
    public void onResume() {
        // Reports the time from the end of onCreate to this resume, then clears onCreateEndTime so
        // the report happens only once.
        if (onCreateEndTime > 0) {
            DataCollection.stopMethodTracing(this, "appFactoryPerformance",
                    "app_life_timetab_onResume",
                    (System.currentTimeMillis() - onCreateEndTime) + "");
            DataCollection.stopAllMethodTracing();
            onCreateEndTime = 0;
        }
        super.onResume();
        AppFactory.instance().triggerEvent(this, "event_send_open_tab_activity", null);
        MapScriptable table = new MapScriptable();
        try {
            // Any exception while counting new tabs or triggering the event is only logged, so
            // onResume continues.
            int newTabCount = MainComponentTagsUtils.getNewCountFromMore(this);
            table.put("new_tab_num",newTabCount);
            // show_red_msg is true when at least one new tab exists; for example, a count of 2
            // gives true and 0 gives false.
            table.put("show_red_msg",newTabCount>0?true:false);
            AppFactory.instance().triggerEvent(this, "event_send_new_tab_count", table);
        }catch (Exception e){
            Logger.w(TAG,"trigger event for new tab count fail!");
        }
        AppUpdate.instance().beginCheckUpdate(this, null, new DefaultAppUpdateListener(this,false), false, false, this.getClass().getName(), MainContainerActivityHelper.getUid());
        if (mIsUseDataAnalytics){
            MainComponentUtils.sentDataAnalyticsEvent(this,"onPageStart",pageName);
            MainComponentUtils.sentDataAnalyticsEvent(this,"onresume",null);
        }
        ComponentManager.isInitFinished = true;
        // Total first-open time excludes the first tab's build: if onCreate began at 1000, now is
        // 1800 and the first tab took 300, it reports 500.
        if (firstOpen) {
            DataCollection.stopMethodTracing(this, "appFactoryPerformance",
                    "app_life_time_main_container_activity",
                    (System.currentTimeMillis() - onCreateBeginTime - firstTabInitTime) + "");
            DataCollection.stopAllMethodTracing();
            firstOpen = false;
        }
        Logger.i("appPerformance", " end FragmentContainerActivity  onResume ");
    }

    /**
     * Mirrors onResume's analytics with page-end and pause events, then triggers the close-tab
     * event.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mIsUseDataAnalytics){
            MainComponentUtils.sentDataAnalyticsEvent(this,"onPageEnd",pageName);
            MainComponentUtils.sentDataAnalyticsEvent(this,"onpause",null);
        }
        AppFactory.instance().triggerEvent(this, "event_send_close_tab_activity", null);
    }

    /**
     * Tears down in order: tab bar, receiver, update check, container views, skin, component
     * context and local activities, with super.onDestroy last.
     */
    @Override
    public void onDestroy() {
        mFootTabBar.onDestroy();
        // The receiver and manager are set to null after unregistering, so a second pass skips
        // this block.
        if (mReceiver!=null) {
            if (mLocalBroadcastManager!=null) {
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
                mLocalBroadcastManager = null;
            }
            mReceiver = null;
        }
        cancelCheckUpdate();
        AppUpdate.instance().destroy();
        if (mContainer!=null) {
            mContainer.removeAllViews();
        }
        mSkin.destroy();
        destroyContext();
        LocalActivityManagerHelper.onDestroy(this);
        mCallKeyBack = null;
        super.onDestroy();
    }
    @Override
     public void onStop()    {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK resets tags; the result intent's "source_uri"
        // chooses the tab.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            resetTags(data);
        }
    }

    /**
     * Picks the tab whose encoded URL equals the "source_uri" extra. If that yields 0 and a last
     * tab URI exists, it encodes mLastTagUri and retries. It then sets the index, resets the bar's
     * tags and reruns initComponent and initComponentValue. A match on tab 0 also triggers the
     * retry, because getCurIndex returns 0 for a miss too.
     */
    private void resetTags(Intent data){
        int pos = 0;
        if (data != null){
            String url = data.getStringExtra("source_uri");
            if (!TextUtils.isEmpty(url)){
                pos = getCurIndex(url);
            }
        }
        if (0 == pos && !TextUtils.isEmpty(mLastTagUri)){
            try {
                String mlastUrl = URLEncoder.encode(mLastTagUri,"utf-8");
                pos = getCurIndex(mlastUrl);
            } catch (UnsupportedEncodingException e) {
                Logger.w(TAG,"resetTags  UnsupportedEncodingException "+e.getMessage());
            }
        }
        setMainItem(pos);
        mFootTabBar.onResetTags();

        if (checkConfig()) {
            initComponent();
            mFootTabBar.initComponentValue();
        }
    }

    /**
     * 得到与uri匹配的tab的位置
     * @param newUrl 编码后的uri
     * @return  uri的位置
     */
    private int getCurIndex(String newUrl){
        // Stays 0 when no tab matches, so callers cannot tell a miss from the first tab.
        int pos = 0;
        int nTabCount = mFootTabBar.getTabSize();
        for (int i = 0;i<nTabCount;i++){
            try {
                String tabUrl = mFootTabBar.getTabItemInfo(i).getCurrentUrl().getPageUrl();
                // Each tab URL is UTF-8 URL-encoded before comparing, because newUrl is expected
                // in encoded form; the first match wins.
                String url = URLEncoder.encode(tabUrl,"utf-8");
                if (TextUtils.equals(newUrl,url)){
                    pos = i;
                    break;
                }
            } catch (UnsupportedEncodingException e) {
                Logger.w(TAG,"getCurIndex()  UnsupportedEncodingException "+e.getMessage());
            }
        }
        return pos;
    }

    /**
     * A fragment implementing IKeyEventInterface handles keys itself. Otherwise the back handler
     * gets the event. If neither consumes it, or the frame is empty, normal dispatch runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        boolean isConsume = false;
        Fragment fragment = getSupportFragmentManager().findFragmentById (R.id.main_frame_layout);
        if (fragment!=null){
            if (fragment instanceof IKeyEventInterface){
                IKeyEventInterface iKeyEventInterface = (IKeyEventInterface)fragment;
                isConsume = iKeyEventInterface.ndDispatchKeyEvent(event);
            }else if (isCallKeyBack()&& mCallKeyBack!=null) {
                isConsume = mCallKeyBack.callForKeyCodeBack(this, event);
            }
        }
        return isConsume||super.dispatchKeyEvent(event);
    }

    /**
     * Returns true here; being package-private and non-final, it can be overridden from the same
     * package.
     */
    boolean isCallKeyBack(){
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(isCallKeyBack()) {
            if(mCallKeyBack.callForKeyCodeBack(this,event)){
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Replaces the handler chosen in onCreate for both dispatchKeyEvent and onKeyUp.
     */
    public void setCallKeyBack(ICallForKeyCodeBack call){
        mCallKeyBack = call;
    }

    /**
     * Cancels only while the task is RUNNING; pending or finished tasks are left untouched.
     */
    private void cancelCheckUpdate() {
        if (mUpdateAsyncTask != null && mUpdateAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mUpdateAsyncTask.cancel(true);
            mUpdateAsyncTask = null;
        }
    }

    private void saveContext(){
        MainComponent component = (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (component!=null){
            component.saveContext(this);
            LogHandler.i(TAG,"save FragmentContainerActivity context");
        }
    }

    private void destroyContext(){
        MainComponent component = (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (component!=null){
            component.destroyContext();
            LogHandler.i(TAG,"destroy FragmentContainerActivity context");
        }
    }

    /**
     * Returns false when there are no tabs. It also consumes the not-switch flag set by
     * goNewTabPage: the first call after such a tab click returns false and clears it. Otherwise
     * it compares uri with each tab's raw page URL, not the encoded form, and skips tabs without a
     * current URL.
     */
    @Override
    public boolean hasTabPage(String uri) {
        int nTabSize = mFootTabBar.getTabSize();
        if (nTabSize<=0){
            Logger.w(TAG,"tab信息集合为空，无法gopage");
            return false;
        }
        if (mNotSwitchTab){
            mNotSwitchTab = false;
            Logger.i(TAG,"该tab页面不做切换，直接跳转二级页面");
            return false;
        }
        for (int i = 0;i<nTabSize;i++){
            if (mFootTabBar.getTabItemInfo(i).getCurrentUrl()!=null) {
                String tabUrl = mFootTabBar.getTabItemInfo(i).getCurrentUrl().getPageUrl();
                if (TextUtils.equals(uri, tabUrl)) {
                    Logger.i(TAG, "框架页面中含有该tab页面");
                    return true;
                }
            }
        }
        Logger.w(TAG,"框架页面中不含有该tab页面，无法gopage");
        return false;
    }

    @Override
    public void goTabPage(String uri) {
        if (TextUtils.isEmpty(mLastTagUri)){
        }else if (!TextUtils.equals(mLastTagUri,uri)){
        }else {
            Logger.w(TAG,"新旧uri相同，不做处理");
            return;
        }
        int index = 0;
        int nTabSize = mFootTabBar.getTabSize();
        for (int i = 0;i<nTabSize;i++){
            String tabUrl = mFootTabBar.getTabItemInfo(i).getCurrentUrl().getPageUrl();
            if (TextUtils.equals(uri, tabUrl)){
                index = i;
                break;
            }
        }
        goNewTabPage(index);
    }

    @Override
    public CATEGORY getCategory() {
        return CATEGORY.DEFAULT;
    }

    @Override
    public Map<String, Object> getContainAttributes() {
        return null;
    }

    /**
     * Only on API 21 and above, and only when the "set_status_bar_color" config flag is true. A
     * fragment implementing IStatusBarInterface supplies the colour for both main_layout's
     * background and the window status bar. Otherwise the background becomes transparent and the
     * bar black. Exceptions from the fragment's colour are logged.
     */
    private void setStatusBarColor(String acId) {
        if (Build.VERSION.SDK_INT < 21) {
            LogHandler.d(TAG,"当前API版本小于21，不做状态栏改色处理");
            return;
        }
        // 设置状态栏 颜色
        // 判断是否打开了开关
        MainComponent component = (MainComponent) AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
        if (component==null || component.getComponentConfigBean()==null){
            return;
        }
        boolean isOpenSetStatusBarColor = component.getComponentConfigBean().getPropertyBool("set_status_bar_color", false);
        if (!isOpenSetStatusBarColor) {
            LogHandler.d(TAG,"未打开状态栏改色开关");
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById (R.id.main_frame_layout);
        if (fragment==null) {
            LogHandler.d(TAG,"获取 fragment 失败");
            return;
        }
        boolean isShould = fragment instanceof IStatusBarInterface;
        LogHandler.d(TAG,"设置状态栏颜色, the class is "+(fragment!=null?fragment.getClass().getName():"fragment is null")+", 是否实现了接口 : "+isShould);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        if (isShould){

            IStatusBarInterface imp = (IStatusBarInterface)fragment;
            try {
                mainLayout.setBackgroundColor(imp.getStatusBarColor());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().setStatusBarColor(imp.getStatusBarColor());
                }
            }catch (Exception e){
                LogHandler.e(TAG,"设置状态栏颜色出现异常 "+e.getMessage());
            }
        }else {
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getCurrentTabIdx() {
        return mCurrentIndex;
    }

    @Override
    public Skin getSkin() {
        return mSkin;
    }

    @Override
    public void startTargetPage() {
        startTargetActivity(mCurrentIndex);
    }

    @Override
    public String getComponentId() {
        return mComPonentId;
    }

    @Override
    public void onTabClicked(int idx) {
        goNewTabPage(idx);
    }
}
