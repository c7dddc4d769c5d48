/*
 * Runs a course's exercise home screen. It shows the course title, an accuracy ring and done/total
 * counts from the user's stats for this course, and two tabs that group the course's exercises by
 * chapter and by knowledge point. The smart-exercise button checks `totalQuestion`. If stats have
 * not arrived yet, it fetches them first, and the success callback goes on to create a session.
 * Otherwise it creates the session directly, or reports that there are no questions. The loading
 * spinner and the button's enabled state are shared by both paths, and `resetLoadingState` undoes
 * both on every outcome.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.hy.ele.common.widget.CommonRingProgressBar;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExerciseFragment extends BaseFragment {


    private String courseId;
    private String courseTitle;

    private ImageView ivBack;
    private TextView tvTitle;
    private CommonRingProgressBar progressBar;
    private TextView tvAccuracy;
    private RelativeLayout rlAccuracy;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ExerciseListAdapter mAdapter;
    private TextView tvHasDone;
    private Button btnSmartExercise;
    private ProgressBar pbLoading;
    /**
     * -1 means no stats response has arrived yet. Every successful stats fetch overwrites it with
     * the question count, and the button handler picks its path from it.
     */
    private int totalQuestion = -1;

    public static ExerciseFragment newInstance() {
        return new ExerciseFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must run first, because `initViews` reads `courseTitle` and `initViewPager` passes
        // `courseId` to both tab pages.
        restoreData();
        findViews();
        initViews();
        initViewPager();
        bindListeners();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // `remoteData` writes into the bound views, so the refresh is skipped while `tvAccuracy`
        // has not been looked up.
        if (tvAccuracy != null) {
            remoteData(false);
        }
        // Hides the spinner and re-enables the button, so any loading state still showing when the
        // screen resumes is cleared.
        resetLoadingState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_main;
    }

    private void restoreData() {
        // The host activity's intent, not fragment arguments, must carry extras with `course_id`
        // and `course_title`.
        Bundle args = getActivity().getIntent().getExtras();
        courseId = args.getString("course_id");
        courseTitle = args.getString("course_title");
    }

    private void findViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        progressBar = (CommonRingProgressBar) findViewById(R.id.rp_progress);
        tvAccuracy = (TextView) findViewById(R.id.tv_accuracy);
        rlAccuracy = (RelativeLayout) findViewById(R.id.rl_accuracy);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvHasDone = (TextView) findViewById(R.id.tv_has_done);
        btnSmartExercise = (Button) findViewById(R.id.btn_smart_exercise);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    private void initViews() {
        tvTitle.setText(courseTitle);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        btnSmartExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: stats unknown, so fetch them and let the callback decide; zero or
                // fewer questions, so only show a message; otherwise start a session.
                if (totalQuestion == -1) {
                    showLoading();
                    // Blocks repeat taps while the request is pending; `resetLoadingState` in the
                    // callbacks enables it again.
                    btnSmartExercise.setEnabled(false);
                    remoteData(true);
                } else if (totalQuestion <= 0) {
                    showMessage(R.string.ele_exercise_exercise_count_zero);
                } else {
                    createSession();
                }
            }
        });
    }

    private void createSession() {
        // Also reached from `remoteData`'s success callback, where the button is already disabled;
        // setting it again does no harm.
        btnSmartExercise.setEnabled(false);
        showLoading();
        ServiceManager.INSTANCE.getApiClient()
                .createSession(ParamConvertUtil.getSmartExerciseParam(courseId))
                .compose(this.<ExerciseSession>applyIoSchedulers())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession exerciseSession) {
                        resetLoadingState();
                        // Opens the exercise screen with the id of the newly created session and
                        // the course id.
                        StartExerciseUtil.startExercise(getActivity(), new JumpExerciseParam(0, exerciseSession.getSessionId(), courseId));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        resetLoadingState();
                        // On failure the button is usable again, so the user can retry.
                        showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                    }
                });
    }

    /**
     * Fetches the current user's question stats for this course; the user id is parsed to a long
     * before the call. `isCreateSession` is true only on the button path.
     */
    private void remoteData(final boolean isCreateSession) {
        ServiceManager.INSTANCE.getApiClient()
                .getUserCourseTagStat(Long.parseLong(UCManagerUtil.getUserId()), courseId, "course", courseId)
                .compose(this.<UserCourseTagStat>applyIoSchedulers())
                .subscribe(new Action1<UserCourseTagStat>() {
                    @Override
                    public void call(UserCourseTagStat userCourseTagStat) {
                        totalQuestion = userCourseTagStat.getQuestionCount();
                        // Integer percentage, truncated. For example, 7 right of 9 gives 700 / 9 =
                        // 77. A zero count yields 0 instead of dividing by zero.
                        int progress = userCourseTagStat.getQuestionCount() == 0 ? 0 : userCourseTagStat.getRightQuestionCount() * 100 / userCourseTagStat.getQuestionCount();
                        progressBar.setProgress(progress);
                        tvAccuracy.setText(String.valueOf(progress));
                        rlAccuracy.setContentDescription(getString(R.string.ele_exercise_accuracy) + progress + "%");
                        if (userCourseTagStat.getDoneQuestionCount() == 0) {
                            // 尚未做过练习题，只显示总题数
                            tvHasDone.setText(String.format(getString(R.string.ele_exercise_exercise_total), userCourseTagStat.getQuestionCount()));
                        } else {
                            // Shows the total and the done count, with the done count colored.
                            tvHasDone.setText(getExerciseCountString(String.valueOf(userCourseTagStat.getQuestionCount()), String.valueOf(userCourseTagStat.getDoneQuestionCount())));
                        }
                        // Only the button-triggered fetch goes on to a session; resume fetches
                        // just refresh the display.
                        if (isCreateSession) {
                            if (totalQuestion > 0) {
                                createSession();
                            } else {
                                resetLoadingState();
                                showMessage(R.string.ele_exercise_exercise_count_zero);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures of resume fetches are ignored and the previous values stay on
                        // screen; only the button path has a spinner to clear and a message to
                        // show.
                        if (isCreateSession) {
                            resetLoadingState();
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                        }
                    }
                });
    }

    private void initViewPager() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new ExerciseListAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds both pages up front in its constructor. Page order in `mData` must match the title
     * order in `mTitle`.
     */
    private class ExerciseListAdapter extends FragmentPagerAdapter {

        public ExerciseListAdapter(FragmentManager fm) {
            super(fm);

            // Field initializers run before the constructor body, so `mData` already exists here.
            mData.clear();
            mData.add(ExerciseCatalogFragment.newInstance(courseId));
            mData.add(ExerciseKnowledgeFragment.newInstance(courseId));
        }

        private List<Fragment> mData = new ArrayList<>();

        /**
         * Indexed by page position; `getPageTitle` only works for positions 0 and 1.
         */
        private final int[] mTitle = {R.string.ele_exercise_classify_by_chapter, R.string.ele_exercise_classify_by_knowledge};

        @Override
        public Fragment getItem(int position) {
            return mData.get(position);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(mTitle[position]);
        }
    }

    /**
     * Fills the "total/done" template, then colors the done count. `lastIndexOf` finds the last
     * occurrence of the done text. When both numbers are equal, such as 12 and 12, that is
     * whichever appears later in the format string.
     */
    private SpannableString getExerciseCountString(String total, String hasDone) {
        String value = String.format(getString(R.string.ele_exercise_exercise_total_done), total, hasDone);
        int hasDoneStart = value.lastIndexOf(hasDone);
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ele_exercise_yellow_common)), hasDoneStart, hasDoneStart + hasDone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }


    /**
     * Null-checked because `resetLoadingState` runs from `onReadyResume` and from async callbacks,
     * which may come before or after the views are bound.
     */
    private void hideLoading() {
        if (pbLoading != null) {
            pbLoading.setVisibility(View.GONE);
        }
    }


    private void resetLoadingState() {
        hideLoading();
        if (btnSmartExercise != null) {
            btnSmartExercise.setEnabled(true);
        }
    }
}
