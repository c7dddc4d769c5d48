/*
 * Shows one training project's detail screen. It loads the user's access rule, the project detail,
 * study progress, the course list and optional unlock, pre-training and selected-course data, then
 * fills tabs, the floating action bar and the header menu from them. Each request runs on the io
 * scheduler and delivers on the main thread, and each callback starts the next request. Results
 * are written to a per-user, per-train SharedPreferences file that the hosted fragments also read.
 * Enrollment, unlocking, collecting, sharing and course study are reached through the app-factory
 * event bus and cmp page links.
 */
package com.nd.hy.android.e.train.certification.library.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.e.train.certification.library.common.TrainTabItem;
import com.nd.hy.android.e.train.certification.library.constant.AppFactoryConstants;
import com.nd.hy.android.e.train.certification.library.sdp.helper.CmpHelper;
import com.nd.hy.android.e.train.certification.library.sdp.helper.ComponentHelper;
import com.nd.hy.android.e.train.certification.library.utils.BizViewUtil;
import com.nd.hy.android.e.train.certification.library.utils.DateUtil;
import com.nd.hy.android.e.train.certification.library.utils.LayoutDirectionUtil;
import com.nd.hy.android.e.train.certification.library.utils.PictureAdaptiveUtil;
import com.nd.hy.android.e.train.certification.library.utils.TabUtil;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TimeUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainAnalysisUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainEnrollUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainLaunchUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainLoginUtil;
import com.nd.hy.android.e.train.certification.library.view.adapter.EleEtcTrainIntroViewPagerAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity;
import com.nd.hy.android.e.train.certification.library.view.fragment.EleEtcTrainExamListFragment;
import com.nd.hy.android.e.train.certification.library.view.fragment.EleEtcTrainIntroCourseCatalogFragment;
import com.nd.hy.android.e.train.certification.library.view.fragment.EleEtcTrainIntroSubFragment;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.CommonStateView;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.EleEtcHeaderMenuPopupWindow;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.TrainCertificationConfirmDialog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.exception.InternalServerException;
import com.nd.hy.e.train.certification.data.model.EleEtcHeaderMenuItem;
import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.ResultEntry;
import com.nd.hy.e.train.certification.data.model.SourceInfo;
import com.nd.hy.e.train.certification.data.model.TrainActionRule;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainProgress;
import com.nd.hy.e.train.certification.data.model.TrainShareInfo;
import com.nd.hy.e.train.certification.data.model.TrainUnlockInfo;
import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;
import com.nd.hy.e.train.certification.data.store.PreTrainsStore;
import com.nd.hy.e.train.certification.data.store.TrainActionRuleStore;
import com.nd.hy.e.train.certification.data.store.TrainInfoIntroStore;
import com.nd.hy.e.train.certification.data.store.TrainProgressStore;
import com.nd.hy.e.train.certification.data.store.TrainQuitStore;
import com.nd.hy.e.train.certification.data.store.TrianUnlockInfoStore;
import com.nd.hy.e.train.certification.data.utils.CmpUtils;
import com.nd.hy.e.train.certification.data.utils.TrainAnalyticsUtil;
import com.nd.hy.e.train.certification.data.utils.TrainGoPageUtil;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class EleTrainCertificationTrainIntroActivity extends BaseActivity implements View.OnClickListener, EleEtcHeaderMenuPopupWindow.PopMenuListener, AppFactoryConstants {

    /**
     * Event names and parameter keys used to embed and refresh an external enrollment view inside
     * mFlEnrollContainer; triggerWholeEnroll and refreshWholeEnroll send them through AppFactory
     * events.
     */
    public static final String ELENROLL_ADD_ENROLL_WHOLE = "ELENROLL_ADD_ENROLL_WHOLE";
    public static final String ELENROLL_ENROLL_REFRESH = "ELENROLL_ENROLL_REFRESH";
    public static final String KEY_ELENROLL_CONTAINER = "KEY_ELENROLL_CONTAINER";
    public static final String KEY_ELENROLL_CONTAINER_ID = "KEY_ELENROLL_CONTAINER_ID";
    public static final String KEY_ELENROLL_TARGET_HASHCODE = "KEY_ELENROLL_TARGET_HASHCODE";
    public static final String KEY_ELENROLL_UNIT_ID = "KEY_ELENROLL_UNIT_ID";

    /**
     * Frame into which the enrollment component places its own view. showButtonState shows it
     * instead of mBtnEnrollTrain when TrainEnrollUtil.isShowEnrollContainer accepts the current
     * state.
     */
    private FrameLayout mFlEnrollContainer;

    /**
     * Request code matched in onActivityResult to forward a share result back through the
     * app-factory event bus.
     */
    private static final int SHARE_WEIBO_REQUEST_CODE = 5668;

    /**
     * Project detail from the last successful getTrainInfoItem call. Most later steps read it
     * without a null check, so they only run after that callback has stored it.
     */
    private TrainInfoIntro mTrainInfoIntro;

    /**
     * Set to true by the detail and progress callbacks on success or failure.
     */
    private boolean hasRequestFinished = false;

    /**
     * Tab fragments looked up from the pager adapter in initTabFragment. They stay null when their
     * tab is not built, and every push into them checks for that.
     */
    private EleEtcTrainIntroCourseCatalogFragment mCourseCatalogFragment;

    private EleEtcTrainIntroSubFragment mIntroFragment;

    /**
     * Courses from loadCourses. The floating bar starts the first one when the progress has no
     * last-studied course.
     */
    private List<TrainCourse> mTrainCourseList;

    private Toolbar mToolbar;

    /**
     * Argument bundle shared by the intro, catalog and exam tabs. initData fills it with train_id.
     */
    private Bundle mBundle;

    @Restore("train_id")
    private String mTrainId;

    /**
     * Comes from the intent extra when present. Otherwise the detail callback fills it from the
     * loaded title.
     */
    @Restore("train_title")
    private String mTrainTitle;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private TabLayout mTabLayout;

    private View mTabLine;

    private ImageView mIvTrainIntroLogo;

    private TextView mTvProgressDesc;

    private ProgressBar mProgressBar;

    private Button mBtnEnrollTrain;

    private ViewPager mViewPager;

    private EleEtcHeaderMenuPopupWindow mHeaderMenuPopupWindow;

    private EleEtcTrainIntroViewPagerAdapter mViewPagerAdapter;

    /**
     * Makes selectCatalogTab switch to the catalog tab at most once per activity instance, even
     * though saveState calls it on every redraw.
     */
    private boolean isAutoSelect = false;

    private RelativeLayout mPosterRelativeLayout;

    private PictureAdaptiveUtil pictureAdaptiveUtil;

    /**
     * Set when the user opens the exam tab. onDestroy turns it into the persistent
     * has_show_exam_count flag that hides the exam dot next time.
     */
    private boolean hasShowExamDot = false;

    private RelativeLayout mRlFloating;

    private TextView mTvOptionHourRequire;

    private TextView mTvGoCoursePick;

    private CommonStateView commonStateView;

    /**
     * Unlock result from getUnlockState. Only consulted when the detail's unlock criteria is
     * non-zero, where an unlock status of 1 counts as unlocked.
     */
    private TrainUnlockInfo mUnlockInfo;

    private FrameLayout mainLayout;

    private TextView mTvHint;

    /**
     * Header menu entries. The list is rebuilt in place on each initHeaderMenuPopWindow call and
     * also edited by changeCollectMenuState, so the popup and this field share one list.
     */
    private List<EleEtcHeaderMenuItem> items;

    private View mPopupMenuMaskView;

    /**
     * Hides the dimming mask view whenever the header popup closes, matching the VISIBLE set just
     * before it is shown.
     */
    private PoponDismissListener mPopupMenuDismissListener = new PoponDismissListener();

    /**
     * Per-user, per-train preferences opened in onReadyResume. The response callbacks and
     * onDestroy write through editor, so they depend on onReadyResume having run first.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    /**
     * Progress from getTrainInfoProgress, and null until then. Its regist status of 2 is the
     * enrolled check used by saveState, the menu and the floating bar.
     */
    private TrainProgress mTrainProgress;

    private boolean isMenuShuf = true;

    private boolean isFirstLoadPage = true;

    /**
     * Kept so autoEnroll can rebuild the header menu with the same settings after enrolling.
     */
    private ModuleSettings mModuleSettings;

    /**
     * Courses the user already picked. They are also copied onto mTrainInfoIntro so the
     * choose-course page receives them with TRAIN_INFO.
     */
    private List<TrainCourse> mSelectedCourses;

    /**
     * Pre-training list used to name the first pre-training whose user status is 0 in the unlock
     * dialogs.
     */
    private List<UserPreTrainInfo> mPreTrainInfos;

    /**
     * The view is set up before the data because initView puts the state view into loading.
     * requestActionRule is the entry point of the whole load chain, and content requests start
     * only when the rule allows access.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        initData();
        TrainAnalysisUtil.ele2Train(this);
        requestActionRule();
    }

    /**
     * Only the share request code is forwarded. The request code, result code and result intent
     * are passed as the event_authorize_callback map so the share component can finish its
     * authorization.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHARE_WEIBO_REQUEST_CODE) {
            MapScriptable map = new MapScriptable();
            map.put("share_request_code", requestCode);
            map.put("share_result_code", resultCode);
            map.put("share_data", data);
            AppFactory.instance().triggerEvent(this, "event_authorize_callback", map);
        }
    }

    /**
     * Reads train_id and train_title from the launching intent. train_id keys every store, request
     * and preference file used later.
     */
    private void initData() {
        mBundle = new Bundle();
        mTrainCourseList = new ArrayList<TrainCourse>();
        mBundle = new Bundle();

        mTrainId = getIntent().getStringExtra("train_id");
        mTrainTitle = getIntent().getStringExtra("train_title");
        mBundle.putString("train_id",mTrainId);
    }

    /**
     * Opens the preference file named by user id plus train id. The data is reloaded only when the
     * state view is GONE, which happens once initTabFragment has run after a first successful
     * load. So the first resume leaves loading to requestActionRule, and later resumes refresh the
     * detail and course list.
     */
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        sp = getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManagerUtil.getUserId() + mTrainId , Context.MODE_APPEND);
        editor = sp.edit();
        if(commonStateView != null && commonStateView.getVisibility() == View.GONE) {
            requestData();
            loadCourses();
        }

    }

    /**
     * Always asks the network for the detail, so the progress request that follows also goes to
     * the network.
     */
    private void requestData() {
        getTrainInfoItem(TrainInfoIntroStore.get(mTrainId).network(mTrainId), true);
    }

    //获取培训项目明细
    private void getTrainInfoItem(Observable<TrainInfoIntro> observable, final boolean isNetwork) {
        // On success the detail is stored, the cover and title are shown, key fields are written
        // to preferences, and the tabs are built. The progress request is chained only for a
        // logged-in user, while a guest goes straight to populateView. isNetwork chooses between a
        // network progress request and the cached store query. On failure the state view shows its
        // retry screen.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainInfoIntro>() {
                    @Override
                    public void call(final TrainInfoIntro trainInfoIntro) {
                        Logger.write(4, "E_TRAIN_CERTIFICATE", "getTrainInfoItem success");
                        hasRequestFinished = true;
                        mTrainInfoIntro = trainInfoIntro;
                        // The title from the intent takes priority, and the loaded one is used
                        // only when no title was passed in.
                        if (mTrainTitle == null && trainInfoIntro != null) {
                            mTrainTitle = mTrainInfoIntro.getTitle();
                        }
                        if (trainInfoIntro != null) {
                            // The cover is only loaded when the URL is non-empty, so the logo
                            // keeps its existing image otherwise. FixedEbpUrl wraps the address
                            // for Glide and the default drawable shows while it loads.
                            if (!StringUtils.isEmpty(trainInfoIntro.getCoverUrl())) {
                                Glide.with(EleTrainCertificationTrainIntroActivity.this)
                                        .load(FixedEbpUrl.from(trainInfoIntro.getCoverUrl()))
                                        .placeholder(R.drawable.ele_etc_default_2)
                                        .into(mIvTrainIntroLogo);
                            }
                            mCollapsingToolbarLayout.setTitle(mTrainInfoIntro.getTitle());
                            if (mIntroFragment != null) {
                                mIntroFragment.setTrainInfoIntro(trainInfoIntro);
                            }

                            // These values are copied into the shared preference file so that
                            // other screens and the tab fragments can read the project state
                            // without the detail object. commit writes them synchronously.
                            editor.putString("STUDY_START_TIME", mTrainInfoIntro.getStudyStartTime());
                            editor.putString("train_title", mTrainInfoIntro.getTitle());
                            editor.putFloat("demand_option_hour", (float) mTrainInfoIntro.getDemandOptionHour());
                            editor.putString("select_course_caption", mTrainInfoIntro.getSelectCourseCaption());
                            editor.putInt("user_train_study_status", mTrainInfoIntro.getTrainStatus());
                            editor.putInt("user_train_regist_type", mTrainInfoIntro.getRegistType());
                            editor.putBoolean("user_train_is_accessed", mTrainInfoIntro.getIsAccessed());
                            editor.putInt("unlock_criteria", mTrainInfoIntro.getUnlockCriteria());

                            editor.commit();
                            // A disabled project still builds its tabs and buttons, and only a
                            // message is shown.
                            if (!trainInfoIntro.isEnabled()) {
                                showMessage(getString(R.string.ele_etc_train_offline));
                            }
                            // initTabFragment also hides the state view, which is what lets
                            // onReadyResume reload later.
                            initTabFragment();

                            // Guests have no progress, so the progress-dependent setup is skipped
                            // and populateView draws the logged-out button.
                            if (UcManagerUtil.isUserLogin()) {
                                if (isNetwork) {
                                    getTrainInfoProgress(TrainProgressStore.get(mTrainId).network(mTrainId), true);
                                } else {
                                    getTrainInfoProgress(TrainProgressStore.get(mTrainId).query(), false);
                                }
                            } else {
                                populateView();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The failure leaves the loading view replaced by the retry screen, whose
                        // click handler repeats requestActionRule rather than just this call.
                        Logger.write(6, "E_TRAIN_CERTIFICATE", "getTrainInfoItem failed " + throwable.getMessage());
                        throwable.printStackTrace();
                        hasRequestFinished = true;
                        commonStateView.showLoadFail();

                    }
                });
    }

    /**
     * populateView runs after the selected courses are stored on the detail. If the request
     * fails, it is logged and populateView still runs without them.
     */
    private void getSelectedCourses() {
        getDataLayer().getmTrainCertificationService().getTrainSelectedCourses(mTrainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainCourse>>() {
                    @Override
                    public void call(List<TrainCourse> trainCourses) {
                        mSelectedCourses = trainCourses;
                        mTrainInfoIntro.setSelectedCourses(trainCourses);
                        populateView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(6, "E_TRAIN_CERTIFICATE", "getSelectedCourses fail " + throwable.getMessage());
                        populateView();
                    }
                });
    }

    /**
     * Settings gate the share and collection menu entries. A null result or a failure leaves the
     * header menu untouched, so those entries stay hidden until a later successful call.
     */
    private void getModuleSettings(int projectId) {
        getDataLayer().getmTrainCertificationService().getModuleSettings(projectId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ModuleSettings>() {
                    @Override
                    public void call(ModuleSettings moduleSettings) {
                        // The settings are also passed to the intro fragment when it already
                        // exists.
                        if (moduleSettings != null) {
                            mModuleSettings = moduleSettings;
                            if (mIntroFragment != null) {
                                mIntroFragment.setModuleSettings(moduleSettings);
                            }
                            initHeaderMenuPopWindow(moduleSettings);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(6, "E_TRAIN_CERTIFICATE", "getModuleSetting fail " + throwable.getMessage());
                    }
                });
    }

    /**
     * Runs after the detail, and for logged-in users after progress plus any unlock or selection
     * data. It starts the settings request, which rebuilds the menu later, and redraws the action
     * area immediately.
     */
    private void populateView() {

        getModuleSettings(mTrainInfoIntro.getProjectId());

        showButtonState();
    }

    /**
     * Picks what the bottom action area shows from the train status, regist type and access flag.
     * Either the enrollment container, a text button, the floating study or choose bar, or nothing
     * is shown. Each branch resets the other views first, so repeated calls, such as after
     * autoEnroll, do not leave stale views visible.
     */
    private void showButtonState() {
        String text = null;
        boolean isEnable = false;
        mRlFloating.setVisibility(View.GONE);
        //评论按钮显示状态
        saveState();

        // Statuses 1001 to 1003 and 1800 use the floating bar, and the other listed codes set the
        // button text and enabled state. Codes not listed leave text null, so the button stays
        // hidden.
        int status = mTrainInfoIntro.getTrainStatus();
        int registType = mTrainInfoIntro.getRegistType();
        Boolean isAccessed = mTrainInfoIntro.getIsAccessed();
        // Reset on every redraw. Only the 1800 branch, through showChooseStatus, can set it back
        // to true.
        editor.putBoolean("IS_NEED_CHOOSE_COURSE", false);
        editor.putInt("user_train_study_status", status);

        // When the enrollment component's container is used, the plain button is hidden. If no
        // enrollment component exists, a hint is shown in its place.
        if (TrainEnrollUtil.isShowEnrollContainer(isAccessed, registType, status)) {
            mFlEnrollContainer.setVisibility(View.VISIBLE);
            mBtnEnrollTrain.setVisibility(View.GONE);
            if (ComponentHelper.isEnrollComponentExist()) {
                // A container that already holds a child was filled by an earlier trigger, so it
                // is refreshed instead of adding a second enrollment view.
                if (mFlEnrollContainer.getChildCount() != 0) {
                    refreshWholeEnroll();
                } else {
                    triggerWholeEnroll();
                }
                mTvHint.setVisibility(View.GONE);
            } else {
                mTvHint.setVisibility(View.VISIBLE);
            }
        } else {
            mFlEnrollContainer.setVisibility(View.GONE);
            mBtnEnrollTrain.setVisibility(View.GONE);
            mTvHint.setVisibility(View.GONE);
            // Only a logged-in user gets a status-specific label. A guest gets an enabled login
            // button whose click opens the login dialog.
            if (UcManagerUtil.isUserLogin()) {
                switch (status) {
                    case 1001:
                    case 1002:
                    case 1003:
                        showStudyProgress(mTrainInfoIntro.getTrainStatus());
                        break;
                    case 1010:
                        text = getString(R.string.ele_etc_start_enroll_check_pending);
                        isEnable = false;
                        break;
                    case 1020:
                        StringBuilder descBuilder = new StringBuilder();
                        descBuilder.append(getString(R.string.ele_etc_start_re_enroll));
                        // A non-positive limit means no seat count is appended. For example, a
                        // limit of 50 with 52 registered gives -2, which is clamped to 0 before
                        // formatting.
                        if (mTrainInfoIntro.getRegistNumLimit() > 0) {
                            int num = mTrainInfoIntro.getRegistNumLimit() - mTrainInfoIntro.getRegistNum();
                            if (num < 0) {
                                num = 0;
                            }
                            descBuilder.append(" ").append("(").append(String.format(getString(R.string.ele_etc_train_remain_regist_num), String.valueOf(num))).append(")");
                        }
                        text = descBuilder.toString();
                        isEnable = true;
                        break;
                    case 1030:
                        descBuilder = new StringBuilder();
                        descBuilder.append(getString(R.string.ele_etc_start_enroll_right_now));
                        if (mTrainInfoIntro.getRegistNumLimit() > 0) {
                            int num = mTrainInfoIntro.getRegistNumLimit() - mTrainInfoIntro.getRegistNum();
                            if (num < 0) {
                                num = 0;
                            }
                            descBuilder.append(" ").append("(").append(String.format(getString(R.string.ele_etc_train_remain_regist_num), String.valueOf(num))).append(")");
                        }
                        text = descBuilder.toString();
                        isEnable = true;
                        break;
                    case 1100:
                        text = getString(R.string.ele_etc_training_require_offline_register);
                        isEnable = false;
                        break;
                    case 1200:
                        text = getString(R.string.ele_etc_train_study_finished);
                        isEnable = false;
                        break;
                    case 1300:
                        StringBuilder studyStartBuilder = new StringBuilder();
                        // The study start time is parsed by DateUtil.format and printed as
                        // yyyy-MM-dd before the start-study text. The string begins with a space.
                        studyStartBuilder.append(" ").append(TimeUtil.dateToString(DateUtil.format(mTrainInfoIntro.getStudyStartTime()), "yyyy-MM-dd")).append(getString(R.string.ele_etc_start_study));
                        text = studyStartBuilder.toString();
                        isEnable = false;
                        break;
                    case 1400:
                        text = getString(R.string.ele_etc_start_enroll_has_finished);
                        isEnable = false;
                        break;
                    case 1500:
                        StringBuilder signUpBuilder = new StringBuilder();
                        // Shows the wait-for-registration text followed by the registration start
                        // date in parentheses, in yyyy-MM-dd form.
                        signUpBuilder.append(getString(R.string.ele_etc_training_wait_to_open_sign_up)).append(" ").append("(").append(TimeUtil.dateToString(DateUtil.format(mTrainInfoIntro.getRegistStartTime()), "yyyy-MM-dd")).append(")");
                        text = signUpBuilder.toString();
                        isEnable = false;
                        break;
                    case 1600:
                        text = getString(R.string.ele_etc_train_without_seats);
                        isEnable = false;
                        break;
                    case 1700:
                        text = getString(R.string.ele_etc_train_unlock_train);
                        isEnable = true;
                        break;
                    case 1800:
                        showChooseStatus();
                        break;
                    default:
                        break;
                }
            } else {
                text = getString(R.string.ele_etc_train_login_please);
                isEnable = true;
            }

            // When text is null or empty, the button keeps the GONE set at the top of this branch.
            if (!TextUtils.isEmpty(text)) {
                mBtnEnrollTrain.setVisibility(View.VISIBLE);
                mBtnEnrollTrain.setText(text);
                mBtnEnrollTrain.setEnabled(isEnable);
            }
        }
        // The preference writes above are committed here, and then the catalog fragment receives
        // the course list again so it can re-read the updated state.
        editor.commit();
        notifyCourseList();
    }

    /**
     * Writes the enrolled and can-comment flags that other screens read. Unlocked means unlock
     * criteria 0 or an unlock status of 1, and enrolled means progress regist status 2.
     */
    private void saveState() {
        // An unlockable project that is not yet unlocked is never treated as enrolled, whatever
        // its progress says.
        if ((mTrainInfoIntro.getUnlockCriteria() != 0 && (mUnlockInfo == null || mUnlockInfo.getUnlockStatus() != 1))) {
            editor.putBoolean("is_train_enroll", false);
        } else if (mTrainProgress == null || mTrainProgress.getRegistStatus() != 2) {
            editor.putBoolean("is_train_enroll", false);
        } else {
            editor.putBoolean("is_train_enroll", true);
            selectCatalogTab();
            EventBus.postEvent("CHECK_PASSED");
        }

        // Commenting needs all three checks to pass: unlocked, then enrolled unless regist type is
        // 0, then logged in. For example, a guest on an open project with regist type 0 still gets
        // false from the last check.
        if ((mTrainInfoIntro.getUnlockCriteria() != 0 && (mUnlockInfo == null || mUnlockInfo.getUnlockStatus() != 1))) {
            editor.putBoolean("user_can_comment", false);
        } else if (mTrainInfoIntro.getRegistType() != 0 && (mTrainProgress == null || mTrainProgress.getRegistStatus() != 2)) {
            editor.putBoolean("user_can_comment", false);
        } else if (!UcManagerUtil.isUserLogin()) {
            editor.putBoolean("user_can_comment", false);
        } else {
            editor.putBoolean("user_can_comment", true);
        }

        //保存报名开始时间
        editor.putLong("ENROLL_START_TIME", DateUtil.formatLong(mTrainInfoIntro.getRegistStartTime()));
        // The registration start time is stored as the long produced by DateUtil.formatLong.
        editor.commit();
    }

    /**
     * Used for status 1800. The need-to-choose flag is true only when the required optional hours
     * are above zero. The floating bar shows the hour requirement and opens the choose-course page
     * when clicked.
     */
    private void showChooseStatus() {
        if (mTrainInfoIntro.getDemandOptionHour() > 0) {
            editor.putBoolean("IS_NEED_CHOOSE_COURSE", true);
        } else {
            editor.putBoolean("IS_NEED_CHOOSE_COURSE", false);
        }
        editor.commit();

        // The floating bar replaces the enroll button in this state, and this class handles its
        // click in onClick(View).
        mBtnEnrollTrain.setVisibility(View.GONE);
        mRlFloating.setVisibility(View.VISIBLE);
        mTvOptionHourRequire.setText(getString(R.string.ele_etc_pick_hours_requirement, TextUtil.formatDecimal(mTrainInfoIntro.getDemandOptionHour())));
        mTvGoCoursePick.setText(getString(R.string.ele_etc_pick_first));
        mRlFloating.setOnClickListener(this);
    }

    /**
     * Reached only for logged-in users, whose populateView always follows a non-null progress, so
     * mTrainProgress is set here. Without a last-studied course name the floating bar stays
     * hidden.
     */
    private void showStudyProgress(int status) {
        mBtnEnrollTrain.setVisibility(View.GONE);

        // Status 1001 clears the requirement line and shows a start label. Statuses 1002 and 1003
        // show the last course name after a record label and a continue label.
        if (mTrainProgress.getLastStudyCourseName() == null) {
            mRlFloating.setVisibility(View.GONE);
        } else {
            mRlFloating.setVisibility(View.VISIBLE);
            mRlFloating.setOnClickListener(this);

            switch (status) {
                case 1001:
                    mTvOptionHourRequire.setText("");
                    mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn));
                    break;
                case 1002:
                case 1003:
                    mTvOptionHourRequire.setText(getString(R.string.ele_etc_train_course_record) + mTrainProgress.getLastStudyCourseName());
                    mTvGoCoursePick.setText(getString(R.string.ele_etc_str_train_start_btn_continue));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True when the summed hours of the selected courses are below the demanded optional hours,
     * and also when no selection has been loaded. For example, a demand of 10 with selected
     * courses of 4 and 3 hours gives 10 > 7, so it returns true.
     */
    private boolean isNeedPick() {
        boolean isNeedPick = true;
        if (mSelectedCourses != null) {
            double hour = 0;
            for (TrainCourse course : mSelectedCourses) {
                hour = hour + course.getHour();
            }
            // An empty selection list sums to 0, so any positive demand still needs picking.
            isNeedPick = mTrainInfoIntro.getDemandOptionHour() > hour;
        }
        return isNeedPick;
    }

    /**
     * Fills the header progress line and bar. It only runs while the detail exists, and only shows
     * them when the user is enrolled or the project has regist type 0.
     */
    private void bindStudyProgress(TrainProgress studyProgress) {
        if (mTrainInfoIntro != null) {
            double totalPeriod = studyProgress.getDemandCourseHour();
            double learnedPeriod = studyProgress.getFinishDemandCourseHour();
            // The display type chooses the text. Type 0 gives learned and required hours, for
            // example "prefix 3.5 / 10 unit" with numbers formatted by TextUtil.formatDecimal.
            // Type 1 gives a percentage, type 2 gives finished and total resources, and any other
            // type hides both the text and the bar.
            if (studyProgress.getRegistStatus() == 2 || mTrainInfoIntro.getRegistType() == 0) {
                int periodDisplayType = mTrainInfoIntro.getPeriodDisplayType();
                if (periodDisplayType == 0) {
                    mTvProgressDesc.setVisibility(View.VISIBLE);
                    StringBuilder progressDescBuilder = new StringBuilder();
                    progressDescBuilder.append(getString(R.string.ele_etc_progress_desc_prefix)).append(" ").append(TextUtil.formatDecimal(learnedPeriod)).append(" ").append("/").append(" ").append(TextUtil.formatDecimal(totalPeriod)).append(" ").append(getString(R.string.ele_etc_progress_desc_unit));
                    mTvProgressDesc.setText(progressDescBuilder.toString());
                } else if (periodDisplayType == 1) {
                    mTvProgressDesc.setVisibility(View.VISIBLE);
                    StringBuilder progressDescBuilder = new StringBuilder();
                    progressDescBuilder.append(getString(R.string.ele_etc_progress_desc_prefix)).append(" ").append(studyProgress.getProgress()).append("%");
                    mTvProgressDesc.setText(progressDescBuilder.toString());
                } else if (periodDisplayType == 2) {
                    mTvProgressDesc.setVisibility(View.VISIBLE);
                    StringBuilder progressDescBuilder = new StringBuilder();
                    progressDescBuilder.append(getString(R.string.ele_etc_progress_desc_prefix)).append(" ").append(studyProgress.getFinishResourceCount()).append(" ").append("/").append(" ").append(studyProgress.getResourceTotalCount()).append(" ").append(getString(R.string.ele_etc_progress_desc_resource_unit));
                    mTvProgressDesc.setText(progressDescBuilder.toString());
                } else {
                    mTvProgressDesc.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                }

                // The bar depends only on the required hours being positive. Its value is the
                // progress integer from the server, not a ratio computed here.
                if (totalPeriod > 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(studyProgress.getProgress());
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            } else {
                mTvProgressDesc.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    //获取培训学习进度
    private void getTrainInfoProgress(Observable<TrainProgress> observable, final boolean isNetwork) {
        // Stores the progress and chooses the next request from the unlock criteria. Criteria 0
        // goes straight to the selected courses or populateView. A non-zero criteria waits for the
        // unlock state, and criteria 2 or 3 also loads the pre-trainings. A null progress stops
        // the chain, so populateView never runs and the button area stays hidden.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainProgress>() {
                    @Override
                    public void call(TrainProgress studyProgress) {
                        Logger.write(4, "E_TRAIN_CERTIFICATE", "getTrainInfoProgress success");
                        mTrainProgress = studyProgress;
                        hasRequestFinished = true;
                        if (studyProgress != null) {
                            // With selection config 1 the selected courses are fetched first, and
                            // populateView runs from that callback whether it succeeds or fails.
                            if (mTrainInfoIntro.getUnlockCriteria() == 0) {
                                if (mTrainInfoIntro.getSelectCourseConfig() == 1) {
                                    getSelectedCourses();
                                } else {
                                    populateView();
                                }
                            } else {
                                // The unlock callback runs populateView itself. The pre-training
                                // request runs in parallel and only feeds the catalog fragment and
                                // the unlock dialogs.
                                getUnlockState();
                                if (mTrainInfoIntro.getUnlockCriteria() == 3 || mTrainInfoIntro.getUnlockCriteria() == 2) {
                                    getPreTrains();
                                }
                            }

                            // The progress bar is drawn right away, independent of the chained
                            // requests above.
                            bindStudyProgress(studyProgress);

                            // Finished optional and required hours are stored as floats for other
                            // readers of the preference file.
                            editor.putFloat("finish_option_hour", (float) studyProgress.getFinishOptionHour());
                            editor.putFloat("finish_require_hour", (float) studyProgress.getFinishRequireHour());

                            editor.commit();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(6, "E_TRAIN_CERTIFICATE", "getTrainInfoProgress fail " + throwable.getMessage());
                        hasRequestFinished = true;
                    }
                });
    }

    /**
     * Only a non-null list is stored and passed to the catalog fragment, and failures are only
     * logged.
     */
    private void getPreTrains() {
        PreTrainsStore.get(mTrainId).network(mTrainId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserPreTrainInfo>>() {
                    @Override
                    public void call(List<UserPreTrainInfo> preTrainInfos) {
                        if (preTrainInfos != null) {
                            mPreTrainInfos = preTrainInfos;
                            if (mCourseCatalogFragment != null) {
                                mCourseCatalogFragment.setPreTrainInfos(mPreTrainInfos);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(6, "E_TRAIN_CERTIFICATE", "getPreTrans fail " + throwable.getMessage());
                    }
                });
    }

    /**
     * The chain continues only on a non-null unlock result. The unlock info goes to the catalog
     * fragment and then, like the criteria 0 path, either the selected courses are loaded or the
     * view is populated.
     */
    private void getUnlockState() {
        TrianUnlockInfoStore.get(mTrainId).network(mTrainId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainUnlockInfo>() {
                    @Override
                    public void call(TrainUnlockInfo trainUnlockInfo) {
                        if (trainUnlockInfo != null) {
                            mUnlockInfo = trainUnlockInfo;
                            if (mCourseCatalogFragment != null) {
                                mCourseCatalogFragment.setUnlockInfo(mUnlockInfo);
                            }
                            if (mTrainInfoIntro.getSelectCourseConfig() == 1) {
                                getSelectedCourses();
                            } else {
                                populateView();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(6, "E_TRAIN_CERTIFICATE", "getTrainUnlockInfo fail " + throwable.getMessage());
                    }
                });
    }

    /**
     * Binds the views, sizes the poster with PictureAdaptiveUtil, and puts the state view into
     * loading with a retry handler. It also records whether the exam tab has been seen and
     * prepares the toolbar.
     */
    private void initView() {
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mPopupMenuMaskView = findViewById(R.id.v_ele_etc_train_popup_menu_mask);
        mPosterRelativeLayout = (RelativeLayout) findView(R.id.ele_train_poster_rl);
        mIvTrainIntroLogo = (ImageView) findView(R.id.ele_etc_train_intro_logo);
        pictureAdaptiveUtil = new PictureAdaptiveUtil(this);
        pictureAdaptiveUtil.resizeView(mPosterRelativeLayout);
        mBtnEnrollTrain = (Button) findViewById(R.id.ele_etc_enroll_train_button);
        mFlEnrollContainer = (FrameLayout) findViewById(R.id.ele_etc_enroll_container);
        mBtnEnrollTrain.setOnClickListener(this);
        mToolbar = (Toolbar) findView(R.id.tb_ele_etc_train_intro);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewCall(R.id.ctl_train_intro);
        mTvProgressDesc = (TextView) findView(R.id.ele_etc_train_progress_desc_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.ele_train_progress_bar);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ele_etc_study_progress_horizontal));
        mViewPager = (ViewPager) findView(R.id.vp_ele_etc_train_intro);
        mTabLayout = (TabLayout) findView(R.id.tbl_ele_etc_train);
        mTabLine = (View) findView(R.id.tab_line);

        mRlFloating = (RelativeLayout) findView(R.id.rl_current_job_container);
        mTvOptionHourRequire = (TextView) findViewById(R.id.tv_job_list_current_job);
        mTvGoCoursePick = (TextView) findViewById(R.id.tv_job_list_start);
        mRlFloating.setVisibility(View.GONE);

        mainLayout = (FrameLayout) findView(R.id.ele_etc_fl_train_main);

        // The state view covers the content while the access rule and detail load. initTabFragment
        // hides it, and the load-fail screen's click repeats the full chain from
        // requestActionRule.
        commonStateView = (CommonStateView) findView(R.id.csv_train_actionrule);
        commonStateView.showLoading();
        commonStateView.setLodingFailClickString();
        commonStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonStateView.showLoading();
                requestActionRule();
            }
        });

        // Only page selection matters. Selecting the page whose title equals the exam list title
        // marks the exam dot as seen for onDestroy.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mViewPagerAdapter != null) {
                    // Compares the displayed page title text, so a changed exam title, such as one
                    // showing a count, must still equal this string for the match to work.
                    if (mViewPagerAdapter.getPageTitle(position).equals(getString(R.string.ele_etc_trin_intro_table_title_exam_list))) {
                        hasShowExamDot = true;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setupToolbar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_train_intro_fragment;
    }

    /**
     * Uses the toolbar as the action bar with a back icon that closes the activity. The collapsing
     * layout's title is set again by the detail callback once the project loads.
     */
    private void setupToolbar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setTitle(mTrainTitle);
            mToolbar.setNavigationIcon(R.drawable.ele_etc_ic_course_study_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mCollapsingToolbarLayout.setTitle(mTrainTitle);
    }

    /**
     * Builds the header menu from the detail, the unlock and enroll state, the module settings and
     * which components are installed. The toolbar's menu item is shown only when at least one
     * entry exists.
     */
    private void initHeaderMenuPopWindow(ModuleSettings settings) {
        // The same list object is kept across rebuilds because the popup and
        // changeCollectMenuState hold on to it.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        if (mTrainInfoIntro.isHasEnrollVoucheer()) {
            items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_header_menu_voucher, getString(R.string.ele_etc_view_voucher), EleEtcHeaderMenuItem.TYPE_VIEW_VOUCHER));
        }
        if (mTrainInfoIntro.isCanScanUserEnrollVoucher()) {
            items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_header_menu_scanning, getString(R.string.ele_etc_scanning_qr), EleEtcHeaderMenuItem.TYPE_SCANNING));
        }

        // Course management is offered only to users who are unlocked (criteria 0 or unlock status
        // 1) and enrolled (regist type 0 or regist status 2), and only when course selection is
        // configured (config 1).
        if ((mTrainInfoIntro.getUnlockCriteria() == 0 || (mUnlockInfo != null && mUnlockInfo.getUnlockStatus() == 1))
                && (mTrainInfoIntro.getRegistType() == 0 || (mTrainProgress != null && mTrainProgress.getRegistStatus() == 2))) {
            if (mTrainInfoIntro.getSelectCourseConfig() == 1) {
                items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_choose_course, getString(R.string.ele_etc_choose_course_manage), EleEtcHeaderMenuItem.TYPE_CHOOSE_COURSE));
            }
        }

        // Share and collection entries need both their component installed and their module type
        // enabled in settings. The collection entry starts as collect or uncollect depending on
        // the source info's favourite flag.
        if (settings != null) {
            if (ComponentHelper.isEleShareComponentExist() && settings.isTypeStatusOpen("share")) {
                items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_header_menu_share, getString(R.string.ele_etc_share), EleEtcHeaderMenuItem.TYPE_SHARE));
            }

            if (ComponentHelper.isCollectionComponentExist() && settings.isTypeStatusOpen("collection")) {
                if (mTrainInfoIntro.getSourceInfo() != null && mTrainInfoIntro.getSourceInfo().isfav()) {
                    items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_uncollect, getString(R.string.ele_etc_uncollect), EleEtcHeaderMenuItem.TYPE_UNCOLLECT));
                } else {
                    items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_collect, getString(R.string.ele_etc_collect), EleEtcHeaderMenuItem.TYPE_COLLECT));
                }
            }
        }

        if (ComponentHelper.isFeedbackComponentExist()) {
            items.add(new EleEtcHeaderMenuItem(R.drawable.ele_etc_feedback, getString(R.string.ele_etc_feedback), EleEtcHeaderMenuItem.TYPE_FEEDBACK));
        }

        // The action_main item comes from the menu inflated in onCreateOptionsMenu.
        if (items.size() > 0) {
            mToolbar.getMenu().findItem(R.id.action_main).setVisible(true);
            if (mHeaderMenuPopupWindow == null) {
                mHeaderMenuPopupWindow = new EleEtcHeaderMenuPopupWindow(this);
            }
            // The popup instance is reused across rebuilds and only its items are replaced. The
            // dismiss listener is set so closing it hides the mask view.
            mHeaderMenuPopupWindow.setOnDismissListener(mPopupMenuDismissListener);
            mHeaderMenuPopupWindow.initPop(items, this, 0);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The popup opens only when it holds items. The mask is made visible first and
                    // is hidden again by PoponDismissListener.
                    if (mHeaderMenuPopupWindow.getDataList() != null && mHeaderMenuPopupWindow.getDataList().size() > 0) {
                        mPopupMenuMaskView.setVisibility(View.VISIBLE);
                        mHeaderMenuPopupWindow.showPopupWindow(mToolbar);
                        TrainAnalysisUtil.ele2TrainMore(EleTrainCertificationTrainIntroActivity.this);
                    }
                    return true;
                }
            });
        } else {
            mToolbar.getMenu().findItem(R.id.action_main).setVisible(false);
        }
    }

    /**
     * Handles a header popup entry by type. Choose course, share, collect and uncollect ask for
     * login first when no user is logged in. The popup is dismissed after any type, including
     * unknown ones.
     */
    @Override
    public void onClick(int type) {
        switch (type) {
            case EleEtcHeaderMenuItem.TYPE_CHOOSE_COURSE:
                if (UcManagerUtil.isUserLogin()) {
                    goChooseCoursePage();
                    TrainAnalysisUtil.ele2TrainCoursemgr(this, getString(R.string.ele_etc_choose_course_manage));
                } else {
                    TrainLoginUtil.showLoginDialog(this, getSupportFragmentManager());
                }
                break;
            case EleEtcHeaderMenuItem.TYPE_SHARE:
                if (UcManagerUtil.isUserLogin()) {
                    shareTraining();
                } else {
                    TrainLoginUtil.showLoginDialog(this, getSupportFragmentManager());
                }
                break;
            case EleEtcHeaderMenuItem.TYPE_COLLECT:
                if (UcManagerUtil.isUserLogin()) {
                    collecteTraining();
                } else {
                    TrainLoginUtil.showLoginDialog(this, getSupportFragmentManager());
                }
                break;
            case EleEtcHeaderMenuItem.TYPE_UNCOLLECT:
                if (UcManagerUtil.isUserLogin()) {
                    unCollecteTraining();
                } else {
                    TrainLoginUtil.showLoginDialog(this, getSupportFragmentManager());
                }
                break;
            case EleEtcHeaderMenuItem.TYPE_QUIT:
                quitLearning();
                break;
            case EleEtcHeaderMenuItem.TYPE_VIEW_VOUCHER:
                viewVoucher();
                break;
            case EleEtcHeaderMenuItem.TYPE_SCANNING:
                scanningQr();
                break;
            case EleEtcHeaderMenuItem.TYPE_FEEDBACK:
                CmpHelper.toFeedback(this, mTrainId, mTrainTitle);
                break;
            default:
                break;
        }

        // Reached after every branch, so the popup closes even when a login dialog was shown
        // instead of the action.
        mHeaderMenuPopupWindow.dismiss();
    }

    /**
     * Opens the enrollment component's voucher page with this train as unit_id and the current
     * user id. Nothing happens when no user is logged in.
     */
    private void viewVoucher() {
        if (UcManagerUtil.isUserLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("unit_id", mTrainId);
            map.put("user_id", UcManagerUtil.getUserId());
            String url = CmpUtils.montageCmpParam("cmp://com.nd.sdp.component.elearn-enroll/voucher", map);
            TrainGoPageUtil.goPage(this, url);
        }
    }

    /**
     * Opens the enrollment component's scanner page for this train. It only runs for a logged-in
     * user.
     */
    private void scanningQr() {
        if (UcManagerUtil.isUserLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("unit_id", mTrainId);
            String url = CmpUtils.montageCmpParam("cmp://com.nd.sdp.component.elearn-enroll/scanning", map);
            TrainGoPageUtil.goPage(this, url);
        }
    }

    /**
     * Sends the quit request for this train and the current user, whose id is parsed as a long. On
     * success the whole load starts again from requestActionRule so the screen reflects the new
     * state.
     */
    private void quitLearning() {
        if (UcManagerUtil.isUserLogin()) {
            TrainQuitStore.get(mTrainId, Long.valueOf(UcManagerUtil.getUserId()))
                    .network()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            requestActionRule();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A server error whose code contains QUIT_LEARNING gets the localized
                            // failure message. Any other error shows its raw message.
                            if (throwable instanceof InternalServerException) {
                                String eventId = ((InternalServerException) throwable).getCode();
                                if (!TextUtils.isEmpty(eventId)) {
                                    if (eventId.contains("QUIT_LEARNING")) {
                                        Toast.makeText(EleTrainCertificationTrainIntroActivity.this, getString(R.string.ele_etc_quit_train_failure), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                            Toast.makeText(EleTrainCertificationTrainIntroActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * The detail is passed whole as the TRAIN_INFO extra, so the choose page sees the selected
     * courses stored on it by getSelectedCourses.
     */
    private void goChooseCoursePage() {
        Intent intentWebActivity = new Intent(this, EleTrainChooseCourseActivity.class);
        intentWebActivity.putExtra("TRAIN_INFO", mTrainInfoIntro);
        startActivity(intentWebActivity);
    }

    /**
     * The collect item is switched in place between TYPE_COLLECT and TYPE_UNCOLLECT, so the next
     * tap on it dispatches the opposite action. Only the first such item is changed.
     */
    private void changeCollectMenuState(boolean hasCollect) {
        for (EleEtcHeaderMenuItem item : items) {
            if (item.getType() == EleEtcHeaderMenuItem.TYPE_COLLECT || item.getType() == EleEtcHeaderMenuItem.TYPE_UNCOLLECT) {
                if (hasCollect) {
                    item.setImgResId(R.drawable.ele_etc_uncollect);
                    item.setItemName(getString(R.string.ele_etc_uncollect));
                    item.setType(EleEtcHeaderMenuItem.TYPE_UNCOLLECT);
                    mHeaderMenuPopupWindow.notifyDataSetChanged();
                } else {
                    item.setImgResId(R.drawable.ele_etc_collect);
                    item.setItemName(getString(R.string.ele_etc_collect));
                    item.setType(EleEtcHeaderMenuItem.TYPE_COLLECT);
                    mHeaderMenuPopupWindow.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Builds the share payload from the title, cover, optional web URL and the train's component
     * link, and hands it to the social share event.
     */
    private void shareTraining() {
        MapScriptable map = new MapScriptable();
        map.put("shareTitle", getString(R.string.ele_etc_share_course_content, mTrainInfoIntro.getTitle()));
        map.put("shareImgURL", mTrainInfoIntro.getCoverUrl());
        if (mTrainInfoIntro.getTrainShareInfo() != null) {
            map.put("shareJumpWebURL", mTrainInfoIntro.getTrainShareInfo().getWebUrl());
        }
        // The component link is always included, while the web link is added only when share info
        // exists.
        map.put("shareJumpCmpURL", TrainLaunchUtil.getTrainComponentUrl(mTrainId));
        AppFactory.instance().triggerEvent(this, "event_ele_social_share_on_menu", map);
        TrainAnalysisUtil.ele2TrainShare(this, getString(R.string.ele_etc_share));
    }

    /**
     * Deletes the favourite through a synchronous app-factory event. defer delays that call until
     * subscription, so it runs on the io scheduler and not the main thread. On success the menu
     * entry flips back to collect.
     */
    private void unCollecteTraining() {
        rx.Observable.defer(new Func0<Observable<ResultEntry>>() {
            @Override
            public Observable<ResultEntry> call() {
                ResultEntry resultEntry = null;
                SourceInfo sourceInfo;
                if (mTrainInfoIntro != null && ((sourceInfo = mTrainInfoIntro.getSourceInfo()) != null)) {
                    MapScriptable mapScriptable = new MapScriptable();
                    mapScriptable.put("fav_id", sourceInfo.getFavId());
                    MapScriptable[] objects = AppFactory.instance().triggerEventSync(EleTrainCertificationTrainIntroActivity.this, "ele_collection_delete_event_sync", mapScriptable);
                    // The result is read from the first returned map. Its fav_id, error and result
                    // values become the ResultEntry fields.
                    if (objects != null && objects.length != 0) {
                        MapScriptable resultMap = objects[0];
                        resultEntry = new ResultEntry();
                        resultEntry.setCollectionId((long) resultMap.get("fav_id"));
                        resultEntry.setMessage((String) resultMap.get("error"));
                        resultEntry.setSuccess((boolean) resultMap.get("result"));
                    }
                }

                return rx.Observable.just(resultEntry);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntry>() {
                    @Override
                    public void call(ResultEntry resultEntry) {
                        if (resultEntry.isSuccess()) {
                            showMessage(getString(R.string.ele_etc_train_uncollecte_success));
                            changeCollectMenuState(false);
                        } else {
                            showMessage(resultEntry.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Saves this training as a favourite through a synchronous collection event. It runs inside
     * defer so the call happens on the io scheduler, and on success the returned id is recorded on
     * the source info.
     */
    private void collecteTraining() {
        TrainAnalysisUtil.ele2TrainCollect(this, getString(R.string.ele_etc_collect));
        rx.Observable.defer(new Func0<Observable<ResultEntry>>() {
            @Override
            public Observable<ResultEntry> call() {
                String imgUrl;
                // A fixed default image URL is sent when the project has no cover.
                if (TextUtils.isEmpty(mTrainInfoIntro.getCoverUrl())) {
                    imgUrl = "http://static.example/s/p/1/0e3bccf4b3a344fa9eeeb69dbd307021.png";
                } else {
                    imgUrl = mTrainInfoIntro.getCoverUrl();
                }

                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("title", mTrainInfoIntro.getTitle());
                mapScriptable.put("icon", UcManagerUtil.getUserAvatar());
                mapScriptable.put("image_url", imgUrl);
                mapScriptable.put("source", "");
                // The source id is the train id prefixed with a fixed string. The link fields
                // point at this screen's component URL and, when share info exists, its web URL.
                mapScriptable.put("source_id", "eLearning-e-train-" + mTrainId);
                mapScriptable.put("text", mTrainInfoIntro.getDescription());
                mapScriptable.put("content_type", "LINK");
                mapScriptable.put("link", TrainLaunchUtil.getTrainComponentUrl(mTrainId));
                TrainShareInfo trainShareInfo = null;
                if ((trainShareInfo = mTrainInfoIntro.getTrainShareInfo()) != null) {
                    mapScriptable.put("link_web", trainShareInfo.getWebUrl());
                }
                MapScriptable[] objects = AppFactory.instance().getIApfEvent().triggerEventSync(EleTrainCertificationTrainIntroActivity.this, "ele_collection_save_event_sync", mapScriptable);
                ResultEntry resultEntry = null;
                if (objects != null && objects.length != 0) {
                    MapScriptable resultMap = objects[0];
                    resultEntry = new ResultEntry();
                    resultEntry.setCollectionId((long) resultMap.get("fav_id"));
                    resultEntry.setMessage((String) resultMap.get("error"));
                    resultEntry.setSuccess((boolean) resultMap.get("result"));
                }

                return rx.Observable.just(resultEntry);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultEntry>() {
                    @Override
                    public void call(ResultEntry resultEntry) {
                        if (resultEntry.isSuccess()) {
                            SourceInfo sourceInfo = mTrainInfoIntro.getSourceInfo();
                            sourceInfo.setIsfav(true);
                            // Storing the new favourite id on the source info lets a later
                            // uncollect send the right fav_id without reloading the detail. The id
                            // is narrowed to int here.
                            sourceInfo.setFavId((int) resultEntry.getCollectionId());
                            showMessage(getString(R.string.ele_etc_train_collecte_success));
                            changeCollectMenuState(true);
                        } else {
                            showMessage(resultEntry.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Bus event that lets other screens switch this pager to a tab by its displayed title. Events
     * without a tabTitle are ignored.
     */
    @ReceiveEvents(name = "EVENT_TRAIN_SWITCH_TAB")
    private void switchTabTo(MapScriptable mapScriptable) {
        if (mapScriptable != null && mapScriptable.get("tabTitle") != null) {
            setDefaultTabItem((String) mapScriptable.get("tabTitle"));
        }
    }

    /**
     * Compares the title against each tab's localized title string. The loop does not stop at a
     * match, so with duplicate titles the last matching index is selected.
     */
    private void setDefaultTabItem(String title) {
        if (!mViewPagerAdapter.getTabItems().isEmpty()) {
            for (int i = 0; i < mViewPagerAdapter.getTabItems().size(); i++) {

                if (getString(mViewPagerAdapter.getTabItems().get(i).getTitleResId()).equals(title)) {
                    mViewPager.setCurrentItem(i);
                }
            }
        }
    }

    /**
     * Builds the tab list from the detail's biz view config in this order: intro, catalog, exam,
     * certificate, barrier. It then installs the tabs with custom views and hands the detail and
     * course list to the fragments. Hiding the state view here marks the first successful load.
     */
    private void initTabFragment() {
        // Once GONE, onReadyResume treats the screen as loaded and refreshes on later resumes.
        commonStateView.setVisibility(View.GONE);
        ArrayList<TrainTabItem> items = new ArrayList<>();
        items.add(new TrainTabItem(R.string.ele_etc_trin_intro_table_title_intro_sub, EleEtcTrainIntroSubFragment.class, mBundle));
        if (mTrainInfoIntro != null && BizViewUtil.courseEnabled(mTrainInfoIntro.getBizViewConfig())) {
            items.add(new TrainTabItem(R.string.ele_etc_trin_intro_table_title_course_catalog, EleEtcTrainIntroCourseCatalogFragment.class, mBundle));
        }

        if (mTrainInfoIntro != null && BizViewUtil.examEnabled(mTrainInfoIntro.getBizViewConfig())) {
            items.add(new TrainTabItem(R.string.ele_etc_trin_intro_table_title_exam_list, EleEtcTrainExamListFragment.class, mBundle));
        }
        if (mTrainInfoIntro != null && BizViewUtil.certEnabled(mTrainInfoIntro.getBizViewConfig())) {
            TrainTabItem ctfItem = buildCertificateTabItem();
            if (ctfItem != null) {
                items.add(ctfItem);
            }
        }

        // The barrier tab needs both the config flag and the barrier component. Its fragment class
        // comes back from a synchronous event, with its own bundle carrying train_id and list type
        // 1.
        if (mTrainInfoIntro != null && BizViewUtil.levelGameEnabled(mTrainInfoIntro.getBizViewConfig()) && AppFactory.instance().componentExist("com.nd.sdp.component.elearning-barrier")) {
            MapScriptable[] objects = AppFactory.instance().triggerEventSync(this, "ele_bar_request_class", null);
            if (objects != null && objects[0].get("CLASS_NAME") != null) {
                Bundle bundle = new Bundle();
                bundle.putString("train_id", mTrainId);
                bundle.putInt("barrier_list_type", 1);
                items.add(new TrainTabItem(R.string.ele_etc_train_intro_tab_barrier, (Class) objects[0].get("CLASS_NAME"), bundle));
            }
        }

        // For right-to-left layouts the tab order is reversed, and the pager later jumps to the
        // last page, which is then the intro tab.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(this)) {
            Collections.reverse(items);
        }

        // The adapter is created once and later calls only replace its items, so fragment lookups
        // by title stay tied to the same adapter.
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new EleEtcTrainIntroViewPagerAdapter(this, getSupportFragmentManager(), mViewPager, items);
            mViewPager.setAdapter(mViewPagerAdapter);
        }
        mViewPagerAdapter.setData(items);
        mTabLine.setVisibility(View.VISIBLE);
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
            // setupWithViewPager fills tabs from the adapter, and they are removed at once so each
            // tab can be re-added with the adapter's custom view. The exam tab's title and dot are
            // adjusted along the way.
            mTabLayout.removeAllTabs();
            for (int i = 0; i < items.size(); i++) {
                TabLayout.Tab tab = mTabLayout.newTab();
                View tabView = mViewPagerAdapter.getTabView(i);
                tab.setCustomView(tabView);
                TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_tab_name);
                tvTitle.setText(mViewPagerAdapter.getPageTitle(i));
                if (mViewPagerAdapter.getPageTitle(i).equals(getString(R.string.ele_etc_trin_intro_table_title_exam_list))) {
                    // A count from 1 to 99 is shown as is and anything above 99 as 99+. For
                    // example, 120 becomes 99+, and 0 keeps the plain title.
                    int examNum = BizViewUtil.getExamCount(mTrainInfoIntro.getBizViewConfig());
                    if (examNum > 0 && examNum <= 99) {
                        tvTitle.setText(getString(R.string.ele_etc_exam_count, String.valueOf(examNum)));
                    } else if (examNum > 99) {
                        tvTitle.setText(getString(R.string.ele_etc_exam_count, "99+"));
                    }
                    ImageView ivDot = (ImageView) tabView.findViewById(R.id.iv_exam_dot);
                    // The dot stays until has_show_exam_count is set, which only happens in
                    // onDestroy after the exam page was opened.
                    if (!sp.getBoolean("has_show_exam_count", false)) {
                        ivDot.setVisibility(View.VISIBLE);
                    } else {
                        ivDot.setVisibility(View.GONE);
                    }
                }
                // Only the tab at the pager's current item is added as selected.
                mTabLayout.addTab(tab, i == mViewPager.getCurrentItem());
            }
        }
        // TabUtil.setTabModeByCount sets the tab layout's mode from its tab count.
        TabUtil.setTabModeByCount(EleTrainCertificationTrainIntroActivity.this, mTabLayout);

        // Fragments are found by their title resource. Tabs that were not built leave the fields
        // as they were, and pushes to them are skipped when null.
        Object fragment = mViewPagerAdapter.getFragment(R.string.ele_etc_trin_intro_table_title_intro_sub);
        if (fragment != null && fragment instanceof EleEtcTrainIntroSubFragment) {
            mIntroFragment = (EleEtcTrainIntroSubFragment) fragment;
        }

        Object fragment2 = mViewPagerAdapter.getFragment(R.string.ele_etc_trin_intro_table_title_course_catalog);
        if (fragment2 != null && fragment2 instanceof EleEtcTrainIntroCourseCatalogFragment) {
            mCourseCatalogFragment = (EleEtcTrainIntroCourseCatalogFragment) fragment2;
        }

        if (mIntroFragment != null && mTrainInfoIntro != null) {
            mIntroFragment.setTrainInfoIntro(mTrainInfoIntro);
        }

        if (mCourseCatalogFragment != null && mTrainCourseList != null) {
            mCourseCatalogFragment.setTrainCourseList(mTrainCourseList);
        }

        // The RTL jump runs only when the adapter has pages, since count - 1 would otherwise be
        // -1.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(this) && mViewPager.getAdapter().getCount() != 0)
            mViewPager.setCurrentItem(mViewPager.getAdapter().getCount() - 1);

    }

    /**
     * Asks the certificate component for its fragment class name and loads it by reflection. It
     * returns null when no class name comes back or the class cannot be loaded, so the tab is left
     * out.
     */
    private TrainTabItem buildCertificateTabItem() {
        TrainTabItem ctfTabItem = null;
        Bundle bundle = new Bundle();
        bundle.putString("object_id", mTrainId);
        MapScriptable[] classScrip = AppFactory.instance().triggerEventSync(this, "EVENT_REQUEST_NEW_CTF_CLASS", null);
        if (classScrip != null && classScrip[0].get("CLASS_NAME") != null) {
            try {
                Class<Fragment> fragmentClass = (Class<Fragment>) Class.forName((String) classScrip[0].get("CLASS_NAME"));
                ctfTabItem = new TrainTabItem(R.string.ele_etc_trin_intro_table_certificate, fragmentClass, bundle);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ctfTabItem;
    }

    /**
     * Persists the exam dot as seen only once: if the exam tab was opened and the flag is not yet
     * stored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasShowExamDot && !sp.getBoolean("has_show_exam_count", false)) {
            editor.putBoolean("has_show_exam_count", true);
            editor.commit();
        }
    }

    /**
     * Handles the enroll button and the floating bar. The button either unlocks, for status 1700,
     * or opens enrollment, and guests get the login dialog. The floating bar opens course choosing
     * for 1800, or otherwise starts study.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ele_etc_enroll_train_button) {
            if (UcManagerUtil.isUserLogin()) {
                // The unlock route depends on the criteria. Criteria 1 goes straight to the coupon
                // page. Criteria 3 shows a tip while the pre-training status is 0 and otherwise
                // goes to the coupon page. Criteria 2 shows a dialog whose secondary button opens
                // the coupon page.
                if (mTrainInfoIntro.getTrainStatus() == 1700) {
                    if (mTrainInfoIntro.getUnlockCriteria() == 1) {
                        useCouponToUnlock();
                    } else if (mTrainInfoIntro.getUnlockCriteria() == 3) {
                        // This reads mUnlockInfo, which getUnlockState stores for non-zero
                        // criteria before populateView can show the 1700 button.
                        if (mUnlockInfo.getPreTrainStatus() == 0) {
                            showTipDialog();
                        } else {
                            useCouponToUnlock();
                        }
                    } else if (mTrainInfoIntro.getUnlockCriteria() == 2) {
                        showUseCouponDialog();
                    }
                    TrainAnalysisUtil.ele2TrainUnlock(this);
                } else {
                    onClickEnroll();
                }
            } else {
                TrainLoginUtil.showLoginDialog(this, getSupportFragmentManager());
            }
        } else if (id == R.id.rl_current_job_container) {
            if (mTrainInfoIntro.getTrainStatus() == 1800) {
                goChooseCoursePage();
            } else if (mTrainProgress != null) {
                // A project with regist type 0 and regist status -1 is enrolled in the background.
                // Study still starts right away without waiting for that request.
                if (mTrainInfoIntro.getRegistType() == 0 && mTrainProgress.getRegistStatus() == -1) {
                    autoEnroll();
                }
                // Continues the last-studied course unless the status is 1001 or no last course id
                // exists. In those cases the first course of mTrainCourseList is opened, or a
                // no-course message is shown when the list is empty.
                if (mTrainInfoIntro.getTrainStatus() != 1001 && !TextUtils.isEmpty(mTrainProgress.getLastStudyCourseId())) {
                    TrainAnalyticsUtil.studyContinue(mTrainId);
                    startCourseStudyActivity(mTrainProgress.getLastStudyCourseId(), mTrainProgress.getLastStudyCourseIdSource());
                } else {
                    if (mTrainCourseList != null && mTrainCourseList.size() != 0) {
                        TrainAnalyticsUtil.studyStart(mTrainId);
                        TrainCourse trainCourse = mTrainCourseList.get(0);
                        if (trainCourse != null) {
                            startCourseStudyActivity(trainCourse.getCourseId(), trainCourse.getSource());
                        }
                    } else {
                        showMessage(getString(R.string.ele_etc_train_no_course));
                    }
                }

                TrainAnalysisUtil.ele2TrainRecord(this, mTvGoCoursePick.getText().toString());
            }
        }
    }

    /**
     * Source 1 opens the business course component with a course_id parameter. Any other source
     * opens the standard course component with courseId. Both ask for auto play.
     */
    private void startCourseStudyActivity(String id, int source) {
        StringBuilder stringBuilder;
        if (source == 1) {
            stringBuilder = new StringBuilder("cmp://com.nd.sdp.component.elearning-businesscourse/").append("course").append("?course_id=").append(id).append("&auto_play=true");
        } else {
            stringBuilder = new StringBuilder("cmp://com.nd.sdp.component.elearning-course/").append("ecourse").append("?courseId=").append(id).append("&auto_play=true");
        }
        TrainGoPageUtil.goPage(this, stringBuilder.toString());
    }

    /**
     * The coupon page base depends on whether the mutual frame is initialised. Both pages receive
     * the train id, the object type train and the raw title.
     */
    private void useCouponToUnlock() {
        StringBuilder stringBuilder;
        if (TrainLaunchUtil.isMutualFrameInit()) {
            stringBuilder = new StringBuilder("cmp://com.nd.hy.elearning/ecoupon/").append("available").append("?object_id=").append(mTrainId).append("&object_type=").append("train").append("&object_name=").append(mTrainInfoIntro.getTitle());
        } else {
            stringBuilder = new StringBuilder("cmp://com.nd.sdp.component.elearning-coin-certificate/").append("available").append("?object_id=").append(mTrainId).append("&object_type=").append("train").append("&object_name=").append(mTrainInfoIntro.getTitle());
        }
        TrainGoPageUtil.goPage(this, stringBuilder.toString());
    }

    /**
     * Bus event from the coupon flow. It only shows a success message here, and the screen's state
     * is refreshed by the next resume.
     */
    @ReceiveEvents(name = "COIN_UNLOCK_SECCESS")
    private void unlockSucess() {
        showMessage(getString(R.string.ele_etc_train_unlock_success));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tip dialog for pre-training plus coupon unlocking. When a pre-training list exists, the
     * first one with user status 0 supplies the title in the message, and otherwise the message
     * has no title.
     */
    private void showTipDialog() {
        TrainCertificationConfirmDialog confirmDialog = TrainCertificationConfirmDialog.newInstance(false, true, false);
        if (mPreTrainInfos != null) {
            for (UserPreTrainInfo preTrainInfo : mPreTrainInfos) {
                if (preTrainInfo.getUserTrainStatus() == 0) {
                    confirmDialog.setContent(getString(R.string.ele_etc_train_unlock_coin_and_pretrain_tip, preTrainInfo.getPreTainDetail().getTitle()));
                    break;
                }
            }
        } else {
            confirmDialog.setContent(getString(R.string.ele_etc_train_unlock_coin_and_pretrain_tip));
        }
        confirmDialog.setSureStr(getString(R.string.ele_etc_got_it));
        confirmDialog.show(getSupportFragmentManager(), "TipDialog");
    }

    /**
     * Dialog for coupon-or-pre-training unlocking. The confirm button has no action here, while
     * the cancel button, labelled use coupon, opens the coupon page.
     */
    private void showUseCouponDialog() {
        TrainCertificationConfirmDialog confirmDialog = TrainCertificationConfirmDialog.newInstance(false, true, true);
        if (mPreTrainInfos != null) {
            for (UserPreTrainInfo preTrainInfo : mPreTrainInfos) {
                if (preTrainInfo.getUserTrainStatus() == 0) {
                    confirmDialog.setContent(getString(R.string.ele_etc_train_unlock_coin_or_pretrain_tip, preTrainInfo.getPreTainDetail().getTitle()));
                    break;
                }
            }
        } else {
            confirmDialog.setContent(getString(R.string.ele_etc_train_unlock_coin_or_pretrain_tip));
        }


        confirmDialog.setSureStr(getString(R.string.ele_etc_got_it));
        confirmDialog.setCancelStr(getString(R.string.ele_etc_use_coupon));
        confirmDialog.setOnConfirmClickListener(new TrainCertificationConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancle() {
                useCouponToUnlock();
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "TipDialog");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ele_etc_menu_default, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void onClickEnroll() {
        TrainAnalysisUtil.ele2TrainApply(this);
        starEnrollActivity(mTrainId);
    }

    /**
     * Builds the enrollment page link with this train as unit_id. It uses the launcher's base URL
     * when the mutual frame is initialised and the enrollment component's cmp link otherwise.
     */
    private void starEnrollActivity(String trainId) {
        StringBuilder stringBuilder;
        if (TrainLaunchUtil.isMutualFrameInit()) {
            stringBuilder = new StringBuilder(TrainLaunchUtil.getComponentUrlBase()).append("enroll").append("?unit_id=").append(trainId);
        } else {
            stringBuilder = new StringBuilder("cmp://com.nd.sdp.component.elearn-enroll/").append("enroll").append("?unit_id=").append(trainId);
        }
        TrainGoPageUtil.goPage(this, stringBuilder.toString());
    }


    //目录
    private void loadCourses() {
        // Replaces mTrainCourseList with the user's courses and pushes them to the catalog
        // fragment if it exists. initTabFragment and showButtonState push the list again later.
        // Failures are only logged.
        getDataLayer().getmTrainCertificationService().getTrainUserCourses(mTrainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainCourse>>() {
                    @Override
                    public void call(List<TrainCourse> trainCourseList) {
                        mTrainCourseList = trainCourseList;
                        notifyCourseList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(6, "E_TRAIN_CERTIFICATE", "getUserCourses fail " + throwable.getMessage());
                    }
                });
    }

    /**
     * A no-op until initTabFragment has found the catalog fragment.
     */
    private void notifyCourseList() {
        if (mCourseCatalogFragment != null) {
            mCourseCatalogFragment.setTrainCourseList(mTrainCourseList);
        }
    }

    /**
     * Selects the catalog tab by its adapter position. isAutoSelect is set only after a tab was
     * actually found, so a later call can retry if the catalog tab did not exist yet.
     */
    private void selectCatalogTab() {
        if (!isAutoSelect) {
            TabLayout.Tab catTab = mTabLayout.getTabAt(mViewPagerAdapter.getFragmentPosition(R.string.ele_etc_trin_intro_table_title_course_catalog));
            if (catTab != null) {
                catTab.select();
                isAutoSelect = true;
            }
        }
    }

    /**
     * Enrolls the user directly and updates local state without reloading. The regist status
     * becomes 2, the enrolled flag is stored, and the status becomes 1800 when course selection is
     * configured or 1001 otherwise. The action area and menu are then redrawn.
     */
    public void autoEnroll() {
        getDataLayer().getmTrainCertificationService().trainInfoEnroll(mTrainId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String value) {
                        // mTrainProgress is non-null here because the only caller checks it before
                        // calling.
                        mTrainProgress.setRegistStatus(2);
                        editor.putBoolean("is_train_enroll", true);
                        editor.commit();
                        if (mTrainInfoIntro.getSelectCourseConfig() == 1) {
                            mTrainInfoIntro.setTrainStatus(1800);
                        } else {
                            mTrainInfoIntro.setTrainStatus(1001);
                        }
                        showButtonState();
                        initHeaderMenuPopWindow(mModuleSettings);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    //获取用户培训项目状态
    private void requestActionRule() {
        // First request of the load chain. A null rule or a failure shows the retry screen, while
        // a rule is interpreted by resolvePlatformActionRule.
        TrainActionRuleStore.get(mTrainId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainActionRule>() {
                    @Override
                    public void call(TrainActionRule trainActionRule) {
                        if (trainActionRule != null) {
                            resolvePlatformActionRule(trainActionRule);
                        } else {
                            commonStateView.showLoadFail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        commonStateView.showLoadFail();
                    }
                });
    }

    /**
     * A true result shows the main layout and starts the detail and course requests. Otherwise the
     * action code decides: prompt shows the message and closes, and redirect opens the cmp link
     * and closes. Missing data shows the retry screen, and an unknown code leaves the loading view
     * as it is.
     */
    private void resolvePlatformActionRule(TrainActionRule trainActionRule) {
        boolean result = trainActionRule.getResult();
        if (result) {
            mainLayout.setVisibility(View.VISIBLE);
            requestData();
            loadCourses();
        } else {
            TrainActionRule.TrainAction action = trainActionRule.getAction();
            if (action != null) {
                String code = action.getCode();
                switch (code) {
                    case "prompt":
                        Context context;
                        // The toast uses the application context so it can still show after this
                        // activity finishes right below.
                        if ((context = AppContextUtil.getContext()) != null) {
                            Toast.makeText(context, action.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        finish();
                        break;
                    case "redirect":
                        TrainActionRule.TrainAction.Params params;
                        // Redirects only when the params exist and the cmp link is non-empty.
                        // Otherwise the user sees the retry screen.
                        if ((params = action.getParams()) != null) {
                            String cmpUrl = params.getCmpLink();
                            if (cmpUrl != null && cmpUrl.length() > 0) {
                                TrainGoPageUtil.goPage(this, cmpUrl);
                                finish();
                            } else {
                                commonStateView.showLoadFail();
                            }
                        } else {
                            commonStateView.showLoadFail();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                commonStateView.showLoadFail();
            }
        }
    }

    /**
     * Hides the dimming mask when the header popup closes, by any route.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            mPopupMenuMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the enrollment component to add its view into mFlEnrollContainer. It passes this
     * activity, the container id, the unit id and this instance's hashCode so the component can
     * target this screen.
     */
    private void triggerWholeEnroll() {
        MapScriptable param = new MapScriptable();
        param.put(KEY_ELENROLL_CONTAINER, this);
        param.put(KEY_ELENROLL_UNIT_ID, mTrainId);
        param.put(KEY_ELENROLL_TARGET_HASHCODE, hashCode());
        param.put(KEY_ELENROLL_CONTAINER_ID, R.id.ele_etc_enroll_container);
        AppFactory.instance().triggerEvent(this, ELENROLL_ADD_ENROLL_WHOLE, param);
    }

    /**
     * Tells the already-embedded enrollment view to reload for this unit, identified by the same
     * hashCode sent when it was added.
     */
    private void refreshWholeEnroll() {
        MapScriptable param = new MapScriptable();
        param.put(KEY_ELENROLL_UNIT_ID, mTrainId);
        param.put(KEY_ELENROLL_TARGET_HASHCODE, hashCode());
        AppFactory.instance().triggerEvent(this, ELENROLL_ENROLL_REFRESH, param);
    }
}
