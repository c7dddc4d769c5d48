/*
 * Settings screen where the user picks question type, count and mode for one course tag before
 * answering. afterCreate reads the start parameter, looks up views and requests the user's tag
 * statistics. Only when that request succeeds are the views filled, the cached setting applied and
 * the listeners bound. The radio groups store the checked child's index in exerciseSetting. Start
 * and restart save that setting and create a new session, while continue reuses the last
 * unfinished session. Either path opens the answering page through startExercise and finishes the
 * activity. A failed load shows a tip view, and tapping it retries.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.cache.ExerciseSettingCache;
import com.nd.ele.exercise.model.ExerciseInfo;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.service.protocol.ErrorEntry;
import com.nd.ele.exercise.utils.ExerciseMapUtil;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.ele.exercise.view.widget.HeaderView;
import com.nd.ele.android.barrier.main.vp.widget.LoadingAndTipView;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 *
 * 开始答题设置界面
 *
 */
public class StartExerciseFragment extends BaseFragment {

    public static final String TAG = "StartExerciseFragment";
    /**
     * 顶部View
     */
    private HeaderView mHvHeader;
    /**
     * 加载和提示View，包括无网，数据加载失败，操作提示
     */
    private LoadingAndTipView mViewLoadingAndTip;
    /**
     * 开始答题的参数
     */
    private StartExerciseParam startExerciseParam;
    /**
     * 总题数
     */
    private int mQuestionCount;
    /**
     * 错题数
     */
    private int mWrongQuestionCount;
    /**
     * 最近一次答题未完成的session_id
     */
    private String mLastSessionId;

    /**
     * 题目题型的RadioGroup
     */
    private RadioGroup rgType;
    /**
     * 题目数量的RadioGroup
     */
    private RadioGroup rgCount;
    /**
     * 题目模式的RadioGroup
     */
    private RadioGroup rgModel;
    /**
     * 开始答题
     */
    private TextView tvStart;
    /**
     * 总共题数
     */
    private TextView tvTotal;
    /**
     * 题目数量的RadioButton
     */
    private RadioButton rb10;
    /**
     * initViews enables rb20 only when the total is at least 20 and rb30 only when it is at least
     * 30; rb10 is never disabled here.
     */
    private RadioButton rb20;
    private RadioButton rb30;
    /**
     * 错题题型的RadioButton
     */
    private RadioButton rbWrong;
    /**
     * 重新开始和继续答题的容器布局
     */
    private LinearLayout llStartExercise;
    /**
     * 重新开始答题
     */
    private Button btnRestart;
    /**
     * 继续答题
     */
    private Button btnContinue;
    /**
     * 加载动画
     */
    private ProgressBar pbLoading;

    /**
     * Starts as a default instance, so listeners and startExercise have a setting even when the
     * cache returns null. Its type, count and mode hold child indices within the radio groups, not
     * literal question counts.
     */
    private ExerciseSetting exerciseSetting = new ExerciseSetting();

    public static StartExerciseFragment newInstance() {
        return new StartExerciseFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_start_exercise;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the request needs startExerciseParam, and its loading and tip calls need
        // mViewLoadingAndTip from findViews.
        restoreData();
        findViews();
        getUserCourseTagStat();
    }

    private void restoreData() {
        // The key must match StartExerciseActivity.startActivity. If the extra is absent,
        // startExerciseParam is null and the toString call below throws.
        startExerciseParam = (StartExerciseParam) getActivity().getIntent().getSerializableExtra("start_exercise_param");
        Log.d(TAG,startExerciseParam.toString());
    }

    private void findViews() {
        mHvHeader = (HeaderView) findViewById(R.id.hv_header);
        mViewLoadingAndTip = (LoadingAndTipView) findViewById(R.id.view_loading_and_tip);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        rgCount = (RadioGroup) findViewById(R.id.rg_count);
        rgModel = (RadioGroup) findViewById(R.id.rg_model);
        tvStart = (TextView) findViewById(R.id.tv_start_exercise);
        tvTotal = (TextView) findViewById(R.id.tv_total_question);
        rb10 = (RadioButton) findViewById(R.id.rb_10);
        rb20 = (RadioButton) findViewById(R.id.rb_20);
        rb30 = (RadioButton) findViewById(R.id.rb_30);
        llStartExercise = (LinearLayout) findViewById(R.id.ll_start_exercise);
        btnRestart = (Button) findViewById(R.id.btn_restart);
        btnContinue = (Button) findViewById(R.id.btn_continue);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        rbWrong = (RadioButton) findViewById(R.id.rb_wrong);
    }

    /**
     * 获取用户的答题信息统计
     */
    private void getUserCourseTagStat() {
        setLoadingIndicator(true);
        // The user ID string must parse as a long (e.g. "12345" gives 12345L). Otherwise
        // NumberFormatException is thrown here, before subscribe, so the error callback does not
        // receive it.
        ServiceManager.INSTANCE.getApiClient()
                .getUserCourseTagStat(Long.parseLong(UCManagerUtil.getUserId()), startExerciseParam.getCourseId(), startExerciseParam.getTagType(), startExerciseParam.getTagValue())
                .compose(applyIoSchedulers())
                .subscribe(new Action1<UserCourseTagStat>() {
                    @Override
                    public void call(UserCourseTagStat userCourseTagStat) {
                        setLoadingIndicator(false);
                        mQuestionCount = userCourseTagStat.getQuestionCount();
                        mWrongQuestionCount = userCourseTagStat.getWrongQuestionCount();
                        ExerciseInfo lastExerciseInfo = userCourseTagStat.getLastExerciseInfo();
                        // The last session is kept only when its status passes
                        // ExerciseMapUtil.isExerciseAvailable. Otherwise mLastSessionId stays null
                        // and initViews shows only the single start button.
                        if (lastExerciseInfo != null && (ExerciseMapUtil.isExerciseAvailable(lastExerciseInfo.getStatus()))) {
                            mLastSessionId = lastExerciseInfo.getSessionId();
                        }
                        // initViews runs before getSettingFromCache because the cached indices are
                        // checked against the enabled state of the count buttons and the
                        // visibility of rbWrong, both set in initViews.
                        initViews();
                        getSettingFromCache();
                        bindListeners();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The loading view is not dismissed on this path; the tip view shown here
                        // carries the retry click.
                        showErrorIndicator(R.string.ele_exercise_exercise_load_fail_retry);
                    }
                });

    }

    /**
     * 设置问题类型，问题数量和做题模式
     */
    private void getSettingFromCache() {
        Observable.defer(new Func0<Observable<ExerciseSetting>>() {
            @Override
            public Observable<ExerciseSetting> call() {
                // defer makes getCache run when the chain is subscribed, on whatever scheduler
                // applyIoSchedulers applies, and it may emit null, which the subscriber checks.
                return Observable.just(ExerciseSettingCache.getCache());
            }
        }).compose(applyIoSchedulers())
                .subscribe(new Action1<ExerciseSetting>() {
                    @Override
                    public void call(ExerciseSetting exerciseSetting) {
                        if (null != exerciseSetting) {
                            StartExerciseFragment.this.exerciseSetting = exerciseSetting;
                        }
                        int type = StartExerciseFragment.this.exerciseSetting.getExerciseType();
                        // Type 2 is treated as the wrong-questions choice; when initViews hid
                        // rbWrong because there are no wrong questions, the first type is used
                        // instead.
                        if(2==type && rbWrong.getVisibility() != View.VISIBLE){
                            type=0;
                        }
                        // Out-of-range cached values fall back to the first child; e.g. a cached 5
                        // in a group with fewer than six children becomes 0.
                        if (type < 0 || type >= rgType.getChildCount()) {
                            type = 0;
                        }
                        // Writing the corrected index back means updateSetting later saves what is
                        // actually checked, not the stale cached value.
                        StartExerciseFragment.this.exerciseSetting.setExerciseType(type);
                        rgType.check(rgType.getChildAt(type).getId());
                        int model = StartExerciseFragment.this.exerciseSetting.getExerciseMode();
                        if (model >= rgModel.getChildCount() || model < 0) {
                            model = 0;
                            StartExerciseFragment.this.exerciseSetting.setExerciseMode(model);
                        }
                        rgModel.check(rgModel.getChildAt(model).getId());
                        int count = StartExerciseFragment.this.exerciseSetting.getExerciseCount();
                        if (count >= rgCount.getChildCount() || count < 0) {
                            count = 0;
                        }
                        // A cached count that points at a button initViews disabled (too few
                        // questions) falls back to the first child, e.g. a 15-question tag never
                        // starts with the 20 or 30 option checked.
                        if(!rgCount.getChildAt(count).isEnabled()){
                            count=0;
                        }
                        StartExerciseFragment.this.exerciseSetting.setExerciseCount(count);
                        rgCount.check(rgCount.getChildAt(count).getId());
                    }
                }, new Action1<Throwable>() {
                    // A failure is ignored: exerciseSetting keeps its current value and no radio
                    // button is checked by this method.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    private void initViews() {
        mHvHeader.setCenterText(startExerciseParam.getTitle());
        tvTotal.setText(getExerciseCountString(String.valueOf(mQuestionCount)));
        rb20.setEnabled(mQuestionCount >= 20);
        rb30.setEnabled(mQuestionCount >= 30);
        // A null mLastSessionId shows the single start view; otherwise the restart/continue
        // container is shown instead.
        if (mLastSessionId == null) {
            tvStart.setVisibility(View.VISIBLE);
        }else{
            llStartExercise.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the wrong-questions button's space in the row, so the other type buttons
        // do not shift.
        if(mWrongQuestionCount==0){
            rbWrong.setVisibility(View.INVISIBLE);
        }
    }

    private void bindListeners() {
        mHvHeader.bindBackAction(getActivity());
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection is saved before the session request. The button is
                // disabled to block a second submission, and resetBtnState re-enables it in both
                // the success and error callbacks.
                updateSetting();
                tvStart.setEnabled(false);
                createSession();

            }
        });
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting();
                btnRestart.setEnabled(false);
                createSession();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue creates no session and saves no setting; the jump type still comes from
                // the currently checked mode.
                startExercise(mLastSessionId);

            }
        });
        rgCount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The stored value is the checked child's position in the group, which is why
                // getSettingFromCache can check a button back by index. The mode and type
                // listeners below work the same way.
                int index = group.indexOfChild(group.findViewById(checkedId));
                exerciseSetting.setExerciseCount(index);
            }
        });
        rgModel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int index = group.indexOfChild(group.findViewById(checkedId));
                exerciseSetting.setExerciseMode(index);
            }
        });
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int index = group.indexOfChild(group.findViewById(checkedId));
                exerciseSetting.setExerciseType(index);
            }
        });

    }



    /**
     * 创建Session
     */
    private void createSession() {
        showLoading();
        // ParamConvertUtil combines the start parameter, the chosen setting and the total question
        // count into the request body.
        ServiceManager.INSTANCE.getApiClient().createSession(ParamConvertUtil.getExerciseParam(startExerciseParam,exerciseSetting,mQuestionCount))
                .compose(applyIoSchedulers())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession exerciseSession) {
                        hideLoading();
                        resetBtnState();
                        startExercise(exerciseSession.getSessionId());

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        resetBtnState();
                        hideLoading();
                        // An ErrorEntry failure opens the confirm dialog with the no-exercise
                        // message; any other failure, or a null throwable, shows the load-fail
                        // message instead.
                        if (null == throwable || !(throwable instanceof ErrorEntry)) {
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                        } else {
                            showConfirmDialog();
                        }
                    }
                });
    }

    /**
     * Shows only a message and one confirm button whose click handler does nothing itself.
     */
    private void showConfirmDialog() {
        new CommonConfirmDialogFragment.Builder(getFragmentManager())
                .setMessage(R.string.ele_exercise_exercise_no_exercise_choose_other)
                .setPositiveButton(
                        R.string.ele_exercise_exercise_confirm, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }

                        })
                .build().show();
    }

    /**
     * Re-enables both start paths after a session attempt, so the user can retry after a failure.
     */
    private void resetBtnState() {
        btnRestart.setEnabled(true);
        tvStart.setEnabled(true);

    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * 跳转到答题界面
     * @param sessionId
     */
    private void startExercise(String sessionId) {
        // 模式0跳转答题（1），其它跳转批改（2）
        int jumpType = exerciseSetting.getExerciseMode() == 0 ? 1 : 2;
        StartExerciseUtil.startExercise(getActivity(), new JumpExerciseParam(jumpType, sessionId, startExerciseParam.getCourseId(),startExerciseParam.getTagType(), startExerciseParam.getTagValue()));
        // Finishing removes the settings screen from the back stack, so back from the answering
        // page does not return here.
        getActivity().finish();
    }

    /**
     * 字符串高亮
     *
     * @param total
     * @return
     */
    private SpannableString getExerciseCountString(String total) {
        // The total is inserted into the resource template, and lastIndexOf finds it there for the
        // colour span. For example, with total "25" the span covers the two characters starting
        // where "25" last appears. If the template text also contains those digits, the last match
        // is coloured.
        String text = String.format(getString(R.string.ele_exercise_exercise_total_question), total);
        int startIndex = text.lastIndexOf(total);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color14)),
                startIndex, startIndex + total.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 更新设置到本地
     */
    private void updateSetting() {
        // The cache write runs at subscription on the applied scheduler, and its result and any
        // error are dropped. It is not awaited, so createSession can start before the write
        // finishes.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                ExerciseSettingCache.updateCache(exerciseSetting);
                return Observable.just(true);
            }
        }).compose(applyIoSchedulers())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * 是否显示加载进度
     *
     * @param active
     */
    private void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    /**
     * 显示错误提示
     */
    private void showErrorIndicator(int msgId) {
        // Resolves the string resource, then shows the same retry tip as the String overload.
        showErrorIndicator(getString(msgId));
    }

    private void showErrorIndicator(String msg) {
        // Tapping the tip re-runs the whole load. On success that repeats initViews,
        // getSettingFromCache and bindListeners.
        mViewLoadingAndTip.showTipView(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserCourseTagStat();
            }
        });
    }
}
