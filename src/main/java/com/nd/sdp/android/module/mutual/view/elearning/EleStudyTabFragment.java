/*
 * Hosts the study tab: it resolves a project id, fetches that project's study channels, and then
 * shows one of two child fragments in a shared container, switched by a radio group. afterCreate
 * binds the views, shows the loader and calls initShow. When the project id is zero, initShow
 * first parses a sync key into Config; otherwise it loads the channels directly. The flags
 * isInitFields and isInitShow gate these steps. A tap on the error tip restarts the key lookup,
 * and a login-success event re-enters initShow. Child fragments are found by tag and created only
 * when missing, so later switches reuse the added instance.
 */
package com.nd.sdp.android.module.mutual.view.elearning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.OldElearningIChannelHelper;
import com.nd.sdp.android.module.mutual.manager.BaseManager;
import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;
import com.nd.sdp.android.module.mutual.util.CmpLaunchUtil;
import com.nd.sdp.android.module.mutual.util.EleAnalyticsUtils;
import com.nd.sdp.android.module.mutual.util.LoginValidateUtil;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;
import com.nd.sdp.android.module.mutual.view.study.EleSubTabFragment;
import com.nd.sdp.android.module.mutual.view.study.IFloatIconInfo;
import com.nd.sdp.android.module.mutual.view.widget.HomeFloatingView;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;

public class EleStudyTabFragment extends BaseStudyFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IFloatIconInfo {
    private View llMain;

    private RadioGroup mRgStudy;
    private ImageView mIvSearch;
    private HomeFloatingView mFloatView;
    /**
     * Set at the end of initFields; initShow and showMain return early until the views they touch
     * are bound.
     */
    private boolean isInitFields;
    private View rlLoader;
    private TextView tvStaticTip;
    /**
     * Becomes true only after channels have been applied, so later initShow calls do nothing;
     * failure paths leave it false, so a retry from the tip can still load.
     */
    private boolean isInitShow;
    /**
     * Last user id seen by requestUserCheck; recorded only once a project id is known.
     */
    private String mUserId;
    /**
     * Read in initData from the host activity's "is_show_back" extra; when true, initFields makes
     * the back button visible.
     */
    private boolean isSecondaryPage;//标记是否为二级页面
    private ImageView mEleHomeBackButton;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_elearning_study_tab;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run before initFields, which reads isSecondaryPage, and initFields before
        // initShow, which returns unless isInitFields is set.
        setRetainInstance(true);
        initData();
        initFields();
        showLoader();
        initShow();
    }

    private void initData() {
        isSecondaryPage = getActivity().getIntent().getBooleanExtra("is_show_back", false);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        requestFloatIconInfo();
        requestUserCheck();
    }

    @Override
    protected void initView() {
        mRgStudy = (RadioGroup) getViewById(R.id.ele_mf_rg_study);
        mIvSearch = (ImageView) getViewById(R.id.ele_mf_iv_extension);
        // INVISIBLE rather than GONE keeps the button's space in the layout when
        // Config.sShowSearchBtn is off.
        mIvSearch.setVisibility(Config.sShowSearchBtn ? View.VISIBLE : View.INVISIBLE);
        mIvSearch.setImageDrawable(CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_search_android));
        mFloatView = (HomeFloatingView) getViewById(R.id.ele_mf_float_view);
        mIvSearch.setOnClickListener(this);
        mRgStudy.setOnCheckedChangeListener(this);
    }

    private void initShow() {
        if (!isInitFields || isInitShow) {
            return;
        }
        // A project id of 0 means it has not been resolved yet, so the sync key is fetched first
        // and initShow is re-entered from its onNext.
        if (Config.getProjectId() == 0) {
            showLoader();
            requestUcOrganizations();
        } else {
            setElearningData();
            initMainShow();
        }
    }

    private void initMainShow() {
        requestFloatIconInfo();
        requestAreaInfo();
        requestUserCheck();
        requestChannels();
    }

    private void requestChannels() {
        Action1<ProjectStudyTypes> nextAction = new Action1<ProjectStudyTypes>() {
            @Override
            public void call(ProjectStudyTypes projectStudyTypes) {
                // A null result, a null item list or an empty list all show the load-failure tip,
                // and isInitShow stays false.
                if (projectStudyTypes == null || projectStudyTypes.getItems() == null
                        || projectStudyTypes.getItems().size() == 0) {
                    showStaticTip(R.string.ele_listview_loadfail);
                    return;
                }
                // The channel list goes into Config before the main area and EleSubTabFragment are
                // shown.
                Config.ChannelConfig(projectStudyTypes.getItems());
                showMain();
                isInitShow = true;
            }
        };
        Action1<Throwable> errorAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The tip is clickable, so after a failure the user can tap it to start again from
                // the key lookup.
                showStaticTip(R.string.ele_listview_loadfail);
                showSnackBar(throwable);
            }
        };
        bind(BaseManager.getBizApi()
                .getChannels(Config.getProjectId()))
                .subscribe(nextAction, errorAction);
    }

    @Override
    public void requestFloatIconInfo() {
    }

    private void showMain() {
        if (!isInitFields)
            return;
        // Each of showMain, showLoader and showStaticTip leaves exactly one of the loader, the tip
        // and the main area visible.
        rlLoader.setVisibility(View.GONE);
        tvStaticTip.setVisibility(View.GONE);
        llMain.setVisibility(View.VISIBLE);
        showFragment(EleSubTabFragment.TAG);
    }

    private void showLoader() {
        llMain.setVisibility(View.GONE);
        tvStaticTip.setVisibility(View.GONE);
        rlLoader.setVisibility(View.VISIBLE);
    }

    private void showStaticTip(int tip) {
        llMain.setVisibility(View.GONE);
        rlLoader.setVisibility(View.GONE);
        tvStaticTip.setVisibility(View.VISIBLE);
        tvStaticTip.setText(tip);
    }

    private void initFields() {
        llMain = getViewById(R.id.ele_mf_rl_main);
        tvStaticTip = (TextView) getViewById(R.id.ele_mf_tv_static_tip);
        rlLoader = getViewById(R.id.ele_mf_rl_loader);
        mEleHomeBackButton = (ImageView) getViewById(R.id.ele_home_iv_back);
        if (isSecondaryPage) {
            mEleHomeBackButton.setVisibility(View.VISIBLE);
        }


        if (mEleHomeBackButton != null) {
            mEleHomeBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EleStudyTabFragment.this.getActivity().finish();
                }
            });
        }


        // Retry always goes back through requestUcOrganizations, even if the project id is already
        // set; the key is re-parsed and initShow then reloads the channels because isInitShow is
        // still false.
        tvStaticTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoader();
                requestUcOrganizations();
            }
        });
        isInitFields = true;
    }

    private void requestUserCheck() {
        // Returns without change when nobody is logged in or the same user is still logged in. For
        // example, with mUserId "a" and user "b" logged in, mUserId becomes "b", but only if the
        // project id is non-zero.
        if (!UCManagerUtil.isUserLogin()) {
            return;
        }
        String changeUserId = UCManagerUtil.getUserId();
        if (mUserId != null) {
            if (mUserId.equals(changeUserId)) {
                return;
            }
        }
        if (Config.getProjectId() != 0) {
            mUserId = changeUserId;
        }
    }

    private Observable<String> getProjectInfo() {
        // defer reads the sync key at subscription time, so each retry picks up the value current
        // then, not one captured earlier.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                String syncKey = ElearningConfigs.getSyncSrcKey();
                return Observable.just(syncKey);
            }
        });
    }

    private void analysisKey(String key) {
        // Expects at least three colon-separated fields: project id, client id and app key. For
        // example, "12:34:abc" sets sProjectId 12, sClientId 34 and sAppKey "abc", and "::abc"
        // sets both ids to 0. With fewer than three fields Config is left as it was.
        String[] ids = key.split(":");
        if (ids != null && ids.length >= 3) {
            Config.sProjectId = TextUtils.isEmpty(ids[0]) ? 0 : Long.valueOf(ids[0]);
            Config.sClientId = TextUtils.isEmpty(ids[1]) ? 0 : Long.valueOf(ids[1]);
            Config.sAppKey = ids[2];
        }
    }

    /**
     * 拉取组织相关信息
     */
    private void requestUcOrganizations() {
        final Observable<String> observable = getProjectInfo();
        bind(observable).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showStaticTip(R.string.ele_get_ucorganizations_fail);
            }

            @Override
            public void onNext(String key) {
                analysisKey(key);
                // If parsing left the project id at 0 (too few fields or an empty first field), a
                // failure tip is shown instead of loading channels.
                if (Config.getProjectId() == 0) {
                    showStaticTip(R.string.ele_get_ucorganizations_fail);
                } else {
                    initShow();
                }
            }
        });
    }

    private void requestAreaInfo() {
    }

    private void setElearningData() {
        OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
        if (oldElearningIChannelHelper != null) {
            // The client id is narrowed from long to int for the helper; nothing is done when no
            // old-elearning helper exists.
            oldElearningIChannelHelper.setProjceId(String.valueOf(Config.getProjectId()), (int) Config.getClientId());
        }
    }

    @ReceiveEvents(name = "mfAucUserLoginSuccess")
    private void onUserLoginSuccess() {
        initShow();
        // The sticky event is cleared once handled, after initShow has run.
        EventBus.clearStickyEvents("mfAucUserLoginSuccess");
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        if (checkId == R.id.ele_mf_rb_study_all) {
            // The other tab is hidden before the chosen one is shown, so only one child is visible
            // in the shared container.
            hideFragment(getStudyMineTag());
            showFragment(EleSubTabFragment.TAG);
        } else if (checkId == R.id.ele_mf_rb_study_mine) {
            if (LoginValidateUtil.loginValidate(getActivity().getSupportFragmentManager())) {
                hideFragment(EleSubTabFragment.TAG);
                showFragment(getStudyMineTag());
            } else {
                // If login validation fails, checking the "all" button fires this listener again,
                // which takes the first branch and shows the all tab.
                mRgStudy.check(R.id.ele_mf_rb_study_all);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ele_mf_iv_extension) {
            // Config.isMyStudy2 selects the search screen; the analytics event below is sent in
            // either case, even when no old-elearning helper is present.
            if (Config.isMyStudy2) {
                CmpLaunchUtil.goSearchRecommend(getActivity());
            } else {
                OldElearningIChannelHelper oldElearningIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
                if (oldElearningIChannelHelper != null) {
                    oldElearningIChannelHelper.startSearchActivity(getActivity(), UCManagerUtil.getUserId(), String.valueOf(Config.getProjectId()));
                }
            }
            EleAnalyticsUtils.eventHomeStudySearch(getActivity());
        }
    }

    private void hideFragment(String hindTag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment hindFragment = fragmentManager.findFragmentByTag(hindTag);
        // Does nothing when no fragment has that tag or it is already hidden.
        if (hindFragment == null || hindFragment.isHidden()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(hindFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // Runs the transaction at once so that an immediate showFragment or findFragmentByTag sees
        // the updated state.
        fragmentManager.executePendingTransactions();
    }

    private void showFragment(String showFragmentTag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment showfragment = fragmentManager.findFragmentByTag(showFragmentTag);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is created only on first use and added under its tag, so later calls find
        // and reuse it.
        if (showfragment == null) {
            showfragment = createFragment(showFragmentTag);
            if (showfragment == null) {
                // createFragment can return null when no "mine" channel is available; nothing is
                // committed then.
                return;
            }
            fragmentTransaction.add(R.id.ele_mf_fl_study_tab, showfragment, showFragmentTag);
        }
        if (showfragment != null && showfragment.isHidden()) {
            fragmentTransaction.show(showfragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private Fragment createFragment(String tag) {
        Fragment fragment = null;
        // Any tag other than EleSubTabFragment.TAG produces the "mine" fragment.
        if (tag.equals(EleSubTabFragment.TAG)) {
            fragment = getStudyTabFragment();
        } else {
            fragment = getStudyMineFragment();
        }
        return fragment;
    }

    public Fragment getStudyMineFragment() {
        Fragment studyMineFragment = null;
        // The "emylearn" channel is used only when it is registered and Config.isMyStudy2 is set;
        // otherwise the old helper's "mystudy" fragment is used, and null is returned when there
        // is no helper.
        if (ChannelFactory.isContainChannel("emylearn") && Config.isMyStudy2) {
            studyMineFragment = ChannelFactory.getChannel("emylearn").getChannelFragment("emylearn");
        } else {
            OldElearningIChannelHelper oldIChannelHelper = ChannelFactory.getOldElearningChannelHelper();
            if (oldIChannelHelper != null) {
                studyMineFragment = oldIChannelHelper.getChannelFragment("mystudy");
            }
        }
        return studyMineFragment;
    }


    public Fragment getStudyTabFragment() {
        return new EleSubTabFragment();
    }


    public String getStudyMineTag() {
        // The tag is the mine fragment's class simple name, or "mine" when none can be built. It
        // calls getStudyMineFragment just to read that name, so showFragment and hideFragment
        // compute the same tag for the same fragment.
        return getStudyMineFragment() == null ? "mine" : getStudyMineFragment().getClass().getSimpleName();
    }
}
