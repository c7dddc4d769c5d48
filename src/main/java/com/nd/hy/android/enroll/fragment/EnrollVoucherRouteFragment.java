/*
 * Decides where to send the user for a unit's enrollment voucher. getData asks the voucher store
 * for the given unit and user. A voucher opens the voucher screen. A server error whose code
 * mentions a full user voucher opens the enrollment forms, and one mentioning an invalid voucher
 * shows a toast; each of these three outcomes finishes the host activity. Any other failure shows
 * the load-fail state, and tapping it shows loading and calls getData again.
 */
package com.nd.hy.android.enroll.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.activity.EnrollVoucherActivity;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.exception.InternalServerException;
import com.nd.hy.android.enroll.model.UcUserEnrollVoucherVo;
import com.nd.hy.android.enroll.store.EnrollmentsVouchersStore;
import com.nd.hy.android.enroll.utils.StartActivityUtil;
import com.nd.hy.android.enroll.view.EnrollHeaderView;
import com.nd.hy.android.enroll.view.EnrollStateView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EnrollVoucherRouteFragment extends BaseEnrollFragment {

    private static final String UNIT_ID = "unit_id";
    private static final String USER_ID = "user_id";
    private EnrollHeaderView mHeaderView;
    private EnrollStateView mStateView;
    /**
     * Read from the keys that newInstance puts in the arguments bundle.
     */
    @Restore(UNIT_ID)
    private String mUnitId;
    @Restore(USER_ID)
    private long mUserId;
    /**
     * Holds the latest request; each getData call replaces it, and onDestroy unsubscribes it.
     */
    private Subscription mSubscription;

    public static EnrollVoucherRouteFragment newInstance(String unitId, long userId) {

        EnrollVoucherRouteFragment enrollVoucherRouteFragment = new EnrollVoucherRouteFragment();
        Bundle bundle = new Bundle();

        bundle.putString(UNIT_ID, unitId);
        bundle.putLong(USER_ID, userId);
        enrollVoucherRouteFragment.setArguments(bundle);
        return enrollVoucherRouteFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_voucher_route;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
        initEvents();
        getData();
    }

    private void initViews() {
        mHeaderView = (EnrollHeaderView) findViewCall(R.id.e_enroll_head);
        mStateView = (EnrollStateView) findViewCall(R.id.enroll_common_state);
        mStateView.setLodingFailClickString();
    }

    private void initEvents() {

        mHeaderView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateView.showLoading();
                getData();
            }
        });
    }

    private void getData() {
        mSubscription = EnrollmentsVouchersStore.get(mUnitId, mUserId)
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UcUserEnrollVoucherVo>() {
                    @Override
                    public void call(UcUserEnrollVoucherVo ucUserEnrollVoucherVo) {
                        // The voucher contents are not read; receiving any item is enough to route
                        // to the voucher screen.
                        gotoEnrollVoucherActivity();
                        getActivity().finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Codes are matched by substring, with the full-voucher case tested first,
                        // so a code containing both markers goes to the enrollment forms. An empty
                        // code, or an exception that is not an InternalServerException, falls
                        // through to the load-fail state.
                        if (throwable instanceof InternalServerException) {
                            String code = ((InternalServerException) throwable).getCode();

                            if (!TextUtils.isEmpty(code) && (code.contains("INVALID_USER_ENROLL_VOUCHER_FULL") || code.contains("INVALID_ENROLL_VOUCHER"))) {

                                if (code.contains("INVALID_USER_ENROLL_VOUCHER_FULL")) { //用户还没有报名
                                    gotoEnrollFormsAcitivty();
                                    getActivity().finish();
                                } else if (code.contains("INVALID_ENROLL_VOUCHER")) {
                                    Toast.makeText(getContext(), getString(R.string.e_enroll_verification_invalid_enroll_voucher), Toast.LENGTH_LONG).show();
                                    getActivity().finish();
                                }

                                return;
                            }
                            mStateView.showLoadFail();
                        }

                        mStateView.showLoadFail();

                    }
                });
    }

    @Override
    public void onDestroy() {
        if (mSubscription != null) {
            // Unsubscribing stops delivery, so neither callback, both of which can finish the
            // activity, runs after the fragment is destroyed.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void gotoEnrollVoucherActivity() {
        EnrollVoucherActivity.launch(getContext(), mUnitId, mUserId);
        // Passing 0 for both animations suppresses the transition, so the route screen is replaced
        // without visible motion.
        getActivity().overridePendingTransition(0, 0);
    }
    private void gotoEnrollFormsAcitivty() {
        StartActivityUtil.gotoEnrollForms(getContext(), mUnitId,  0);
        getActivity().overridePendingTransition(0, 0);
    }
}
