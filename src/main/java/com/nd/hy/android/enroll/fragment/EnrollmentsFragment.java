/*
 * Shows a titled screen for a unit's enrollments, reading the unit id from the host activity's
 * intent extras under "unit_id". The steps in afterCreate run in order: read the id, find the
 * header, attach the back action, then start the load. The load fetches the enrollments for that
 * unit and the current user on an IO thread. The returned list is not used, and errors are shown
 * as a toast.
 */
package com.nd.hy.android.enroll.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.model.UserEnroll;
import com.nd.hy.android.enroll.store.EnrollmentsStore;
import com.nd.hy.android.enroll.utils.ToastUtil;
import com.nd.hy.android.enroll.utils.UCManagerUtil;
import com.nd.hy.android.enroll.view.EnrollHeaderView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EnrollmentsFragment extends BaseEnrollFragment {
    private String mLearningUnitId;

    private EnrollHeaderView mEhvHead;

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_enrollments;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initListener();
        setView();
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        mLearningUnitId = (String) bundle.get("unit_id");
    }

    private void initView() {
        mEhvHead = (EnrollHeaderView) findViewCall(R.id.e_enroll_head);
    }

    private void initListener() {
        mEhvHead.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back button closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    private void setView() {
        mEhvHead.setTitle(R.string.e_enroll_enrollments_title);

        String userId = UCManagerUtil.getUserId();
        // The store is keyed by both the unit id and the current user's id, so the request depends
        // on who is logged in.
        EnrollmentsStore.get(mLearningUnitId, userId).network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserEnroll>>() {
                    @Override
                    public void call(List<UserEnroll> userEnrolls) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showSignToast(throwable.getMessage());
                    }
                });
    }
}
