/*
 * Hosts a tab with a header radio group that swaps two child fragments (a course-finding tab and a
 * "mine" study fragment), a drop-down menu, and a loading / error-tip / main-content view switch.
 * Start-up runs afterCreate → initShow: with no project id it reads the sync source key, parses it
 * into Config and re-enters initShow; with one it pushes the ids to the old channel helper and
 * calls showResult. showResult's channel request builds the menu and shows the page, and it sets
 * isInitShow so later initShow calls skip the reload. Bus events for login success and app init
 * re-run initShow.
 */
package com.nd.sdp.android.module.mutual.view.compulsory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.mystudy.util.DependenciesCheckedUtil;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.OldElearningIChannelHelper;
import com.nd.sdp.android.module.mutual.manager.BaseManager;
import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;
import com.nd.sdp.android.module.mutual.util.CmpLaunchUtil;
import com.nd.sdp.android.module.mutual.util.LoginValidateUtil;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.sdp.android.module.mutual.view.study.EleSubTabFragment;
import com.nd.sdp.android.module.mutual.view.study.IFloatIconInfo;
import com.nd.sdp.android.module.mutual.view.widget.HomeFloatingView;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuItem;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 强制学习tab页面
 *
 */
@Deprecated
public class CompulsoryStudyTabFragment extends BaseStudyFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, IFloatIconInfo {
    /**
     * Bundle key under which the header radio group's checked button id is kept across state save
     * and restore.
     */
    private static final String KEY_COMP_CHECKED_RADIO_BUTTON_ID = "comp_checked_radio_button_id";

    private View mLoadingView;
    private TextView tvStaticTip;
    private View llMain;

    private HomeFloatingView mFloatView;

    // comp mode
    private RelativeLayout mCompHeaderRL;
    private RadioGroup mCompRadioGroup;
    private ImageView mCompMenuIV;
    private View mCompMenuMaskView;
    private EleHeaderMenuPopWindows mCompMenuSpinner;
    /**
     * Makes initCompMenuSpinner build the menu only once; it is set before any early return, so a
     * failed or empty build is never retried.
     */
    private boolean mIsCompMenuSpinnerInited = false;
    CompMenuSpinnerDismissListener mCompMenuSpinnerDismissListener;

    /**
     * Last logged-in user id seen by requestUserCheck while a project id was set; it is compared
     * with the current user to detect an account switch.
     */
    private String mUserId; // 区分是否切换账号

    /**
     * Set only after a successful channel load; from then on initShow with a non-zero project id
     * does nothing.
     */
    private boolean isInitShow;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_compulsory_study_tab;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as isInitShow and mUserId across configuration
        // changes instead of re-creating them.
        setRetainInstance(true);
        // The order matters: listeners must be attached before initShow can reach showPageContent,
        // so that radio changes made later reach onCheckedChanged.
        initData();
        initListener();
        initShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /** 保存RadioGroup控件的当前选择的子控件ID */
        if (mCompRadioGroup != null) {
            // The checked id is saved so that onActivityCreated can re-select the same tab.
            outState.putInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID, mCompRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            int compCheckedButtonId = savedInstanceState.getInt(KEY_COMP_CHECKED_RADIO_BUTTON_ID);
            if (mCompRadioGroup != null) {
                // check() with a different id fires onCheckedChanged once the listener is set, so
                // restoring the id also swaps the visible child fragment.
                mCompRadioGroup.check(compCheckedButtonId);
            }
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();

        requestFloatIconInfo();
        requestUserCheck();
    }

    private void initData() {
    }

    @Override
    protected void initView() {
        mLoadingView = getViewById(R.id.ele_mf_rl_loader);
        tvStaticTip = (TextView) getViewById(R.id.ele_mf_tv_static_tip);
        llMain = getViewById(R.id.ele_mf_rl_main);

        mFloatView = (HomeFloatingView) getViewById(R.id.ele_mf_float_view);

        mCompHeaderRL = (RelativeLayout) getViewById(R.id.ele_mf_rl_header);
        mCompRadioGroup = (RadioGroup) getViewById(R.id.ele_mf_rg_study);
        // Only a logged-in user starts on the "mine" tab; otherwise the radio group keeps whatever
        // selection the layout gives it.
        if (mCompRadioGroup != null && UCManagerUtil.isUserLogin()) {
            mCompRadioGroup.check(R.id.ele_mf_rb_study_mine);
        }
        mCompMenuIV = (ImageView) getViewById(R.id.ele_mf_iv_extension);
        // Initial visibility follows Config.sShowSearchBtn; initCompMenuSpinner may later override
        // it to GONE or VISIBLE depending on the configured menu.
        mCompMenuIV.setVisibility(Config.sShowSearchBtn ? View.VISIBLE : View.INVISIBLE);
        mCompMenuIV.setImageDrawable(CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_more));
        mCompMenuSpinner = new EleHeaderMenuPopWindows(getActivity());
        mCompMenuMaskView = getViewById(R.id.ele_mf_mask_view);
    }

    private void initListener() {
        if (mCompRadioGroup != null) {
            mCompRadioGroup.setOnCheckedChangeListener(this);
        }

        if (mCompMenuIV != null) {
            // Opening the popup also shows a mask view; CompMenuSpinnerDismissListener hides the
            // mask again when the popup closes by any route.
            mCompMenuIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCompMenuMaskView != null) { mCompMenuMaskView.setVisibility(View.VISIBLE); }
                    if (mCompMenuSpinner != null && mCompHeaderRL != null) {
                        mCompMenuSpinner.showPopupWindow(mCompHeaderRL);
                    }
                }
            });
        }

        mCompMenuSpinnerDismissListener = new CompMenuSpinnerDismissListener();
        if (mCompMenuSpinner != null) {
            mCompMenuSpinner.setOnDismissListener(mCompMenuSpinnerDismissListener);
        }

        if(tvStaticTip != null){
            // Tapping the error tip retries from the start: it shows the loader again and re-reads
            // the project key.
            tvStaticTip.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoading();
                    requestUcOrganizations();
                }
            });
        }
    }

    private void initCompMenuSpinner() {
        // Reached from a successful channel load, so the menu is built at most once per fragment
        // instance.
        if (!mIsCompMenuSpinnerInited) {
            mIsCompMenuSpinnerInited = true;
            // search/qa/download

            String[] menuKeys = {};
            // The menu comes from the comma-separated "ele_menu" property of the component config,
            // e.g. "search,download" → keys ["search", "download"]. If the component is missing,
            // menuKeys stays empty and the icon ends up hidden.
            ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.hy.elearning");
            if (componentBase != null) {
                String menu = componentBase.getComponentConfigBean().getProperty("ele_menu", "");
                if (TextUtils.isEmpty(menu)) {
                    mCompMenuIV.setVisibility(View.GONE);
                    return;
                }
                menuKeys = menu.split(",");
            }

            List<EleHeaderMenuItem> items = new ArrayList<>();
            // Each key maps to an item carrying a type code (search 4, qa 5, download 6, faq 8)
            // that onItemClick switches on. "qa", "download" and "faq" are added only when their
            // dependency check passes. Unknown keys are skipped, and duplicate keys add duplicate
            // items.
            for (int i = 0; i < menuKeys.length; i++) {
                if (menuKeys[i].contentEquals("search")) {
                    items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_search_normal, getString(R.string.ele_mf_compulsory_dropdown_search), 4));
                } else if (menuKeys[i].contentEquals("qa") && DependenciesCheckedUtil.hasAnswerDependency()) {
                    items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_chat_normal, getString(R.string.ele_mf_compulsory_dropdown_problem), 5));
                } else if (menuKeys[i].contentEquals("download") && DependenciesCheckedUtil.hasDownloadDependency()) {
                    items.add(new EleHeaderMenuItem(R.drawable.ele_mf_general_top_ic_download_normal, getString(R.string.ele_mf_compulsory_dropdown_download), 6));
                } else if (menuKeys[i].contentEquals("faq") && DependenciesCheckedUtil.hasFaqDependency()) {
                    items.add(new EleHeaderMenuItem(R.drawable.ele_mutual_menu_faq, getString(R.string.ele_mf_compulsory_dropdown_faq), 8));
                }
            }

            if (items.isEmpty()) {
                mCompMenuIV.setVisibility(View.GONE);
            } else {
                mCompMenuIV.setVisibility(View.VISIBLE);
                if (mCompMenuSpinner != null) {
                    mCompMenuSpinner.initCompPop(items, this, 0);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // The popup is closed before the chosen page is launched.
        if (mCompMenuSpinner != null) {
            mCompMenuSpinner.dismiss();
        }

        List<EleHeaderMenuItem> menuItems = mCompMenuSpinner.getDataList();
        if (menuItems != null) {
            // The position indexes the same list that initCompMenuSpinner passed to initCompPop,
            // so it resolves straight to the item and its type code.
            EleHeaderMenuItem item = menuItems.get(position);
            switch (item.getType()) {
                case 4:
                    // Search uses the newer launcher when Config.isMyStudy2 is set; otherwise it
                    // falls back to the old helper, passing the user id and the project id as a
                    // string.
                    if (Config.isMyStudy2) {
                        CmpLaunchUtil.goSearchRecommend(getActivity());
                    } else {
                        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                        if (oldElearningIChannelHelper != null) {
                            oldElearningIChannelHelper.startSearchActivity(getActivity(), UCManagerUtil.getUserId(), String.valueOf(Config.getProjectId()));
                        }
                    }
                    break;
                case 5:
                    // QA and download use the newer pages only when both the "emylearn" channel
                    // exists and isMyStudy2 is set. In any other case they use the old helper,
                    // which is skipped if it is absent.
                    if (ChannelFactory.isContainChannel("emylearn") && Config.isMyStudy2) {
                        CmpLaunchUtil.goQaPage(getContext());

                    } else {
                        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                        if (oldElearningIChannelHelper != null) {
                            oldElearningIChannelHelper.startQaActivity(getActivity());
                        }
                    }
                    break;
                case 6:
                    if (ChannelFactory.isContainChannel("emylearn") && Config.isMyStudy2) {
                        CmpLaunchUtil.goDownloadPage(getContext());
                    } else {
                        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                        if (oldElearningIChannelHelper != null) {
                            oldElearningIChannelHelper.startDownloadActivity(getActivity(), UCManagerUtil.getUserId());
                        }
                    }
                    break;
                case 8:
                    CmpLaunchUtil.goFaqPage(getContext());
                    break;
                default:
                    break;
            }
        }
    }

    private void initShow() {
        // A project id of 0 means no project is known yet, so the key is fetched first.
        // requestUcOrganizations calls back into initShow once a non-zero id has been parsed.
        if (Config.getProjectId() == 0) {
            showLoading();
            requestUcOrganizations();
        } else {
            // This guard keeps repeated initShow calls, from bus events or from the retry path,
            // from reloading channels after a successful load.
            if(!isInitShow){
                setElearningData();
                showResult();
            }
        }
    }

    private void showResult() {
        //初始化ollearningsdk
        requestChannelTargetId();

        requestFloatIconInfo();
        requestAreaInfo();
        requestUserCheck();
        // 获取网校所有的可用channel
        requestChannels();
    }

    private void requestChannels() {
        // The channel list for the current project decides both the menu and the page content. A
        // null, missing or empty item list counts as a failure, just like an error.
        bind(BaseManager.getBizApi().getChannels(Config.getProjectId())).subscribe(new Action1<ProjectStudyTypes>() {
            @Override
            public void call(ProjectStudyTypes projectStudyTypes) {
                if (projectStudyTypes == null || projectStudyTypes.getItems() == null || projectStudyTypes.getItems().size() == 0) {
                    showStaticTip(R.string.ele_listview_loadfail);
                } else {
                    // Channels are stored in Config before the menu is built and the page is
                    // shown, because the menu and getStudyMineFragment read channel state through
                    // ChannelFactory and Config.
                    Config.ChannelConfig(projectStudyTypes.getItems());
                    initCompMenuSpinner();
                    showPageContent();
                    // Set only on this success path, so a failure leaves initShow free to retry.
                    isInitShow = true;
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showStaticTip(R.string.ele_listview_loadfail);
                // On error the user sees both the tip view and a snackbar describing the
                // throwable.
                showSnackBar(throwable);
            }
        });
    }

    private void requestChannelTargetId() {
        setElearningData();
        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
        if (oldElearningIChannelHelper != null) {
            oldElearningIChannelHelper.initChannelTargetId();
        }
    }

    private Observable<String> getProjectInfo() {
        // defer reads ElearningConfigs.getSyncSrcKey() at subscription time rather than at
        // assembly time, so each retry sees the current key.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(ElearningConfigs.getSyncSrcKey());
            }
        });
    }

    /**
     * Expects "projectId:clientId:appKey" with at least three parts. For example, "12:34:abc"
     * gives sProjectId 12, sClientId 34 and sAppKey "abc", and ":34:abc" gives sProjectId 0. With
     * fewer than three parts Config is left unchanged. A non-numeric id segment makes Long.valueOf
     * throw.
     */
    private void analysisKey(String srcKey) {
        String[] ids = srcKey.split(":");
        if (ids != null && ids.length >= 3) {
            Config.sProjectId = TextUtils.isEmpty(ids[0]) ? 0 : Long.valueOf(ids[0]).longValue();
            Config.sClientId = TextUtils.isEmpty(ids[1]) ? 0 : Long.valueOf(ids[1]).longValue();
            Config.sAppKey = ids[2];
        }
    }

    private void requestUcOrganizations() {
        bind(getProjectInfo()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showStaticTip(R.string.ele_get_ucorganizations_fail);
            }

            @Override
            public void onNext(String str) {
                analysisKey(str);
                // A key that still yields project id 0 is treated as a failure and shows the tip.
                // Calling initShow here with id 0 instead would loop back into another request.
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
            // The client id is narrowed from long to int before it is handed to the helper.
            oldElearningIChannelHelper.setProjceId(String.valueOf(Config.getProjectId()), (int) Config.getClientId());
        }
    }

    @Override
    public void requestFloatIconInfo() {
        if (Config.getProjectId() == 0) {
        }
    }

    private void requestAreaInfo() {
    }

    private void requestUserCheck() {
        // mUserId is updated only when a user is logged in, differs from the recorded one, and a
        // project id is set. A null mUserId always counts as a change.
        if (UCManagerUtil.isUserLogin()) {
            String changeUserId = UCManagerUtil.getUserId();
            if (mUserId != null && mUserId.equals(changeUserId)) { // 未切换账号时，不作处理

            } else if (Config.getProjectId() == 0) { // 项目错误时，不作处理

            } else {
                mUserId = changeUserId;

            }
        }
    }

    /**
     * The three visibility helpers each leave exactly one of loader, tip and main content visible.
     * This one also reveals the header and selects the body fragment.
     */
    private void showPageContent() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        if(tvStaticTip != null){
            tvStaticTip.setVisibility(View.GONE);
        }

        if (llMain != null) {
            llMain.setVisibility(View.VISIBLE);
        }

        showHeader();
        showBody();
    }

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
            tvStaticTip.setText(tipResId);
        }
    }


    private void showHeader() {
        showCompModeHeader();
    }

    private void showBody() {
        showCompModeBody();
    }

    private void showCompModeHeader() {
        if (mCompHeaderRL != null) { mCompHeaderRL.setVisibility(View.VISIBLE); }
    }

    private void showCompModeBody() {
        if (mCompRadioGroup != null) {
            int radioButtonId = mCompRadioGroup.getCheckedRadioButtonId();
            // Mirrors onCompRadioButtonCheckChange for the current selection, so the first display
            // shows the fragment for whatever tab is already checked.
            if (radioButtonId == R.id.ele_mf_rb_find_course) {
                hideFragment(getStudyMineTag());
                showFragment(EleSubTabFragment.TAG);
            } else {
                // If login validation fails, the selection is moved to "find course". Through the
                // checked-change listener that moves the display to the course-finding fragment.
                if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                    hideFragment(EleSubTabFragment.TAG);
                    showFragment(getStudyMineTag());
                } else {
                    if (mCompRadioGroup != null) { mCompRadioGroup.check(R.id.ele_mf_rb_find_course); }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ele_mf_iv_extension) {
            OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
            if (oldElearningIChannelHelper != null) {
                oldElearningIChannelHelper.startSearchActivity(getActivity(), UCManagerUtil.getUserId(), String.valueOf(Config.getProjectId()));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onCompRadioButtonCheckChange(checkedId);
    }

    private void onCompRadioButtonCheckChange(int checkedId) {
        // "Find course" needs no login. Any other selection needs loginValidate to pass; otherwise
        // the group is forced back to "find course", which re-enters this method through
        // onCheckedChanged and takes the first branch.
        if (checkedId == R.id.ele_mf_rb_find_course) {
            hideFragment(getStudyMineTag());
            showFragment(EleSubTabFragment.TAG);
        } else {
            if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                hideFragment(EleSubTabFragment.TAG);
                showFragment(getStudyMineTag());
            } else {
                if (mCompRadioGroup != null) { mCompRadioGroup.check(R.id.ele_mf_rb_find_course); }
            }
        }
    }

    @ReceiveEvents(name = "mfAucUserLoginSuccess")
    private void onUserLoginSuccess() {
        // Re-runs start-up after login. The sticky event is cleared so it is not delivered to this
        // handler again.
        initShow();
        EventBus.clearStickyEvents("mfAucUserLoginSuccess");
    }

    @ReceiveEvents(name = "afterIndustryEduAppInit")
    private void afterIndustryEduAppInit() {
        initShow();
    }

    @ReceiveEvents(name = "ele_f_go_to_all_courses")
    private void shiftToDiscoverCoursePage() {
        if (mCompRadioGroup != null) {
            // Switches to the course-finding tab from elsewhere in the app; the checked-change
            // listener then swaps the fragments.
            mCompRadioGroup.check(R.id.ele_mf_rb_find_course);
        }
    }

    /**
     * 用于隐藏当前Fragment
     *
     * @param tag 当前Fragment的tag
     */
    private void hideFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        // Only a present, visible fragment is hidden. executePendingTransactions applies the hide
        // at once, before showFragment starts its own transaction.
        if (fragment != null && !fragment.isHidden()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.hide(fragment);
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    /**
     * 用于展示相应的Fragment
     *
     * @param tag 需要展示的fragment的tag
     */
    private void showFragment(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment missing from the child manager is created and added under the same tag, so
        // later lookups by tag find it. If createFragment returns null, the method returns without
        // committing the open transaction.
        if (fragment == null) {
            fragment = createFragment(tag);
            if (fragment == null) {
                return;
            }
            transaction.add(R.id.ele_mf_fl_study_tab, fragment, tag);
        }

        // A freshly added fragment is not hidden, so only a previously hidden one needs show().
        if (fragment != null && fragment.isHidden()) {
            transaction.show(fragment);
        }

        // commitAllowingStateLoss lets the swap happen even after the state has been saved, and
        // executePendingTransactions makes it take effect before the method returns.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private Fragment createFragment(String tag) {
        Fragment fragment;
        // The course tag selects getStudyTabFragment; every other tag selects the "mine" fragment.
        if (tag.equals(EleSubTabFragment.TAG)) {
            fragment = getStudyTabFragment();
        } else {
            fragment = getStudyMineFragment();
        }

        return fragment;
    }

    private class CompMenuSpinnerDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Hides the mask shown when the popup opened, whether the popup closed through
            // onItemClick or otherwise.
            if (mCompMenuMaskView != null) { mCompMenuMaskView.setVisibility(View.GONE); }
        }
    }

    public String getStudyMineTag() {
        // The tag is the simple class name of the "mine" fragment, or "mine" when none is
        // available. It must match the tag that showFragment used when adding the fragment.
        return getStudyMineFragment() == null ? "mine" : getStudyMineFragment().getClass().getSimpleName();
    }

    public Fragment getStudyMineFragment() {
        Fragment fragment = null;
        // The forced-study channel's fragment is used when the "eforcelearn" channel exists and
        // Config.isForceStudy2 is set. Otherwise the old helper's "forcestudy" fragment is used,
        // or null if there is no helper.
        if (ChannelFactory.isContainChannel("eforcelearn") && Config.isForceStudy2) {
            fragment = ChannelFactory.getChannel("eforcelearn").getChannelFragment("eforcelearn");
        } else {
            OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
            if (oldElearningIChannelHelper != null) {
                fragment = oldElearningIChannelHelper.getChannelFragment("forcestudy");
            }
        }
        return fragment;
    }

    public Fragment getStudyTabFragment() {
        return null;
    }
}
