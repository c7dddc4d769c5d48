/*
 * Shows the introduction tab of one training: its title, enrolment count, rating, course, hour and
 * exam counts, pass condition, enrolment and study periods, an HTML notice, any unlock condition
 * with its prerequisite trainings, and a lecturer view supplied by another component through an
 * app event. An intro object reaches the fragment through setTrainInfoIntro or a store observable
 * passed to getTrainInfoIntro; either path stores it in mTrainInfoIntro and then runs
 * showUnlockCondition and populateView, which fan out into the smaller show methods.
 * setModuleSettings reads the same field, so a non-null intro must be stored before it is called.
 * Background work is subscribed on the io scheduler and observed on the main thread, so view
 * changes happen on the UI thread. Views are looked up once by initView through afterCreate, with
 * hasInit stopping a second pass.
 */
package com.nd.hy.android.e.train.certification.library.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.e.train.certification.library.utils.BizViewUtil;
import com.nd.hy.android.e.train.certification.library.utils.DateUtil;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.utils.TimeUtil;
import com.nd.hy.android.e.train.certification.library.utils.TrainAnalysisUtil;
import com.nd.hy.android.e.train.certification.library.view.activity.ETrainTraineeActivity;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
import com.nd.hy.android.e.train.certification.library.view.base.BaseEleEtcTrainFragment;
import com.nd.hy.android.e.train.certification.library.view.widget.custom.StarView;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.ele.evaluation.view.base.ContainerActivity;
import com.nd.hy.android.ele.evaluation.view.base.MenuFragmentTag;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.RankConfigItem;
import com.nd.hy.android.frame.data.model.RankConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.model.ModuleSettings;
import com.nd.hy.e.train.certification.data.model.PreTrainDetail;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.UserPreTrainInfo;
import com.nd.hy.e.train.certification.data.store.PreTrainsStore;
import com.nd.hy.e.train.certification.data.store.TrainInfoIntroStore;
import com.nd.hy.e.train.certification.data.utils.TrainGoPageUtil;
import com.nd.hy.e.train.certification.data.utils.UcManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener: initEvents registers it on four views, and onClick tells them
 * apart by view id.
 */
public class EleEtcTrainIntroSubFragment extends BaseEleEtcTrainFragment implements View.OnClickListener {

    /**
     * Also overwritten by initData from the host activity's "train_id" extra. It keys both stores,
     * fills the rank address's class placeholder, forms part of the preferences file name and goes
     * into every navigation bundle.
     */
    @Restore("train_id")
    private String mTrainId;
    /**
     * Latest intro received; null until setTrainInfoIntro or a store emission supplies a non-null
     * one. populateView, showUnlockCondition, setModuleSettings and the show helpers read it
     * directly, so they may run only after it is set.
     */
    private TrainInfoIntro mTrainInfoIntro;
    private boolean isTextViewDrawn = false;

    private TextView mTvTrainTitle;
    private TextView mTvEnrollAmount;
    /**
     * TRAIN_RANK_TYPE, RANK_OPEN and URL_TYPE_CMP are the three values a rank config item must
     * match in getTrainBaseCmp before its URL is used.
     */
    public static final String TRAIN_RANK_TYPE = "train";
    public static final int RANK_OPEN = 1;
    public static final int URL_TYPE_CMP = 1;
    /**
     * Rank page address with both placeholders filled, built asynchronously in setModuleSettings;
     * while it is null or empty a rank click does nothing.
     */
    private String rankCmp;
    private TextView mTvRank;
    private StarView mSvScore;
    private TextView mTvEvaluateCount;
    private TextView mTvLearnSituation;
    private View mVPassWayDivision;
    private TextView mTvPassWayTab;
    private TextView mTvPassWayDescription;

    /**
     * A WebView despite the prefix; showTrainDescription renders the intro's attention text into
     * it through TextUtil.setWebView.
     */
    private WebView mTvDescription;
    private TextView mTvExpandCollapse;
    /**
     * Starts false (collapsed); toggleExpandCollapse flips it and picks the label and arrow from
     * the new value.
     */
    private boolean isExpanded = false;
    /**
     * Set only at the end of afterCreate; setTrainInfoIntro checks it so views exist before the
     * intro is drawn even if data arrives first.
     */
    private boolean hasInit = false;
    private LinearLayout mLlUnlockCondition;
    private TextView mTvUnlockContent;
    private LinearLayout mLlPreTrains;
    private TextView mTvEnrollDuration;
    private TextView mTvStudyDuration;
    /**
     * Container for the lecturer view; refreshLecturerList finds the lecturer child by its
     * "lecturer" tag so it can replace it instead of stacking copies.
     */
    private FrameLayout mFlPlaceHolderOne;
    private LinearLayout mLlScore;
    /**
     * Wraps the enrolment, study-period and description sections, so populateView can hide them
     * together when none has content.
     */
    private LinearLayout mLlDetail;

    public EleEtcTrainIntroSubFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs; the constructor does nothing
        // else.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_trian_intro_sub_fragment;
    }

    /**
     * Order matters: initData sets mTrainId, initView binds the views, initEvents attaches
     * listeners to them, and hasInit is set last.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initData();
        initView();
        initEvents();
        hasInit = true;
    }

    /**
     * Does nothing while the fragment is not added. A null intro leaves the previously shown data
     * untouched; a non-null one replaces mTrainInfoIntro and redraws the unlock section and the
     * main content.
     */
    public void setTrainInfoIntro(TrainInfoIntro trainInfoIntro) {
        if (isAdded()) {
            if (!hasInit) {
                afterCreate(null);
            }
            if (trainInfoIntro != null) {
                this.mTrainInfoIntro = trainInfoIntro;
                showUnlockCondition();
                populateView();
            }
        }
    }

    /**
     * Requires a non-null moduleSettings and a previously stored mTrainInfoIntro, since its biz
     * view config drives the score row and the rank entry. The enrolment count shows only when the
     * "classmate" type status is open. The rank entry needs the rank flag and then a matching rank
     * config fetched off the UI thread.
     */
    public void setModuleSettings(ModuleSettings moduleSettings) {
        if (isAdded()) {
            if (BizViewUtil.evaluateEnabled(mTrainInfoIntro.getBizViewConfig())) {
                mLlScore.setVisibility(View.VISIBLE);
            } else {
                mLlScore.setVisibility(View.GONE);
            }
            if (moduleSettings.isTypeStatusOpen("classmate")) {
                mTvEnrollAmount.setVisibility(View.VISIBLE);
            } else {
                mTvEnrollAmount.setVisibility(View.GONE);
            }
            if (BizViewUtil.rankEnabled(mTrainInfoIntro.getBizViewConfig())) {              
            	// defer postpones the synchronous config read until subscription, so with
            	// subscribeOn(io) it runs on an io thread instead of the caller's thread.
            	Observable.defer(new Func0<Observable<RankConfigs>>() {
					@Override
					public Observable<RankConfigs> call() {
						RankConfigs rankConfigs = ElearningConfigs.getSyncRankConfigs();
						return Observable.just(rankConfigs);
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RankConfigs>(){
					@Override
					public void call(RankConfigs rankConfigs) {
						 // Hidden first so it stays hidden whenever the configs, their items or a
						 // matching URL are missing; it is made visible only after rankCmp is
						 // filled.
						 mTvRank.setVisibility(View.GONE);
				            if(rankConfigs!=null){
				                List<RankConfigItem> items = rankConfigs.getItems();
				                if (items!= null) {
				                    String trainBaseCmp = getTrainBaseCmp(items);
				                    if (!StringUtils.isEmpty(trainBaseCmp)) {
				                    	int projectId = mTrainInfoIntro.getProjectId();				                    	
				                    	// Every occurrence of each placeholder is replaced: a base
				                    	// of "rank/{project_id}/{class_id}" with project id 12 and
				                    	// mTrainId "t1" becomes "rank/12/t1".
				                    	rankCmp = trainBaseCmp.replace("{project_id}", String.valueOf(projectId));
				                        rankCmp = rankCmp.replace("{class_id}", mTrainId);
				                        mTvRank.setVisibility(View.VISIBLE);
				                    }
				                }
				            }
						
					}
                }, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// A failed config read hides the entry; rankCmp keeps whatever value it
						// had before.
						mTvRank.setVisibility(View.GONE);
					}
				});
            } else {
                mTvRank.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the rank URL of the first item whose type is "train", whose status is 1 and whose
     * URL type is 1. An item that passes the type and status checks but has another URL type is
     * skipped and scanning goes on. Returns null for an empty list or when nothing matches.
     */
    private String getTrainBaseCmp(List<RankConfigItem> items){
        String trainBaseCmp = null;
        for (RankConfigItem rankConfigItem : items){
            if(!rankConfigItem.getType().equals(TRAIN_RANK_TYPE)){
                continue;
            }
            int status = rankConfigItem.getStatus();
            if(status != RANK_OPEN){
                continue;
            }
            int urlType = rankConfigItem.getUrlType();
            if(urlType == URL_TYPE_CMP){
                trainBaseCmp = rankConfigItem.getRankUrl();
                break;
            }
        }
        return trainBaseCmp;
    }

    /**
     * Must run after initView, because the four fields are null until then.
     */
    private void initEvents() {
        mTvExpandCollapse.setOnClickListener(this);
        mLlScore.setOnClickListener(this);
        mTvRank.setOnClickListener(this);
        mTvEnrollAmount.setOnClickListener(this);
    }


    /**
     * Fetches the intro from the network through the store keyed by mTrainId and feeds it through
     * the shared subscribe path with isNetwork true.
     */
    private void requestData() {
        Observable<TrainInfoIntro> netObservable = TrainInfoIntroStore.get(mTrainId).network(mTrainId);
        getTrainInfoIntro(netObservable, true);
    }

    /**
     * Same as requestData but reads the store's local query, with isNetwork false.
     */
    private void bindData() {
        Observable<TrainInfoIntro> dbObservable = TrainInfoIntroStore.get(mTrainId).query();
        getTrainInfoIntro(dbObservable, false);
    }

    /**
     * Without an attached activity mTrainId keeps its current value; with one it becomes the
     * "train_id" extra, or null if the intent lacks it.
     */
    private void initData() {
        Activity activity = getActivity();
        if (activity != null) {
            mTrainId = activity.getIntent().getStringExtra("train_id");
        }
    }

    /**
     * Subscribes on io and observes on the main thread. A non-null emission replaces
     * mTrainInfoIntro and redraws the same way setTrainInfoIntro does, but with no isAdded check;
     * null emissions are ignored. Errors are only logged, so the view keeps its last state.
     */
    private void getTrainInfoIntro(
            Observable<TrainInfoIntro> observable,
            final boolean isNetwork) {

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TrainInfoIntro>() {
                    @Override
                    public void call(TrainInfoIntro trainInfoIntro) {
                        Logger.write(Log.INFO, "E_TRAIN_CERTIFICATE", "getTrainInfoIntro success ");
                        if (isNetwork) {
                        }
                        if (trainInfoIntro != null) {
                            mTrainInfoIntro = trainInfoIntro;
                            showUnlockCondition();
                            populateView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE",
                                "getTrainInfoIntro fail " + throwable.getMessage());
                    }
                });
    }

    /**
     * Values 0 to 3 are handled: 0 hides the section; 1 shows the coin text; 2 and 3 show the
     * "coin or prerequisite" or "coin and prerequisite" text and also load the prerequisite list.
     * Any other value leaves the section and its text as they were.
     */
    private void showUnlockCondition() {
        int unlockCriterion = mTrainInfoIntro.getUnlockCriteria();
        switch (unlockCriterion) {
            case 0:
                mLlUnlockCondition.setVisibility(View.GONE);
                break;

            case 1:
                mLlUnlockCondition.setVisibility(View.VISIBLE);
                mTvUnlockContent.setText(R.string.ele_etc_train_unlock_coin);
                break;

            case 2:
                mLlUnlockCondition.setVisibility(View.VISIBLE);
                mTvUnlockContent.setText(R.string.ele_etc_train_unlock_coin_or_pretrain);
                getPreTrains();
                break;

            case 3:
                mLlUnlockCondition.setVisibility(View.VISIBLE);
                mTvUnlockContent.setText(R.string.ele_etc_train_unlock_coin_and_pretrain);
                getPreTrains();
                break;

            default:
                break;
        }

    }

    /**
     * Goes to the network on each call, so each redraw with criterion 2 or 3 refetches the list. A
     * null list is ignored and errors are only logged, leaving any rows already shown.
     */
    private void getPreTrains() {
        PreTrainsStore.get(mTrainId)
                .network(mTrainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserPreTrainInfo>>() {
                    @Override
                    public void call(List<UserPreTrainInfo> preTrainInfos) {
                        if (preTrainInfos != null) {
                            showPreTrains(preTrainInfos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.write(Log.ERROR, "E_TRAIN_CERTIFICATE",
                                "getPreTrans fail " + throwable.getMessage());
                    }
                });
    }

    /**
     * Clears existing rows first so repeated loads don't append duplicates; null entries yield no
     * view and are skipped.
     */
    private void showPreTrains(List<UserPreTrainInfo> preTrainInfos) {
        mLlPreTrains.removeAllViews();
        for (UserPreTrainInfo userPreTrainInfo : preTrainInfos) {
            View view = getPreTrainView(userPreTrainInfo);
            if (view != null) {
                mLlPreTrains.addView(view);
            }
        }
    }

    /**
     * Builds one prerequisite row: a state icon and a clickable title. Returns null for a null
     * entry, and showPreTrains drops such rows.
     */
    private View getPreTrainView(UserPreTrainInfo userPreTrainInfo) {
        View view = null;
        if (userPreTrainInfo == null) {
            return view;
        }

        // May be null; the title text and the click handler both check it.
        final PreTrainDetail preTainDetail = userPreTrainInfo.getPreTainDetail();
        // Inflated without a parent; showPreTrains attaches it to mLlPreTrains.
        view = LayoutInflater.from(getContext())
                .inflate(R.layout.ele_etc_train_pre_train_item, null);
        ImageView ivState = (ImageView) view.findViewById(R.id.iv_ele_etc_pre_train_state);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_ele_etc_pre_train_course_title);

        // The user's status drives both the image level and the accessibility text: 0 reads as not
        // finished, any other value as finished.
        ivState.setImageLevel(userPreTrainInfo.getUserTrainStatus());
        if (userPreTrainInfo.getUserTrainStatus() == 0) {
            ivState.setContentDescription(getString(R.string.ele_etc_train_not_finished));
        } else {
            ivState.setContentDescription(getString(R.string.ele_etc_train_finished));
        }
        if (preTainDetail != null) {
            tvTitle.setText(preTainDetail.getTitle());
        }
        // Opens the intro screen for the prerequisite training itself, passing its id and title,
        // then records an analytics event. It does nothing without detail data or an attached
        // activity.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (preTainDetail != null && activity != null) {
                    Intent intent = new Intent(activity, EleTrainCertificationTrainIntroActivity.class);
                    intent.putExtra("train_id", preTainDetail.getId());
                    intent.putExtra("train_title", preTainDetail.getTitle());
                    activity.startActivity(intent);
                    TrainAnalysisUtil.ele2TrainPrecourse(getContext());
                }
            }
        });
        return view;
    }

    /**
     * Redraws everything that depends on mTrainInfoIntro, which must be non-null; the score block
     * is updated only when appraisal stats exist.
     */
    private void populateView() {
        mTvTrainTitle.setText(mTrainInfoIntro.getTitle());
        // The visible text and the accessibility text are formatted separately: the first with the
        // count as a string, the second with the raw count.
        mTvEnrollAmount.setText(String.format(getString(R.string.ele_etc_train_user_count),
                String.valueOf(mTrainInfoIntro.getUserCount())));
        mTvEnrollAmount.setContentDescription(getString(R.string.ele_etc_study_person, mTrainInfoIntro.getUserCount()));

        if (mTrainInfoIntro.getAppraiseStatInfo() != null) {
            mSvScore.setScore(mTrainInfoIntro.getAppraiseStatInfo().getAvgStar());
            int total = mTrainInfoIntro.getAppraiseStatInfo().getTotal();
            // Counts above 999 are capped as text: 1000 shows "999+", 999 shows "999". The
            // formatted resource is parsed as HTML before display.
            if (total > 999) {
                mTvEvaluateCount.setText(
                        Html.fromHtml(getString(R.string.ele_etc_train_evaluate_count, "999+")));
            } else {
                mTvEvaluateCount.setText(
                        Html.fromHtml(getString(R.string.ele_etc_train_evaluate_count, String.valueOf(total))));
            }
            mLlScore.setContentDescription(getString(R.string.ele_etc_score_comment, mTrainInfoIntro.getAppraiseStatInfo().getAvgStar(), total));
        }

        // Courses count both kinds: 5 required plus 3 optional gives 8. The template depends on
        // whether examCount is 0 and whether periodDisplayType is non-zero. With 0 exams and type
        // 0 it uses the no-exam template with 8 and the formatted hours. A non-zero type drops the
        // hours, and a non-zero exam count adds it.
        int totalCourseCount = mTrainInfoIntro.getRequireCourseCount() + mTrainInfoIntro.getOptionCourseCount();
        double totalHour = mTrainInfoIntro.getCourseHour();
        int periodDisplayType = mTrainInfoIntro.getPeriodDisplayType();
        if (mTrainInfoIntro.getExamCount() == 0) {
            if (periodDisplayType != 0) {
                mTvLearnSituation.setText(
                        String.format(getString(R.string.ele_etc_train_resource_no_period_no_exam), String.valueOf(totalCourseCount)));
            } else {
                mTvLearnSituation.setText(
                        String.format(getString(R.string.ele_etc_train_resource_no_exam),
                                String.valueOf(totalCourseCount),
                                TextUtil.formatDecimal(totalHour)));
            }
        } else {
            if (periodDisplayType != 0) {
                mTvLearnSituation.setText(
                        String.format(getString(R.string.ele_etc_train_resource_no_period),
                                String.valueOf(totalCourseCount),
                                String.valueOf(mTrainInfoIntro.getExamCount())));
            } else {
                mTvLearnSituation.setText(
                        String.format(getString(R.string.ele_etc_train_resource),
                                String.valueOf(totalCourseCount),
                                TextUtil.formatDecimal(totalHour),
                                String.valueOf(mTrainInfoIntro.getExamCount())));
            }
        }

        // Follows the same periodDisplayType rule as the hours above: the pass condition shows
        // only when hours are shown.
        showPassWayDescription();

        // The detail block is hidden only when both enrolment times are empty, the study limit
        // type is 2 (showStudyDuration shows nothing for it) and there is no attention text.
        // Otherwise the three sections are redrawn, and the period sections each hide themselves
        // when their data is empty.
        if (TextUtils.isEmpty(mTrainInfoIntro.getRegistStartTime()) &&
                TextUtils.isEmpty(mTrainInfoIntro.getRegistEndTime()) &&
                mTrainInfoIntro.getStudyTimeLimitType() == 2 &&
                TextUtils.isEmpty(mTrainInfoIntro.getAttention())) {
            mLlDetail.setVisibility(View.GONE);
        } else {
            mLlDetail.setVisibility(View.VISIBLE);
            showEnrollDuration();
            showStudyDuration();
            showTrainDescription();
        }

        // Runs on each redraw; an existing lecturer view is replaced in place rather than added
        // again.
        refreshLecturerList();
    }

    /**
     * For type 0 it shows the divider, tab and description, filled with the required and optional
     * demand hours through TextUtil.formatDecimal; for any other type it hides all three.
     */
    private void showPassWayDescription() {
        int periodDisplayType = mTrainInfoIntro.getPeriodDisplayType();
        if (periodDisplayType == 0) {
            mVPassWayDivision.setVisibility(View.VISIBLE);
            mTvPassWayTab.setVisibility(View.VISIBLE);
            mTvPassWayDescription.setVisibility(View.VISIBLE);
            mTvPassWayDescription.setText(String.format(getString(R.string.ele_etc_train_intro_pass_way),
                    TextUtil.formatDecimal(mTrainInfoIntro.getDemandRequireHour()),
                    TextUtil.formatDecimal(mTrainInfoIntro.getDemandOptionHour())));
        } else {
            mVPassWayDivision.setVisibility(View.GONE);
            mTvPassWayTab.setVisibility(View.GONE);
            mTvPassWayDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped when the WebView is missing or no activity is attached, since TextUtil.setWebView
     * needs the activity.
     */
    private void showTrainDescription() {
        Activity activity = getActivity();
        if (mTvDescription != null && activity != null) {
            String trainIntro = mTrainInfoIntro.getAttention();
            TextUtil.setWebView(activity, mTvDescription, trainIntro);
        }
    }

    /**
     * True only when the second view is strictly taller than the first. getHeight is 0 before
     * layout, so both read 0 and it returns false until the views have been measured.
     */
    private boolean isLongTextView(TextView shortTextView, TextView longTextView) {
        boolean isLong = false;

        int shortTextViewHeight = shortTextView.getHeight();
        int longTextViewHeight = longTextView.getHeight();

        isLong = (longTextViewHeight > shortTextViewHeight);

        return isLong;
    }

    private void displayCollapsedView() {
    }

    private void displayExpandedView() {
    }


    /**
     * Study limit type 0 shows a date range from the start and end times, type 1 shows a number of
     * days, and any other type hides the row. Nothing changes when no activity is attached, since
     * the strings come from it.
     */
    private void showStudyDuration() {
        Activity activity = getActivity();
        if (activity != null) {
            int durationType = mTrainInfoIntro.getStudyTimeLimitType();
            if (durationType == 0 || durationType == 1) {
                if (durationType == 0) {
                    String trainingOpenTime = mTrainInfoIntro.getStudyStartTime();
                    String trainingClosedTime = mTrainInfoIntro.getStudyEndTime();

                    // The row hides only when both times are empty; otherwise one of three formats
                    // is used depending on which times exist.
                    if (TextUtils.isEmpty(trainingOpenTime) && TextUtils.isEmpty(trainingClosedTime)) {
                        mTvStudyDuration.setVisibility(View.GONE);
                    } else {
                        mTvStudyDuration.setVisibility(View.VISIBLE);
                        StringBuilder learningDuration = new StringBuilder(
                                activity.getString(R.string.ele_etc_train_intro_study_length_prefix));

                        if (!TextUtils.isEmpty(trainingOpenTime) && !TextUtils.isEmpty(trainingClosedTime)) {
                            // Both present: prefix, space, start, space, the "to" word, space,
                            // end. Each time is parsed by DateUtil.format and printed as
                            // yyyy-MM-dd. Only the start gives "<prefix> <start> <start word>",
                            // and only the end gives "<prefix> <end> <end word>".
                            learningDuration
                                    .append(" ")
                                    .append(TimeUtil.dateToString(DateUtil.format(trainingOpenTime), "yyyy-MM-dd"))
                                    .append(" ")
                                    .append(activity.getString(R.string.ele_etc_train_intro_to))
                                    .append(" ")
                                    .append(TimeUtil.dateToString(DateUtil.format(trainingClosedTime), "yyyy-MM-dd"));
                        } else if (!TextUtils.isEmpty(trainingOpenTime)) {
                            learningDuration
                                    .append(" ")
                                    .append(TimeUtil.dateToString(DateUtil.format(trainingOpenTime), "yyyy-MM-dd"))
                                    .append(" ")
                                    .append(activity.getString(R.string.ele_etc_train_intro_start));
                        } else {
                            learningDuration
                                    .append(" ")
                                    .append(TimeUtil.dateToString(DateUtil.format(trainingClosedTime), "yyyy-MM-dd"))
                                    .append(" ")
                                    .append(activity.getString(R.string.ele_etc_train_intro_end));
                        }
                        TextUtil.setTextView(activity, mTvStudyDuration, learningDuration.toString());
                    }
                } else {
                    // Days must be positive: 1 gives "<prefix> 1 <day>", 30 gives "<prefix> 30
                    // <days>" with the plural string, and 0 or less hides the row.
                    int trainingDuration = mTrainInfoIntro.getStudyDays();
                    if (trainingDuration > 0) {
                        mTvStudyDuration.setVisibility(View.VISIBLE);
                        StringBuilder duration = new StringBuilder(
                                activity.getString(R.string.ele_etc_train_intro_study_length_prefix));
                        if (trainingDuration == 1) {
                            duration
                                    .append(" ")
                                    .append(trainingDuration)
                                    .append(" ")
                                    .append(activity.getString(R.string.ele_etc_train_intro_study_length_day));
                        } else {
                            duration
                                    .append(" ")
                                    .append(trainingDuration)
                                    .append(" ")
                                    .append(activity.getString(R.string.ele_etc_train_intro_study_length_days));
                        }
                        TextUtil.setTextView(activity, mTvStudyDuration, duration.toString());
                    } else {
                        mTvStudyDuration.setVisibility(View.GONE);
                    }
                }
            } else {
                mTvStudyDuration.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same three-way layout as the study dates, built from the registration start and end times.
     * The row hides when both are empty, and nothing happens without an attached activity.
     */
    private void showEnrollDuration() {
        Activity activity = getActivity();
        if (activity != null) {

            String enrollStartTime = mTrainInfoIntro.getRegistStartTime();
            String enrollEndTime = mTrainInfoIntro.getRegistEndTime();

            if (TextUtils.isEmpty(enrollStartTime) && TextUtils.isEmpty(enrollEndTime)) {
                mTvEnrollDuration.setVisibility(View.GONE);
            } else {
                mTvEnrollDuration.setVisibility(View.VISIBLE);
                StringBuilder enrollDuration = new StringBuilder(
                        activity.getString(R.string.ele_etc_train_intro_enroll_duration_prefix));

                if (!TextUtils.isEmpty(enrollStartTime) && !TextUtils.isEmpty(enrollEndTime)) {
                    enrollDuration
                            .append(" ")
                            .append(TimeUtil.dateToString(DateUtil.format(enrollStartTime), "yyyy-MM-dd"))
                            .append(" ")
                            .append(activity.getString(R.string.ele_etc_train_intro_to))
                            .append(" ")
                            .append(TimeUtil.dateToString(DateUtil.format(enrollEndTime), "yyyy-MM-dd"));
                } else if (!TextUtils.isEmpty(enrollStartTime)) {
                    enrollDuration
                            .append(" ")
                            .append(TimeUtil.dateToString(DateUtil.format(enrollStartTime), "yyyy-MM-dd"))
                            .append(" ")
                            .append(activity.getString(R.string.ele_etc_train_intro_start));
                } else {
                    enrollDuration
                            .append(" ")
                            .append(TimeUtil.dateToString(DateUtil.format(enrollEndTime), "yyyy-MM-dd"))
                            .append(" ")
                            .append(activity.getString(R.string.ele_etc_train_intro_end));
                }
                TextUtil.setTextView(activity, mTvEnrollDuration, enrollDuration.toString());
            }
        }
    }

    /**
     * Binds every view field and so must run before any redraw; it also sets the WebView's
     * single-column layout and turns off both of its scrollbars.
     */
    private void initView() {
        mTvTrainTitle = findView(R.id.tv_ele_etc_trian_intro_tab_train_title);
        mTvEnrollAmount = findView(R.id.tv_ele_etc_train_intro_tab_enroll_amount);
        mTvRank = findView(R.id.ele_train_intro_tab_rank_board_tv);
        mLlScore = findView(R.id.ll_ele_etc_score);
        mSvScore = findView(R.id.sv_ele_etc_score);
        mTvEvaluateCount = findView(R.id.tv_ele_etc_evaluate_count);
        mTvLearnSituation = findView(R.id.tv_ele_etc_train_intro_include_learn);
        mVPassWayDivision = findView(R.id.v_ele_etc_train_intro_pass_way);
        mTvPassWayTab = findView(R.id.tv_ele_etc_train_intro_pass_way_tab);
        mTvPassWayDescription = findView(R.id.tv_ele_etc_train_intro_pass_way_description);
        mTvEnrollDuration = findView(R.id.tv_train_intro_enroll_duration);
        mTvStudyDuration = findView(R.id.tv_train_intro_study_duration);

        mTvDescription = findView(R.id.tv_train_intro_detail);
        mTvExpandCollapse = findView(R.id.tv_train_intro_expand_collapse);
        mLlUnlockCondition = findView(R.id.ll_ele_trc_train_unlock_condition);
        mTvUnlockContent = findView(R.id.tv_ele_etc_train_unlock_content);
        mLlPreTrains = findView(R.id.ll_ele_trc_pre_trains);
        mLlDetail = findView(R.id.ll_ele_etc_detail);

        mFlPlaceHolderOne = findView(R.id.fl_placeholder_one);
        WebSettings ws = mTvDescription.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);    //此方法可以自适应屏幕大小

        mTvDescription.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mTvDescription.setVerticalScrollBarEnabled(false); //垂直不显示小方块
    }

    /**
     * Without an attached activity nothing changes, not even isExpanded. Otherwise the flag flips
     * and the label and left arrow follow it: up with the collapse text when expanded, down with
     * the expand text when collapsed.
     */
    private void toggleExpandCollapse() {
        Activity activity = getActivity();
        if (activity != null) {
            isExpanded = !isExpanded;
            if (isExpanded) {
                displayExpandedView();
                mTvExpandCollapse.setText(R.string.ele_etc_train_intro_collapse);
                mTvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                        .getDrawable(R.drawable.ele_etc_train_intro_ic_arrow_up), //左
                        null, //上
                        null, //右
                        null);//下
            } else {
                displayCollapsedView();
                mTvExpandCollapse.setText(R.string.ele_etc_train_intro_expand);
                mTvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                        .getDrawable(R.drawable.ele_etc_train_intro_ic_arrow_down), //左
                        null, //上
                        null, //右
                        null);//下
            }
        }

    }

    /**
     * On an io thread it fires the synchronous "onGetLectureListView" app event with the train id
     * as courseId and the title as courseName. The first result's "lecturersView" entry is taken
     * as a View. On the main thread that view is given a transparent background and the "lecturer"
     * tag, then placed in mFlPlaceHolderOne.
     */
    private void refreshLecturerList() {

        Observable.create(new Observable.OnSubscribe<MapScriptable[]>() {
            @Override
            public void call(Subscriber<? super MapScriptable[]> subscriber) {
                MapScriptable<String, Object> subParam = new MapScriptable<>();
                subParam.put("courseId", mTrainId);
                subParam.put("courseName", mTrainInfoIntro.getTitle());
                MapScriptable[] result = AppFactory.instance()
                        .triggerEventSync(AppContextUtil.getContext(),
                                "onGetLectureListView", subParam);
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MapScriptable[]>() {
                    @Override
                    public void call(MapScriptable[] mapScriptables) {

                        if (mapScriptables != null && mapScriptables[0].get("lecturersView") != null) {
                            View lecView = (View) (mapScriptables[0].get("lecturersView"));
                            lecView.setBackgroundColor(AppContextUtil.getContext().getResources()
                                    .getColor(android.R.color.transparent));
                            lecView.setTag("lecturer");
                            //如果已加载，则替换；未加载，则添加。

                            boolean hasLecturer = false;
                            // Replacing at the same index keeps the lecturer view in the same
                            // position among any other children of the placeholder.
                            if (mFlPlaceHolderOne.getChildCount() > 0) {
                                for (int i = 0; i < mFlPlaceHolderOne.getChildCount(); i++) {
                                    View childView = mFlPlaceHolderOne.getChildAt(i);
                                    if (childView.getTag().equals("lecturer")) {
                                        hasLecturer = true;
                                        mFlPlaceHolderOne.removeViewAt(i);
                                        mFlPlaceHolderOne.addView(lecView, i);
                                        // Padding is 10 dp on the left and 18 dp on top, converted
                                        // to pixels, with none on the right or bottom; both the
                                        // replace and add branches set the same values.
                                        mFlPlaceHolderOne.setPadding(ResourceUtils.dpToPx(AppContextUtil.getContext(), 10), ResourceUtils.dpToPx(AppContextUtil.getContext(), 18), 0, 0);
                                        break;
                                    }
                                }
                            }
                            if (!hasLecturer) {
                                mFlPlaceHolderOne.addView(lecView);
                                mFlPlaceHolderOne.setPadding(ResourceUtils.dpToPx(AppContextUtil.getContext(), 10), ResourceUtils.dpToPx(AppContextUtil.getContext(), 18), 0, 0);

                            }
                        } else {
                            mFlPlaceHolderOne.removeAllViews();
                            mFlPlaceHolderOne.setPadding(0, 0, 0, 0);  //当onGetLectureListView没有返回lectureView的时候将Padding移除
                        }
                    }
                });

    }

    /**
     * Dispatches on the clicked view's id; ids other than these four do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_train_intro_expand_collapse) {       //点击展开
            toggleExpandCollapse();
        } else if (id == R.id.ll_ele_etc_score) {              //点击打分
            // The evaluation screen receives the train id as both target and custom id, with a
            // fixed custom type literal.
            Bundle bundle = new Bundle();
            bundle.putString("target_id", mTrainId);
            bundle.putString("custom_id", mTrainId);
            bundle.putString("custom_type", "auxo-train");

            // Reads a per-user, per-train cache file whose name joins a fixed prefix, the user id
            // and mTrainId. A missing file or key leaves
            // "user_can_comment" false, so evaluation is off until some other writer sets it.
            SharedPreferences spCache = getContext().getSharedPreferences("SP_CACHE_FINISH_HOUR" + UcManagerUtil.getUserId() + mTrainId, Context.MODE_APPEND);
            EleEvaluationConfig.getInstance().setCanUserEvaluate(spCache.getBoolean("user_can_comment", false));

            // Started after the can-evaluate flag is written to the shared evaluation config, so
            // the screen opens with the flag already set; an analytics event is logged afterwards.
            ContainerActivity.start(getContext(), MenuFragmentTag.EvaluationFragment, bundle);
            TrainAnalysisUtil.ele2TrainEvacheck(getContext());

        } else if (id == R.id.tv_ele_etc_train_intro_tab_enroll_amount) {    //点击查看班级成员
            // Opens the trainee list for this training through the base class navigator, then logs
            // an analytics event.
            Bundle bundle = new Bundle();
            bundle.putString("train_id", mTrainId);
            nav().to(ETrainTraineeActivity.class).with(bundle).go();
            TrainAnalysisUtil.ele2TrainClassmate(getContext());
        } else if (id == R.id.ele_train_intro_tab_rank_board_tv) {           //点击查看排行榜
            // Skips both the page jump and the analytics event while the rank address has not been
            // built.
            if(!StringUtils.isEmpty(rankCmp)) {
                TrainGoPageUtil.goPage(getContext(),rankCmp);
                TrainAnalysisUtil.ele2TrainTop(getContext());
            }
        }
    }
}
