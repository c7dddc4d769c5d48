package com.nd.sdp.android.module.mutual.view.study;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.mystudy.util.DependenciesCheckedUtil;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.ChannelInfo;
import com.nd.sdp.android.module.mutual.common.Constants;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.sdp.android.module.mutual.common.IELComponent;
import com.nd.sdp.android.module.mutual.common.OldElearningIChannelHelper;
import com.nd.sdp.android.module.mutual.manager.BaseManager;
import com.nd.sdp.android.module.mutual.model.EleHomeTab;
import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;
import com.nd.sdp.android.module.mutual.model.UserGuidance;
import com.nd.sdp.android.module.mutual.util.CmpLaunchUtil;
import com.nd.sdp.android.module.mutual.util.EleAnalyticsUtils;
import com.nd.sdp.android.module.mutual.util.LoginValidateUtil;
import com.nd.sdp.android.module.mutual.util.NativeCacheUtil;
import com.nd.sdp.android.module.mutual.util.SharedPreferenceUtil;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.sdp.android.module.mutual.view.widget.HomeFloatingView;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuItem;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.react.ReactContainerFragment;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 教学Tab主页，包含(综合eleHeader，课程发现)
 * 教学Tab空白处显示预览，App Key请求成功后，显示正式页面
 */
public class EleStudyMainFragment extends BaseStudyFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, IFloatIconInfo {
    private static final String TAG = EleStudyMainFragment.class.getSimpleName();

    // 课程发现
    public static final String ALLSTUDY_FRAGMENT_TAG = "studymain,default";

    // 强制学习
    public static final String FORCESTUDY_FRAGMENT_TAG = "forcestudy2,default";
    /**
     * Together with ALLSTUDY_FRAGMENT_TAG this forms the default two-tab list used when config
     * yields no tabs. It is also a case in createFragment and in the analytics switch of
     * showFragment.
     */
    public static final String MYSTUDY_FRAGMENT_TAG = "mystudy2,default";

    // 老课程（旧）
    public static final String MYCOURSE_FRAGMENT_TAG = "mycourse,default";

    // 新学习任务（旧）
    public static final String NEWSTUDYTASK_FRAGMENT_TAG = "newstudytask,default";

    /**
     * 保存选中RadioButton id的键，在 {@link #onSaveInstanceState(Bundle)} 中保存
     */
    private static final String KEY_COMP_CHECKED_RADIO_BUTTON_ID = "comp_checked_radio_button_id";
    /**
     * 在个性化推荐组件标记用户引导状态时使用
     */
    private static final String SET_INTEREST_TAG = "set_interest_tag";
    /**
     * 我的兴趣页面Tag标记
     */
    private static final String MY_INTEREST_TAG = "my_interest";

    /**
     * Last logged-in user id recorded by requestUserCheck; it is only updated while the project id
     * is nonzero.
     */
    private String mUserId;
    /**
     * Header bar, kept hidden until showCompModeHeader runs; it also serves as the anchor view for
     * the menu popup.
     */
    private RelativeLayout mHeaderRL;

    private HomeFloatingView mFloatView;
    /**
     * 综合eleheader中一层（icon）中的不同模块的切换
     */
    private RadioGroup mRadioGroup;

    /**
     * key为RadioButton的id，value为对应的RadioButton
     */
    private Map<Integer, RadioButton> radioButtonMap = new HashMap<>();

    /**
     * {@link EleSubTabFragment} 对应RadioButton Id
     */
    private int studyAllButtonId = -1;

    /**
     * Container of the right-side menu and search icons. It stays GONE until initRightBtn or
     * initCompMenuSpinner decides what to show.
     */
    private RelativeLayout mMenuIV;

    private ImageView mMenuIVIcon;

    /**
     * Red dot on the menu icon, toggled by showMenuDot and hideMenuDot; hiding uses INVISIBLE, so
     * the header layout keeps its space.
     */
    private ImageView mMenuDot;

    /**
     * Popup of header menu items; initCompMenuSpinner fills its data list, and onItemClick and the
     * dot methods read that list back.
     */
    private EleHeaderMenuPopWindows mMenuSpinner;

    /**
     * Overlay made visible when the popup opens and hidden again by MenuSpinnerDismissListener.
     */
    private View mMenuMaskView;

    private ImageView mIvSearch;

    /**
     * Makes initRightBtn read config only once, although updateDataAfterRequestChannel runs again
     * after each key refresh or app key update.
     */
    private boolean mIsCompMenuSpinnerInited = false;

    MenuSpinnerDismissListener mMenuSpinnerDismissListener;

    /**
     * 迁移状态
     */
    private int migrationTag;

    /**
     * Compared with migrationTag from the channel response. When equal, the discovery tab is a
     * ChannelFragment and search opens the channel search page; otherwise the tab is an
     * EleSubTabFragment and search opens the recommend page.
     */
    private final int CHANNEL_MIGRATION = 3;

    /**
     * mLoadingView, llMain and tvStaticTip are alternative states: showLoading, showStaticTip and
     * showPageContent each make one of them visible and hide the other two.
     */
    private View mLoadingView;
    private ImageView mIvMainPreview;
    private View llMain;
    /**
     * Also acts as a retry button: a click repeats the project lookup or the key request,
     * depending on the project id.
     */
    private TextView tvStaticTip;
    /**
     * 防止重复点击并请求Key
     */
    private boolean isRequestKeying = false;
    /**
     * Set when config picks the search icon. showMenuDot then never shows the dot, because the
     * menu icon it belongs to is hidden.
     */
    private boolean isRightBtnShowSearch = false;
    /**
     * 是否是显示页面的请求
     */
    private boolean isInitShow;

    /**
     * Filled from saved state under key is_show_back by the Restore annotation; initView uses it
     * to decide whether the back icon shows.
     */
    @Restore("is_show_back")
    private boolean isShowBack = false;
    /**
     * A click on this icon finishes the host activity.
     */
    private ImageView ivBack;

    /**
     * 是否开启权限
     */
    @Restore("channelRole")
    private boolean hasChannelRole = true;
    /**
     * Turns true after the first access check callback, so checkHasAccess switches to the
     * no-access view at most once per fragment instance.
     */
    private boolean hasRequestAccess = false;
    /**
     * Its showNext is used only by showNoAccessTip to move to the next child view.
     */
    private ViewSwitcher viewSwitcher;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_study_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps this fragment and its fields, such as homeTabList and
        // radioButtonMap, across configuration changes of the host activity.
        setRetainInstance(true);
        initMainPreview();
        // initRadioTab checks a button before initListener attaches the checked-change listener.
        // That first selection therefore skips onCompRadioButtonCheckChange and its login check.
        initRadioTab();
        initListener();
        initShow();
        // Registered after initShow; events that arrive later re-run initShow or refresh the key.
        EventBus.registerAnnotatedReceiver(this);
        // Runs independently of the key flow; a negative answer switches the view regardless of
        // whether content has loaded.
        checkHasAccess();
    }

    private void initMainPreview() {
        mIvMainPreview = (ImageView) getViewById(R.id.ele_mf_iv_main_preview);
        int[] dimensions = AndroidUtil.getScreenDimention(getContext());
        // With the MATRIX scale type the image follows the matrix set below instead of fitting the
        // view. The preview is drawn top-left aligned, at its pixel size multiplied by the width
        // scale.
        mIvMainPreview.setScaleType(ImageView.ScaleType.MATRIX);
        // The screen width is divided by 720 as a float, so a 1080 px wide screen gives 1.5.
        float scale = dimensions[0] / 720f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        mIvMainPreview.setImageMatrix(matrix);
        mIvMainPreview.setVisibility(View.VISIBLE);
    }


    /**
     * Created lazily by getSharedPreferenceUtil with the application context rather than the
     * fragment's.
     */
    private SharedPreferenceUtil mSharedPreferenceUtil;

    private SharedPreferenceUtil getSharedPreferenceUtil() {
        if (mSharedPreferenceUtil == null) {
            mSharedPreferenceUtil = new SharedPreferenceUtil(AppContextUtils.getContext());
        }
        return mSharedPreferenceUtil;
    }

    /**
     * 功能主页tab数据，用于区分用户点击后天跳转到具体功能
     */
    private List<EleHomeTab> homeTabList = new ArrayList<>();

    /**
     * Tag of the child fragment currently shown, which switchFragment hides when another tab is
     * shown. It is null before the first switch.
     */
    private String lastShowFragmentTag;

    /**
     * TAB页面添加RadioButton
     */
    private void initRadioTab() {
        // Stays null when the component is missing or reading config throws; that triggers the
        // default tab list below.
        String[] mTabList = null;
        //RadioButton的ID会根据顺序进行编号，默认选择的ID为第一个
        int firstTabId = 0;
        // 读本地组件配置
        try {
            // Every config read happens inside the try, so a bad config is logged and falls back
            // to the defaults instead of failing creation.
            ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.hy.elearning");
            if (componentBase != null) {
                IConfigBean configBean = componentBase.getComponentConfigBean();
                final String SUBTAB_GROUP = "ele_tab_group";
                final String ELE_TABTYPE = "ele_tab_enum";            // 学习中心配置项
                // A tabCount of 0 yields an empty array, which the length check below also
                // replaces with the defaults.
                int tabCount = configBean.getGroupItemCount(SUBTAB_GROUP);
                mTabList = new String[tabCount];
                for (int i = 0; i < tabCount; i++) {
                    mTabList[i] = configBean.getProperty(SUBTAB_GROUP, i, ELE_TABTYPE);
                }
                Logger.i(TAG, "tabCount=" + tabCount);
            }

        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }

        // 当前默认页面
        if (mTabList == null || mTabList.length < 1) {
            mTabList = new String[]{ALLSTUDY_FRAGMENT_TAG, MYSTUDY_FRAGMENT_TAG};
        }

        // 根据服务配置应该显示的功能主页list
        for (int i = 0; i < mTabList.length; i++) {
            // Each config string becomes an EleHomeTab, whose getTab value later serves as
            // fragment tag and switch key.
            homeTabList.add(new EleHomeTab(mTabList[i], getActivity()));
        }

        //在radioGroup中添加View
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int size = homeTabList.size();
        for (int i = 0; i < size; i++) {
            EleHomeTab homeTab = homeTabList.get(i);
            RadioButton button = null;
            // The background layout depends on position. With 3 tabs, index 0 gets the left
            // layout, index 2 the right and index 1 the center; with a single tab, index 0 skips
            // the first two branches and gets the one-button layout.
            if (i == 0 && size != 1) {
                button = (RadioButton) inflater.inflate(R.layout.ele_mf_rb_left, null);
            } else if (i == size - 1 && size != 1) {
                button = (RadioButton) inflater.inflate(R.layout.ele_mf_rb_right, null);
            } else if (i == 0 && size == 1) {
                button = (RadioButton) inflater.inflate(R.layout.ele_mf_rb_one, null);
            } else {
                button = (RadioButton) inflater.inflate(R.layout.ele_mf_rb_center, null);
            }
            // Ids are the list indexes 0 to size-1, so radioButtonMap keys, the saved checked id
            // and studyAllButtonId are all positions in homeTabList.
            button.setId(i);
            if (i == 0) {
                //默认选首个RB
                firstTabId = button.getId();
            }

            if (button != null && homeTab != null) {
                // studyAllButtonId stays -1 when no tab equals ALLSTUDY_FRAGMENT_TAG; every later
                // fallback to the discovery tab is then skipped.
                if (homeTab.getTab().contentEquals(ALLSTUDY_FRAGMENT_TAG)) {
                    studyAllButtonId = button.getId();
                }
                radioButtonMap.put(button.getId(), button);
                // The tab object is stored as the button tag, where showTabBody and
                // onCompRadioButtonCheckChange read it back to pick the fragment.
                button.setTag(homeTab);
                //修改RB显示名称
                if (!TextUtils.isEmpty(homeTab.getTabName())) {
                    button.setText(homeTab.getTabName());
                } else {
                    // Without a configured name, the label comes from the ChannelInfo in the
                    // arguments of a page fragment built only for this lookup. This method does
                    // not add that fragment; showFragment later gets a fresh page through
                    // createFragment.
                    IChannelHelper channel = ChannelFactory.getChannel(homeTab.getTabType());
                    if (channel != null && channel instanceof IELComponent) {
                        IELComponent component = (IELComponent) channel;
                        Fragment fragment = component.getChannelPage(homeTab.getTabType(), homeTab.getTabParam());
                        if (fragment != null && fragment.getArguments() != null
                                && fragment.getArguments().getSerializable(Constants.CHANNEL_INFO) != null) {
                            ChannelInfo info = (ChannelInfo) fragment.getArguments().getSerializable(Constants.CHANNEL_INFO);
                            if (!TextUtils.isEmpty(info.getDisplayName())) {
                                button.setText(info.getDisplayName());
                            }
                        }
                    }
                }
                mRadioGroup.addView(button);
            }
        }
        //未登录时默认选中课程发现，否则选中首个RB
        if (mRadioGroup != null && !UCManagerUtil.isUserLogin() && studyAllButtonId != -1) {
            mRadioGroup.check(studyAllButtonId);
        } else {
            mRadioGroup.check(firstTabId);

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRadioGroup != null) {
            // The saved value equals the tab index and is restored in onActivityCreated.
            outState.putInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID, mRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // When the key is absent, getInt returns 0, which selects the first tab.
            int compCheckedButtonId = savedInstanceState.getInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID);
            if (mRadioGroup != null) {
                // The listener is attached by now, so this check goes through onCheckedChanged and
                // switches to the saved tab, still subject to the login check.
                mRadioGroup.check(compCheckedButtonId);
            }
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Re-runs the float icon request and the user id check each time the fragment becomes
        // ready on resume.
        requestFloatIconInfo();
        requestUserCheck();
    }

    @Override
    protected void initView() {
        // Only finds views and sets their initial visibility; listeners are attached later in
        // initListener.
        mLoadingView = getViewById(R.id.ele_mf_rl_loader);
        tvStaticTip = (TextView) getViewById(R.id.ele_mf_tv_static_tip);
        llMain = getViewById(R.id.ele_mf_rl_main);
        mFloatView = (HomeFloatingView) getViewById(R.id.ele_mf_float_view);

        mHeaderRL = (RelativeLayout) getViewById(R.id.ele_mf_rl_header);
        mRadioGroup = (RadioGroup) getViewById(R.id.ele_mf_rg_study);
        mMenuIV = (RelativeLayout) getViewById(R.id.ele_mf_iv_extension);
        mMenuIVIcon = (ImageView) getViewById(R.id.general_top_icon_more);
        mIvSearch = (ImageView) getViewById(R.id.general_top_icon_search);
        mMenuDot = (ImageView) getViewById(R.id.ele_mf_menu_dot);

        // Created empty here; initCompMenuSpinner fills it once channel data has arrived.
        mMenuSpinner = new EleHeaderMenuPopWindows(getActivity());

        mMenuMaskView = getViewById(R.id.ele_mf_mask_view);

        //默认隐藏右上角菜单入口
        mMenuIV.setVisibility(View.GONE);

        ivBack = (ImageView) getViewById(R.id.iv_cancel);
        // Visibility follows isShowBack, which the Restore annotation can fill from saved state.
        ivBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
        viewSwitcher = (ViewSwitcher) getViewById(R.id.viewSwitcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterCreate. Because the instance is retained, this runs
        // when the fragment is really destroyed, not on rotation.
        EventBus.unregisterAnnotatedReceiver(this);
    }

    /**
     * 刷新订阅红点
     */
    @ReceiveEvents(name = "EVENT_NAME_SUBSCRIBE_UPDATE_DOT")
    public void eventRefreshSubribeDot(boolean state) {
        // The sticky event is cleared first, so a later registration does not replay the same
        // state.
        EventBus.clearStickyEvents("EVENT_NAME_SUBSCRIBE_UPDATE_DOT");
        if (state) {
            // True marks the subscribe menu entry and shows the icon dot. False only hides the
            // icon dot and leaves the item flags as they are.
            showSubribeDot();
        } else {
            hideMenuDot();
        }
    }

    private void showMenuDot() {
        // Never shown when the right button is the search icon, since the menu and its items are
        // not displayed then.
        if (mMenuDot != null && !isRightBtnShowSearch) {
            mMenuDot.setVisibility(View.VISIBLE);
        }
    }

    private void hideMenuDot() {
        if (mMenuDot != null) {
            mMenuDot.setVisibility(View.INVISIBLE);
        }
    }

    private void showSubribeDot() {
        if (mMenuSpinner != null) {
            boolean isShowMenuDot = false;
            // Type 11 is the subscribe entry added in initCompMenuSpinner. The icon dot appears
            // only if that entry exists in the list.
            List<EleHeaderMenuItem> items = mMenuSpinner.getDataList();
            if (items != null) {
                for (EleHeaderMenuItem eleHeaderMenuItem : items) {
                    if (eleHeaderMenuItem.getType() == 11) {
                        eleHeaderMenuItem.setShowDot(true);
                        isShowMenuDot = true;
                    }
                }
            }
            // The popup is refreshed even when no entry changed, so its rows always reflect the
            // current dot flags.
            mMenuSpinner.notifyDataSetChanged();
            if (isShowMenuDot) {
                showMenuDot();
            }
        }
    }

    private void hideSubribeDot() {
        if (mMenuSpinner != null) {
            // Clears the subscribe entry's dot but keeps the icon dot while any other entry still
            // shows one. For example, with entries of types 11 and 9 where 9 has a dot, the icon
            // dot stays visible.
            boolean isShowMenuDot = false;
            List<EleHeaderMenuItem> items = mMenuSpinner.getDataList();
            if (items != null) {
                for (EleHeaderMenuItem eleHeaderMenuItem : items) {
                    if (eleHeaderMenuItem.getType() == 11) {
                        eleHeaderMenuItem.setShowDot(false);
                    } else {
                        if (eleHeaderMenuItem.isShowDot()) {
                            isShowMenuDot = true;
                        }
                    }
                }
            }
            mMenuSpinner.notifyDataSetChanged();
            if (!isShowMenuDot) {
                hideMenuDot();
            }
        }
    }

    private void initListener() {
        if (mRadioGroup != null) {
            // Attached after the first check in initRadioTab, so only later selections go through
            // the login check.
            mRadioGroup.setOnCheckedChangeListener(this);
        }

        if (mMenuIVIcon != null) {
            // Opening the menu shows the mask first; the dismiss listener set below hides it
            // again.
            mMenuIVIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mMenuMaskView != null) {
                        mMenuMaskView.setVisibility(View.VISIBLE);
                    }
                    if (mMenuSpinner != null && mHeaderRL != null) {
                        mMenuSpinner.showPopupWindow(mHeaderRL);
                    }
                }
            });

        }

        if (mIvSearch != null) {
            mIvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击搜索图标
                    goSearch();
                }
            });
        }

        mMenuSpinnerDismissListener = new MenuSpinnerDismissListener();
        if (mMenuSpinner != null) {
            mMenuSpinner.setOnDismissListener(mMenuSpinnerDismissListener);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry follows the same split as initShow: resolve the project while its
                    // id is still 0, otherwise request the key again.
                    if (Config.getProjectId() == 0) {
                        requestUcOrganizations();
                    } else {
                        requestKey();
                    }
                }
            });
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * 初始化右上角按钮
     * 如果开启了显示主搜，则不显示更多
     */
    private void initRightBtn() {

        // 只初始化一次
        if (!mIsCompMenuSpinnerInited) {
            mIsCompMenuSpinnerInited = true;

            // When the component is missing, the flag above is already set, so the right button
            // stays hidden for the rest of the fragment's life.
            ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.hy.elearning");
            if (componentBase != null) {
                IConfigBean configBean = componentBase.getComponentConfigBean();

                final String NAV_RIGHT_BTN_GROUP = "nav_right_btn_type";
                final String ITEM_TYPE = "menu";
                String itemType = configBean.getProperty(NAV_RIGHT_BTN_GROUP, ITEM_TYPE);
                // Only the exact value search selects the search icon; any other value leads to
                // the popup menu.
                if (itemType.equals("search")) {
                    isRightBtnShowSearch = true;
                    // The container is made visible here for search; in the menu branch,
                    // initCompMenuSpinner decides its visibility.
                    mMenuIV.setVisibility(View.VISIBLE);
                    mMenuIVIcon.setVisibility(View.GONE);
                    mIvSearch.setVisibility(View.VISIBLE);
                } else {
                    mMenuIVIcon.setVisibility(View.VISIBLE);
                    mIvSearch.setVisibility(View.GONE);
                    initCompMenuSpinner();
                }
            }
        }
    }

    /**
     * 第一次使用视初始化
     */
    private void initCompMenuSpinner() {
        // Stays empty when the component is missing, so only the dependency-driven entries below
        // can be added.
        String[] str = {};

        ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.hy.elearning");
        if (componentBase != null) {
            IConfigBean configBean = componentBase.getComponentConfigBean();

            final String MENU_GROUP = "ele_menu";            // 学习中心配置项
            // The value is a comma-separated list of menu keys. For example, search,qa,mine gives
            // entries of type 4, 5 (only if the answer dependency is present) and 10, in that
            // order.
            String eleMenu = configBean.getProperty(MENU_GROUP, "");
            if (TextUtils.isEmpty(eleMenu)) {
                //配置电教顶部菜单为空，不显示弹出菜单
                mMenuIV.setVisibility(View.GONE);
                return;
            }
            str = eleMenu.split(",");
        }

        List<EleHeaderMenuItem> items = new ArrayList<>();
        for (int i = 0; i < str.length; i++) {
            // Unknown keys are skipped. qa, download and faq also need their dependency, so a
            // listed key can produce no entry.
            if (str[i].contentEquals("search")) {
                items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_search_normal,
                        getString(R.string.ele_mf_compulsory_dropdown_search), 4));
            } else if (str[i].contentEquals("qa") && DependenciesCheckedUtil.hasAnswerDependency()) {
                items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_chat_normal,
                        getString(R.string.ele_mf_compulsory_dropdown_problem), 5));
            } else if (str[i].contentEquals("download") && DependenciesCheckedUtil.hasDownloadDependency()) {
                items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_download_normal,
                        getString(R.string.ele_mf_compulsory_dropdown_download), 6));
            } else if (str[i].contentEquals("faq") && DependenciesCheckedUtil.hasFaqDependency()) {
                items.add(new EleHeaderMenuItem(R.drawable.ele_mutual_menu_faq,
                        getString(R.string.ele_mf_compulsory_dropdown_faq), 8));
            } else if (str[i].contentEquals("collection")) {
                items.add(new EleHeaderMenuItem(R.drawable.ele_mf_ic_collection,
                        getString(R.string.ele_mf_compulsory_collection), 9));
            } else if (str[i].contentEquals("mine")) {
                items.add(new EleHeaderMenuItem(R.drawable.ele_mf_ic_mine,
                        getString(R.string.ele_mf_compulsory_mine), 10));
            } else if (str[i].contentEquals("shopping_cart")) {
                items.add(new EleHeaderMenuItem(R.drawable.ele_mf_popup_icon_shopping_cart,
                        getString(R.string.ele_mf_menu_shopping_cart), 13));
            } else if (str[i].contentEquals("order")) {
                items.add(new EleHeaderMenuItem(R.drawable.ele_mf_popup_icon_order,
                        getString(R.string.ele_mf_menu_my_order), 14));
            }
        }

        // The interest and subscribe entries are appended after the configured ones whenever their
        // dependency exists, independent of the config string.
        if (DependenciesCheckedUtil.hasRecocourseDependency()) {
            items.add(new EleHeaderMenuItem(R.drawable.ele_mf_ic_interest_normal,
                    getString(R.string.ele_mf_my_interest), 12));
        }

        if (DependenciesCheckedUtil.hasSubscribeDependency()) {
            items.add(new EleHeaderMenuItem(R.drawable.ele_mf_popup_icon_subscribe_normal,
                    getString(R.string.ele_mf_subscribe), 11));
        }

        if (items.isEmpty()) {
            mMenuIV.setVisibility(View.GONE);
        } else {
            mMenuIV.setVisibility(View.VISIBLE);

            if (mMenuSpinner != null) {
                // The fragment is passed as item click listener, so a tap reaches onItemClick with
                // the list position.
                mMenuSpinner.initCompPop(items, this, 0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mMenuSpinner != null) {
            // Closes the popup before navigating; the dismiss listener set in initListener hides
            // the mask.
            mMenuSpinner.dismiss();
        }

        List<EleHeaderMenuItem> menuItems = mMenuSpinner.getDataList();

        if (menuItems != null) {
            // position indexes the same list the popup was built from, and the entry's type picks
            // the target page.
            EleHeaderMenuItem item = menuItems.get(position);
            switch (item.getType()) {
                case 4: // 搜索
                    goSearch();
                    break;
                case 5: // 答疑
                    // Q&A and download use the newer pages only when the emylearn channel exists
                    // and Config.isMyStudy2 is set. Otherwise the old helper, if present, starts
                    // its own activity.
                    if (ChannelFactory.isContainChannel("emylearn") && Config.isMyStudy2) {
                        CmpLaunchUtil.goQaPage(getActivity());
                    } else {
                        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                        if (oldElearningIChannelHelper != null) {
                            oldElearningIChannelHelper.startQaActivity(getActivity());
                        }
                    }
                    break;

                case 6: // 下载
                    if (ChannelFactory.isContainChannel("emylearn") && Config.isMyStudy2) {
                        CmpLaunchUtil.goDownloadPage(getActivity());
                    } else {
                        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                        if (oldElearningIChannelHelper != null) {
                            oldElearningIChannelHelper.startDownloadActivity(getActivity(), UCManagerUtil.getUserId());
                        }
                    }
                    break;

                case 8:
                    CmpLaunchUtil.goFaqPage(getActivity());
                    break;
                case 9:
                    CmpLaunchUtil.goEleCollection(getActivity());
                    break;
                case 10:
                    CmpLaunchUtil.goMyStudyMine(getActivity());
                    break;
                case 11: //订阅
                    CmpLaunchUtil.goSubscribe(getActivity());
                    // Opening the subscribe page also clears its dot through hideSubribeDot.
                    hideSubribeDot();
                    break;
                case 13:
                    CmpLaunchUtil.goShoppingCart(getActivity());
                    break;
                case 14:
                    CmpLaunchUtil.goMyOrder(getActivity());
                    break;

                case 12:
                    // 组套的菜单 我的兴趣
                    CmpLaunchUtil.goMyInterest(getActivity());
                    break;
            }
        }
    }

    private void goSearch() {
        // There are three routes. New study with channel migration opens channel search, new study
        // without it opens recommend search, and otherwise the old helper's search gets the user
        // and project id.
        if (Config.isMyStudy2) {
            if (migrationTag == CHANNEL_MIGRATION) {
                CmpLaunchUtil.goSearchChannel(getActivity());
            } else {
                CmpLaunchUtil.goSearchRecommend(getActivity());
            }
        } else {
            OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
            if (oldElearningIChannelHelper != null) {
                oldElearningIChannelHelper.startSearchActivity(getActivity(), UCManagerUtil.getUserId(), String.valueOf(Config.getProjectId()));
            }
        }
    }

    private void initShow() {
        // A project id of 0 means it is not resolved yet. requestUcOrganizations parses it from
        // the synced key and calls initShow again on success.
        if (Config.getProjectId() == 0) {
            //请求UC
            requestUcOrganizations();
        } else {
            // The interest guidance check runs on every call, even after content has been shown.
            requestMyInterest();
            // isInitShow is set once a tab body has been shown, so later calls, for example from
            // the login or app init events, skip the key request.
            if (!isInitShow) {
                //请求Key,若Key成功，接口成功则显示正式Header,Body
                requestKey();
            }
        }
    }

    private void checkHasAccess() {
        EleAppFactory.getInstance().checkAccess(new EleAppFactory.EleAppAccessCallBack() {
            @Override
            public void onCheckedAccess(boolean hasAccess) {
                if (!hasAccess && !hasRequestAccess) {
                    showNoAccessTip();
                }
                hasRequestAccess = true;
            }

            @Override
            public void onCheckError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public boolean isDispatchEvent() {
                return false;
            }
        });
    }

    public void showNoAccessTip() {

        // Posted to the UI thread because the callback thread is not fixed here. getActivity()
        // must still be non-null when this runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewSwitcher.showNext();
            }
        });
    }

    private void requestUserGuidance() {
        // Asks the server whether the current user needs interest guidance; if so, shows the
        // interest page and records the flag on the server.
        bind(BaseManager.getAuxoRecoGatewayApi().getUserGuidance(UCManager.getInstance().getCurrentUserId()))
                .subscribe(new Action1<UserGuidance>() {
                    @Override
                    public void call(UserGuidance userGuidance) {
                        if (userGuidance != null && userGuidance.isNeedGuidance()) {
                            showMyInterestFragment();
                            setUserGuidanceFlag();
                        }
                        // The local flag is set after any successful response, so
                        // requestMyInterest does not ask again for this user. Errors leave it
                        // unset, so the check repeats on the next initShow.
                        getSharedPreferenceUtil().setInterestTagFlag(UCManagerUtil.getUserId(), true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void setUserGuidanceFlag() {
        // Builds one item keyed SET_INTEREST_TAG with value true for the current user and posts
        // it; only a failure is shown, as a snackbar.
        UserGuidance userGuidance = new UserGuidance();
        List<UserGuidance.Item> items = new ArrayList<>();
        UserGuidance.Item item = new UserGuidance.Item();
        item.setItemKey(SET_INTEREST_TAG);
        item.setItemValue(true);
        items.add(item);
        userGuidance.setUserId(UCManager.getInstance().getCurrentUserId());
        userGuidance.setUserGuidances(items);

        //设置用户引导标记位
        BaseManager.getRecommendCourseApi().createUserGuidance(userGuidance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserGuidance>() {
                    @Override
                    public void call(UserGuidance userGuidance) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable.getMessage());
                    }
                });

    }

    private void requestKey() {
        // Shared with refreshKey: while one key request runs, further calls return at once, and
        // both result handlers reset the flag.
        if (!isRequestKeying) {
            isRequestKeying = true;
            Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    // defer plus subscribeOn io makes the blocking key sync run off the main
                    // thread, at subscription time.
                    ElearningConfigs.reRemoteKeySync();
                    return Observable.just(ElearningConfigs.hasForceKey());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean hasForceKey) {
                            isRequestKeying = false;
                            // Only a present force key leads on to loading channels. Otherwise,
                            // and on error, the static tip offers a retry.
                            if (hasForceKey) {
                                showMainResult();
                            } else {
                                showStaticTip(R.string.ele_listview_loadfail);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            isRequestKeying = false;
                            showStaticTip(R.string.ele_listview_loadfail);
                        }
                    });

        }
    }

    private void showMainResult() {
        // Pushes project and client id into the old helper before the channel requests start.
        setElearningData();
        showResult();
    }

    /**
     * 在Key请求成功后，显示正式Header,Body
     */
    private void showResult() {
        // requestChannels is last and is the call here that leads to showing content.
        requestChannelTargetId();
        requestFloatIconInfo();
        requestAreaInfo();
        requestUserCheck();
        requestChannels();
    }

    private void requestChannels() {
        //先从本地缓存读取数据加快加载速度，再请求Server更新缓存
        requestChannelsFromNative();
    }

    private void requestChannelsFromNative() {
        bind(Observable.create(new Observable.OnSubscribe<ProjectStudyTypes>() {
            @Override
            public void call(Subscriber<? super ProjectStudyTypes> subscriber) {
                ProjectStudyTypes projectStudyTypes = NativeCacheUtil.getCache(UCManagerUtil.getUserId());
                // Emits the cache result without completing; a null result still reaches the
                // handler, which treats it like an empty list.
                subscriber.onNext(projectStudyTypes);
            }
        })).subscribe(new Action1<ProjectStudyTypes>() {
            @Override
            public void call(ProjectStudyTypes projectStudyTypes) {
                // With an empty or missing cache, the server result drives the UI. With cached
                // items, the UI is built from the cache now and the server call only refreshes the
                // cache.
                if (projectStudyTypes == null || projectStudyTypes.getItems() == null
                        || projectStudyTypes.getItems().size() == 0) {
                    requestChannelsFromServer(false);
                    return;
                }

                updateDataAfterRequestChannel(projectStudyTypes);
                requestChannelsFromServer(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e(TAG, throwable.toString());
                requestChannelsFromServer(false);
            }
        });
    }

    private void requestChannelsFromServer(final boolean hasNativeData) {
        bind(BaseManager.getBizApi().getChannels(Config.getProjectId()))
                .subscribe(new Action1<ProjectStudyTypes>() {
                    @Override
                    public void call(ProjectStudyTypes projectStudyTypes) {
                        // An empty server list shows the failure tip, which hides llMain even when
                        // cached content is already on screen.
                        if (projectStudyTypes == null || projectStudyTypes.getItems() == null
                                || projectStudyTypes.getItems().size() == 0) {
                            showStaticTip(R.string.ele_listview_loadfail);
                        } else {
                            //若本地无数据、需要在请求Server后更新数据
                            if (!hasNativeData) {
                                updateDataAfterRequestChannel(projectStudyTypes);
                            }
                            // The cache is rewritten with every non-empty server result, so the
                            // next load can show it at once.
                            NativeCacheUtil.updateCacheAsync(UCManagerUtil.getUserId(), projectStudyTypes);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (hasNativeData) {
                            //若从本地取到数据，不处理
                        } else {
                            showStaticTip(R.string.ele_listview_loadfail);
                            showSnackBar(throwable);
                        }
                    }
                });
    }

    /**
     * ProjectStudyTypes数据到来后更新后续数据
     */
    private void updateDataAfterRequestChannel(ProjectStudyTypes projectStudyTypes) {
        // migrationTag must be set before showPageContent, because the discovery tab fragment and
        // the search route both depend on it.
        migrationTag = projectStudyTypes.getMigration();
        Config.ChannelConfig(projectStudyTypes.getItems());
        initRightBtn();
        // isInitShow turns true only if a tab fragment was switched in. If the checked id maps to
        // no button, the next initShow requests the key again.
        if (showPageContent()) {
            isInitShow = true;
        }

    }

    private void requestMyInterest() {
        // All three must hold: a logged-in user, the recommend-course dependency, and no local
        // interest flag for this user.
        if (UCManagerUtil.isUserLogin()
                && DependenciesCheckedUtil.hasRecocourseDependency()
                && !getSharedPreferenceUtil().hasSetInterestTag(UCManagerUtil.getUserId())) {
            requestUserGuidance();
        }
    }

    private void requestChannelTargetId() {
        // Calls setElearningData again, so the helper has the ids before initChannelTargetId runs.
        setElearningData();
        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
        if (oldElearningIChannelHelper != null) {
            oldElearningIChannelHelper.initChannelTargetId();
        }
    }

    private Observable<String> getProjectInfo() {
        // Deferred so the key is read when subscribed, not when the Observable is built.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                String key = ElearningConfigs.getSyncSrcKey();
                return Observable.just(key);
            }
        });
    }


    /**
     * 解析组织机构信息
     */
    private void analysisKey(String key) {
        // Expects at least three colon-separated parts: project id, client id and app key. For
        // example, 12:34:abc sets project 12, client 34 and key abc; an empty first part sets
        // project 0, and fewer than three parts leave Config unchanged.
        String[] ids = key.split(":");
        if (ids != null && ids.length >= 3) {
            Config.sProjectId = TextUtils.isEmpty(ids[0]) ? 0L : Long.valueOf(ids[0]);
            Config.sClientId = TextUtils.isEmpty(ids[1]) ? 0L : Long.valueOf(ids[1]);
            Config.sAppKey = ids[2];
        }
    }

    private void requestUcOrganizations() {
        //UC中组织机构请求
        bind(getProjectInfo()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showStaticTip(R.string.ele_get_ucorganizations_fail);
            }

            @Override
            public void onNext(String key) {
                // A project id still 0 after parsing ends in the failure tip. Otherwise initShow
                // runs again and now takes the key branch.
                analysisKey(key);
                if (Config.getProjectId() == 0) {
                    showStaticTip(R.string.ele_get_ucorganizations_fail);
                } else {
                    initShow();
                }


            }
        });
    }

    private void setElearningData() {
        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
        if (oldElearningIChannelHelper != null) {
            long projectId = Config.getProjectId();
            // The client id is narrowed from long to int before being handed to setProjceId, so
            // values above Integer.MAX_VALUE wrap.
            int clientId = (int) Config.getClientId();
            oldElearningIChannelHelper.setProjceId(String.valueOf(projectId), clientId);
        }

    }

    @Override
    public void requestFloatIconInfo() {
        if (Config.getProjectId() != 0) {
        }
    }

    private void requestAreaInfo() {
    }

    private void requestUserCheck() {
        //在登录情况下，若用户变更则记录新的用户ID
        if (UCManagerUtil.isUserLogin()) {
            final String changeUserId = UCManagerUtil.getUserId();

            final long projectId = Config.getProjectId();
            // mUserId changes only when a different user is logged in and the project id is
            // nonzero; logging out leaves the old id in place.
            if (mUserId == null || !mUserId.equals(changeUserId)) {
                // 仅在项目ID非 0 时才记录
                if (projectId != 0) {
                    mUserId = changeUserId;
                }
            }
        }
    }

    /**
     * 显示正常header
     *
     * @return 是否成功
     */
    private boolean showPageContent() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.GONE);
        }

        if (llMain != null) {
            llMain.setVisibility(View.VISIBLE);
        }

        showHeader();

        // The header is shown whatever the body result, and the preview is hidden in both cases.
        boolean success = showBody();

        hideMainPreview();
        return success;
    }

    /**
     * Shows only the loading view, hiding both the main content and the tip.
     */
    private void showLoading() {
        if (llMain != null) {
            llMain.setVisibility(View.GONE);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.GONE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showStaticTip(int tipResId) {
        if (llMain != null) {
            llMain.setVisibility(View.GONE);
        }

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if (tvStaticTip != null) {
            tvStaticTip.setVisibility(View.VISIBLE);
            // tipResId is a string resource id, so setText loads the localized text.
            tvStaticTip.setText(tipResId);
        }
    }

    private void showHeader() {
        showCompModeHeader();
    }

    private boolean showBody() {
        return showTabBody();
    }

    private void hideMainPreview() {
        // mIvMainPreview is set in initMainPreview during afterCreate, which has to run before
        // this.
        mIvMainPreview.setVisibility(View.GONE);
    }

    /**
     * 显示Header，并触发订阅状态事件
     */
    private void showCompModeHeader() {
        if (mHeaderRL != null) {
            mHeaderRL.setVisibility(View.VISIBLE);

            //触发订阅状态事件
            MapScriptable table = new MapScriptable<>();
            // Fires the app-wide ele_subscription_state event with an empty map each time content
            // is shown, including after every key refresh.
            AppFactory.instance().triggerEvent(getContext(), "ele_subscription_state", table);
        }
    }

    private boolean showTabBody() {
        boolean success = false;
        if (mRadioGroup != null) {
            // Uses the currently checked id. If nothing is checked (-1) or the id has no map
            // entry, the method returns false.
            int radioButtonId = mRadioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = radioButtonMap.get(radioButtonId);
            if (radioButton != null) {
                Object tag = radioButton.getTag();
                if (tag != null && tag instanceof EleHomeTab) {
                    EleHomeTab homeTag = (EleHomeTab) tag;
                    switchFragment(homeTag);
                    success = true;
                }
            }
        }
        return success;
    }

    @Override
    public void onClick(View view) {
        // Handles only the extension container id, opening the old helper's search with user and
        // project id.
        if (view.getId() == R.id.ele_mf_iv_extension) {
            OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
            if (oldElearningIChannelHelper != null) {
                oldElearningIChannelHelper.startSearchActivity(getActivity(), UCManagerUtil.getUserId(), String.valueOf(Config.getProjectId()));
            }
        }
    }

    /**
     * 根据RB切换的resId进行操作
     *
     * @param resId 通过RadioButton.getCheckedRadioButtonId()获取
     * @see RadioButton
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int resId) {
        onCompRadioButtonCheckChange(resId);
    }

    private void onCompRadioButtonCheckChange(int resId) {
        RadioButton radioButton = radioButtonMap.get(resId);
        EleHomeTab tab = (EleHomeTab) radioButton.getTag();
        // The discovery tab switches directly; any other tab needs loginValidate to pass. On
        // failure the group is rechecked to discovery, which calls back here and shows it; without
        // a discovery tab the new button stays checked and no switch happens.
        if (resId == studyAllButtonId && radioButton != null) {
            switchFragment(tab);
        } else {
            //若点击我的学习，或考试/直播/下载Tab，验证登录状态
            if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                switchFragment(tab);
            } else if (studyAllButtonId != -1) {
                mRadioGroup.check(studyAllButtonId);
            }
        }
    }

    //移除所有Tab对应的子Fragment
    private void clearSubFragment() {
        // Removes each tab's fragment by its tag and executes at once, so the next showFragment
        // finds none and creates a new one. lastShowFragmentTag is kept, and hideFragment on it
        // then finds nothing.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (homeTabList == null || homeTabList.isEmpty()) {
            return;
        }
        for (EleHomeTab tab : homeTabList) {
            Fragment fragment = fm.findFragmentByTag(tab.getTab());
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }

        // commitAllowingStateLoss lets this run even after the host has saved its state, without
        // throwing.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * 切换Fragment时，创建或取之前可见状态的Fragment
     *
     * @param homeTab 相对应HomeTabData，用于创建
     */
    private void switchFragment(EleHomeTab homeTab) {
        // Shows the new fragment before hiding the old one; selecting the tab already shown only
        // re-runs showFragment.
        showFragment(homeTab);

        if (lastShowFragmentTag != null && !lastShowFragmentTag.contentEquals(homeTab.getTab())) {
            hideFragment(lastShowFragmentTag);
        }

        lastShowFragmentTag = homeTab.getTab();
    }


    /**
     * 登录成功后刷新页面
     */
    @ReceiveEvents(name = "mfAucUserLoginSuccess")
    private void onUserLoginSuccess() {
        // Reruns initShow. Once content is shown, only the interest check runs again, because
        // isInitShow skips the key request.
        initShow();
        EventBus.clearStickyEvents("mfAucUserLoginSuccess");
    }

    /**
     * 应用初始化完成后刷新页面
     */
    @ReceiveEvents(name = "afterIndustryEduAppInit")
    private void afterIndustryEduAppInit() {
        // Restarts the loading flow after app init, in the same way as a login.
        initShow();
    }

    /**
     * 监听从我的学习界面跳转到发现课程首页的广播
     */
    @ReceiveEvents(name = "ele_f_go_to_all_courses")
    private void shiftToDiscoverCoursePage() {
        // Posted to the looper so the check runs after the current event dispatch returns; new
        // Handler() needs a looper on the receiving thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRadioGroup != null && studyAllButtonId != -1) {
                    mRadioGroup.check(studyAllButtonId);
                }
            }
        });
    }

    private void hideFragment(String fragmentTag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(fragmentTag);
        // Does nothing for a missing or already hidden fragment, for example after
        // clearSubFragment.
        if (fragment != null && !fragment.isHidden()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();

        }
    }

    private void showFragment(EleHomeTab homeTab) {
        Fragment fragment;
        FragmentManager fm = getChildFragmentManager();
        fragment = fm.findFragmentByTag(homeTab.getTab());

        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment == null) {
            fragment = createFragment(homeTab);
            // A null page returns before any commit, and switchFragment then still hides the
            // previous fragment, leaving the tab area empty while this tab is recorded as shown.
            if (fragment == null) {
                return;
            }
            // Added into the tab container under the tab string, which findFragmentByTag uses on
            // later switches.
            transaction.add(R.id.ele_mf_fl_study_tab, fragment, homeTab.getTab());
        }
        if (fragment != null && fragment.isHidden()) {
            transaction.show(fragment);
        }

        transaction.commitAllowingStateLoss();
        // Executed at once so that a following hideFragment or findFragmentByTag sees the result.
        fm.executePendingTransactions();
        // Analytics events go out on every show, including re-selection, and only for the
        // discovery and my-study tabs.
        switch (homeTab.getTab()) {
            case ALLSTUDY_FRAGMENT_TAG:
                EleAnalyticsUtils.eventShowAllStudyFragment(getContext());
                break;
            case MYSTUDY_FRAGMENT_TAG:
                EleAnalyticsUtils.eventShowMyStudyFragment(getContext());
                break;
            default:
                break;
        }
    }


    private void showMyInterestFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(MY_INTEREST_TAG);
        if (fragment == null) {
            fragment = getMyInterestFragment();
        }

        if (fragment != null) {
            // Replaces whatever sits in the interest container. It uses commit rather than
            // commitAllowingStateLoss, so calling it after the host has saved its state throws
            // IllegalStateException.
            transaction.replace(R.id.ele_mf_fl_my_interest, fragment, MY_INTEREST_TAG);
            transaction.commit();
        }
    }

    /**
     * 获取我的兴趣页面
     */
    private Fragment getMyInterestFragment() {
        // Builds a React container page for the my-interest route, marked as a new user.
        return ReactContainerFragment.getReactFragment(getContext(), "react://com.nd.sdp.component.e-recommend-course/my_interest?isNewUser=true");
    }

    private Fragment createFragment(EleHomeTab homeTab) {
        Fragment fragment;
        // Known tags get dedicated lookups with fallbacks; every other tab, including
        // MYCOURSE_FRAGMENT_TAG, goes through getCommonFragment.
        switch (homeTab.getTab()) {
            case ALLSTUDY_FRAGMENT_TAG:
                fragment = getStudyTabFragment();
                break;
            case FORCESTUDY_FRAGMENT_TAG:
                fragment = getForceStudyFragment(homeTab);
                break;


            case MYSTUDY_FRAGMENT_TAG:
                fragment = getStudyMineFragment(homeTab);
                break;

            case NEWSTUDYTASK_FRAGMENT_TAG: // 新的学习任务（旧）

                fragment = getNewStudyTaskFragment(homeTab);
                break;
            default:
                fragment = getCommonFragment(homeTab);
                break;
        }
        return fragment;
    }


    /**
     * 通过匹配模块可以获取并显示fragment
     */
    public Fragment getCommonFragment(EleHomeTab homeTab) {
        Fragment fragment = null;
        IChannelHelper channel = ChannelFactory.getChannel(homeTab.getTabType());
        // Returns null when the channel is missing or is not an IELComponent.
        if (channel != null && channel instanceof IELComponent) {
            IELComponent component = (IELComponent) channel;
            fragment = component.getChannelPage(homeTab.getTabType(), homeTab.getTabParam());
        }
        return fragment;
    }

    public Fragment getNewStudyTaskFragment(EleHomeTab homeTab) {
        Fragment fragment = null;
        IChannelHelper channel = ChannelFactory.getChannel(homeTab.getTabType());
        if (channel != null && channel instanceof IELComponent) {
            IELComponent component = (IELComponent) channel;
            fragment = component.getChannelPage(homeTab.getTabType(), homeTab.getTabParam());
        }

        // 新的学习任务
        if (fragment == null) {
            OldElearningIChannelHelper helper = ChannelFactory.getOldElearningChannelHelper();
            if (helper != null) {
                //通过Helper获取相关fragment数据
                fragment = helper.getChannelFragment(homeTab.getTabType());

            }
        }
        return fragment;
    }

    public Fragment getForceStudyFragment(EleHomeTab homeTab) {
        Fragment fragment = null;
        //新版本强制学习
        if (Config.isForceStudy2) {
            IChannelHelper channel = ChannelFactory.getChannel(homeTab.getTabType());
            if (channel != null && channel instanceof IELComponent) {
                IELComponent component = (IELComponent) channel;
                fragment = component.getChannelPage(homeTab.getTabType(), homeTab.getTabParam());
            }
            //没有获取嵌入组件，则取模块中的过度
            if (fragment == null && ChannelFactory.isContainChannel("eforcelearn")) {
                fragment = ChannelFactory
                        .getChannel("eforcelearn")
                        .getChannelFragment("eforcelearn");
            }
        }

        //如果都没有获取到，则获取旧版本
        if (fragment == null) {
            OldElearningIChannelHelper helper = ChannelFactory.getOldElearningChannelHelper();
            if (helper != null) {
                fragment = helper
                        .getChannelFragment("forcestudy");
            }
        }
        return fragment;
    }

    public Fragment getStudyMineFragment(EleHomeTab homeTab) {
        Fragment fragment = null;
        //我的学习
        if (Config.isMyStudy2) {
            IChannelHelper channel = ChannelFactory.getChannel(homeTab.getTabType());
            if (channel != null && channel instanceof IELComponent) {
                IELComponent component = (IELComponent) channel;
                fragment = component.getChannelPage(homeTab.getTabType(), homeTab.getTabParam());
            }

            //没有获取嵌入组件，则取模块中的直接getChannelFragment，
            if (fragment == null && ChannelFactory.isContainChannel("emylearn")) {
                fragment = ChannelFactory
                        .getChannel("emylearn")
                        .getChannelFragment("emylearn");
            }
        }

        if (fragment == null) {
            OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
            if (oldElearningIChannelHelper != null) {
                fragment = oldElearningIChannelHelper.getChannelFragment("mystudy");
            }
        }
        return fragment;
    }

    public Fragment getStudyTabFragment() {
        Log.i("MutualComponent", "getStudyTabFragment()...");
        Fragment fragment;
        // Chosen by migrationTag when the fragment is created. A fragment already added keeps its
        // type until clearSubFragment removes it.
        if (migrationTag == CHANNEL_MIGRATION) {
            fragment = new ChannelFragment();
            Bundle bundle = new Bundle();
            //给每个页面发添加角色状态参数
            bundle.putBoolean("channelRole", hasChannelRole);
            fragment.setArguments(bundle);
        } else {
            fragment = new EleSubTabFragment();
        }
        return fragment;
    }

    /**
     * 关闭我的兴趣页面
     */
    @ReceiveEvents(name = "ele_mf_close_my_interest_fragment")
    private void onCloseMyInterestFragment() {
        // Hides rather than removes, so the interest fragment stays in the child manager.
        hideFragment(MY_INTEREST_TAG);
    }

    /**
     * 用户角色变更，刷新权限
     */
    @ReceiveEvents(name = "ele_mf_user_change_role")
    private void onUserChangeRole() {
        EventBus.clearStickyEvents("ele_mf_user_change_role");
        // Once content is shown, passes null so refreshKey syncs the remote key and rebuilds the
        // tabs; before that, it restarts initShow.
        if (isInitShow) {
            refreshKey(null);
        } else {
            initShow();
        }
    }

    /**
     * App Key变更成功，刷新页面数据
     */
    @ReceiveEvents(name = "ele_mf_app_key_change")
    private void onAppKeyChange(String eventname, String secreKey) {
        EventBus.clearStickyEvents("ele_mf_app_key_change");
        // refreshKey stores a non-empty key directly; an empty one falls back to a remote sync.
        refreshKey(secreKey);
    }

    /**
     * 收到ele-config组件的更新UI事件后刷新页面
     */
    @ReceiveEvents(name = "eleAppkeyUpdateEvent")
    private void onRoleToChangeAppkey() {
        EventBus.clearStickyEvents("eleAppkeyUpdateEvent");
        Log.i("MutualComponent", "监听到ele-config组件发送的更新UI事件...");

        //角色变更清除所有Fragment数据
        clearSubFragment();
        // Unlike refreshKey, this reloads without checking the force key or the isRequestKeying
        // guard.
        showMainResult();
    }

    /**
     * 切换组织机构或刷新权限，App Key的变更
     *
     * @param newKey 若为空，则重新同步远程Key，否则使用此key
     */
    private void refreshKey(final String newKey) {
        if (!isRequestKeying) {
            isRequestKeying = true;

            Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    if (TextUtils.isEmpty(newKey)) {
                        ElearningConfigs.reRemoteKeySync();
                    } else {
                        ElearningConfigs.setProjectKey(newKey);
                    }

                    return Observable.just(ElearningConfigs.hasForceKey());
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean hasForceKey) {
                            isRequestKeying = false;
                            if (hasForceKey) {
                                // Old tab fragments are removed before reloading, so each tab is
                                // rebuilt with the new key and migration state.
                                clearSubFragment();
                                showMainResult();
                            } else {
                                showStaticTip(R.string.ele_listview_loadfail);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            isRequestKeying = false;
                            showStaticTip(R.string.ele_listview_loadfail);
                        }
                    });
        }

    }

    /**
     * Hides the mask shown when the menu opened, whether the popup closes from an item tap in
     * onItemClick or any other dismiss.
     */
    private class MenuSpinnerDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            if (mMenuMaskView != null) {
                mMenuMaskView.setVisibility(View.GONE);
            }
        }
    }
}
