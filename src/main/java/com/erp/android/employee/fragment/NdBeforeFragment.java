/*
 * Shows the employee's education history and pre-joining work experience in one ListView, swapping
 * adapters when either tab header is tapped. When the view is created it fetches PersonInfo on an
 * IO thread if a user id is known; otherwise a user-info broadcast triggers the fetch. The
 * isDataRequest flag keeps these two paths from starting overlapping requests. The receiver lives
 * from onStart to onStop, onStop clears the flag, and pending work is only unsubscribed in
 * onDestroy.
 */
package com.erp.android.employee.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.erp.android.employee.adapter.NdBeforeEduAdapter;
import com.erp.android.employee.adapter.NdBeforeWorkAdapter;
import com.erp.android.employee.bz.PersonInfoGetBz;
import com.erp.android.employee.entity.PersonInfo;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.app.factory.tbdx.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 总部-入司前内容显示
 */
public class NdBeforeFragment extends Fragment implements View.OnClickListener {
    /**
     * Stored in onAttach and used for inflation, adapter construction and receiver registration,
     * so all of these need the fragment attached first.
     */
    private Context mActivity;
    private RelativeLayout mRlytEducationMsg;
    private RelativeLayout mRlytWorkExperience;
    private ListView mLvContent;
    /**
     * Set when a fetch starts and cleared only by onError or onStop; a successful fetch leaves it
     * set, so later broadcasts are ignored until the fragment stops.
     */
    private boolean isDataRequest = false;
    /**
     * Collects each fetch's subscription so onDestroy can unsubscribe them and no results arrive
     * after destruction.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private NdBeforeEduAdapter educationMsgAdapter;
    private NdBeforeWorkAdapter workMsgAdapter;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(mActivity, R.layout.fragment_employee_ndbefore, null);
        findViews(rootView);
        initComponent();
        return rootView;
    }

    @Override
    public void onStart() {
        // Registered here and unregistered in onStop, so broadcasts only reach the fragment while
        // it is started.
        mActivity.registerReceiver(OnUserInfoGetReceiver, new IntentFilter(UserInfoGetAction));
        super.onStart();
    }

    /**
     * 视图更新
     */
    private void initComponent() {
        mRlytEducationMsg.setOnClickListener(this);
        mRlytWorkExperience.setOnClickListener(this);

        educationMsgAdapter = new NdBeforeEduAdapter(mActivity);
        workMsgAdapter = new NdBeforeWorkAdapter(mActivity);
        // The adapters must exist before this simulated tap, because onClick installs
        // educationMsgAdapter into the ListView; this makes the education tab the initial
        // selection.
        mRlytEducationMsg.performClick();

        // With an empty user id no fetch starts here, and the user-info broadcast becomes the only
        // trigger.
        String userId = CloudPersonInfoBz.getUserId();
        if (!TextUtils.isEmpty(userId) && !isDataRequest) {
            isDataRequest = true;
            GetPersonInfo();
        }
    }

    private void findViews(View rootView) {
        mRlytEducationMsg = (RelativeLayout) rootView.findViewById(R.id.rlyt_educationMsg);
        mRlytWorkExperience = (RelativeLayout) rootView.findViewById(R.id.rlyt_workExperience);
        mLvContent = (ListView) rootView.findViewById(R.id.lv_content);
    }

    @Override
    public void onClick(View v) {
        // 切换按钮选中状态和列表内容
        int vId = v.getId();
        // Only one header is marked selected at a time, and the ListView gets that header's
        // adapter until the other header is tapped.
        if (vId == R.id.rlyt_educationMsg) {
            mRlytEducationMsg.setSelected(true);
            mRlytWorkExperience.setSelected(false);

            mLvContent.setAdapter(educationMsgAdapter);

        } else if (vId == R.id.rlyt_workExperience) {
            mRlytEducationMsg.setSelected(false);
            mRlytWorkExperience.setSelected(true);

            mLvContent.setAdapter(workMsgAdapter);
        }
    }

    /**
     * 取员工个人信息
     */
    private void GetPersonInfo() {
        // Runs the blocking PersonInfoGetBz call on Schedulers.io() and delivers onNext and
        // onError on the main thread, where the adapters can be updated.
        Subscription subscriptions = Observable.create(new Observable.OnSubscribe<PersonInfo>() {
            @Override
            public void call(Subscriber<? super PersonInfo> subscriber) {
                try {
                    PersonInfo personInfo = PersonInfoGetBz.GetPersonInfo();
                    subscriber.onNext(personInfo);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Errors reach onError, which logs them and clears isDataRequest so a later
                    // broadcast or start may fetch again.
                    subscriber.onError(e);
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PersonInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                isDataRequest = false;
                Log.e("NdBeforeFragment", "GetPersonInfo failed", e);
            }

            @Override
            public void onNext(PersonInfo personInfo) {
                // A null result fills neither adapter and leaves isDataRequest set, so no
                // broadcast fetches again until onStop.
                if (personInfo != null) {
                    workMsgAdapter.setmWorkItems(personInfo.getWorkInfo());
                    educationMsgAdapter.setmEduItems(personInfo.getEduInfo());

                    Log.d("Time", "入司前--loadFinish:" + System.currentTimeMillis());
                }
            }
        });
        mCompositeSubscription.add(subscriptions);
    }

    @Override
    public void onStop() {
        Log.d("Time", "入司前--leave:" + System.currentTimeMillis());
        mActivity.unregisterReceiver(OnUserInfoGetReceiver);
        // Clearing the flag lets the first user-info broadcast after a restart fetch again.
        isDataRequest = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes any fetch still running so its callbacks no longer touch the adapters.
        mCompositeSubscription.clear();
        super.onDestroy();
    }

    private static final String UserInfoGetAction = "com.nd.erp.UserInfoGetAction";
    private BroadcastReceiver OnUserInfoGetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here even though the filter only admits this one action.
            if (intent.getAction().equals(UserInfoGetAction)) {
                if (!isDataRequest) {
                    isDataRequest = true;
                    GetPersonInfo();
                }
            }
        }
    };
}
