package com.nd.hy.android.e.train.certification.library.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.train.certification.library.utils.TextUtil;
import com.nd.hy.android.e.train.certification.library.view.adapter.EleTrainSelectCourseAdapter;
import com.nd.hy.android.e.train.certification.library.view.base.BaseActivity;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The course picker of a training (TRAIN_INFO): its courses with the required ones picked, the
 * hours picked against the hours the training demands, and the picks sent to the server.
 */
public class EleTrainChooseCourseActivity extends BaseActivity {

    private TrainInfoIntro mTrainInfo;
    private EleTrainSelectCourseAdapter mAdapter;
    private List<TrainCourse> mCourses = new ArrayList<>();
    private TextView mTvPickedHour;
    private Button mBtnSubmit;
    private Subscription mCoursesSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_etc_activity_train_choose_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mTrainInfo = (TrainInfoIntro) getIntent().getSerializableExtra("TRAIN_INFO");
        mTvPickedHour = findView(R.id.ele_etc_tv_picked_hour);
        mBtnSubmit = findView(R.id.ele_etc_btn_submit_courses);
        RecyclerView rvCourses = findView(R.id.ele_etc_rv_choose_course);
        rvCourses.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EleTrainSelectCourseAdapter(this);
        mAdapter.setItemClickListener(new EleTrainSelectCourseAdapter.OnCourseApplyItemClickListener() {
            @Override
            public void onAllPick(boolean isAllPick) {
            }

            @Override
            public void onPickedHourChanged(double pickedHour) {
                mTvPickedHour.setText(getString(R.string.ele_etc_pick_hours_requirement, TextUtil.formatDecimal(mTrainInfo.getDemandOptionHour()))
                        + " " + TextUtil.formatDecimal(pickedHour));
                mBtnSubmit.setEnabled(pickedHour >= mTrainInfo.getDemandOptionHour());
            }

            @Override
            public void onPickedCountChanged(int pickedCount) {
            }

            @Override
            public void onWarn(boolean isFull) {
            }
        });
        rvCourses.setAdapter(mAdapter);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mCoursesSubscription = getDataLayer().getmTrainCertificationService().getTrainInfoCourses(mTrainInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TrainCourse>>() {
                    @Override
                    public void call(List<TrainCourse> courses) {
                        mCourses = courses;
                        mAdapter.setData(courses);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mCoursesSubscription != null) {
            mCoursesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void submit() {
        List<String> courseIds = new ArrayList<>();
        for (TrainCourse course : mCourses) {
            if (course.isSelected() && !course.isRequire()) {
                courseIds.add(course.getCourseId());
            }
        }
        getDataLayer().getmTrainCertificationService().setTrainSelectedCourses(mTrainInfo.getId(), courseIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }
}
