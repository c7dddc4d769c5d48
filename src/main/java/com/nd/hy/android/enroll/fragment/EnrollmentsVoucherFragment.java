/*
 * Shows one user's enrollment voucher for a unit and lets the viewer accept or cancel its
 * verification. afterCreate finds the views, wires the clicks, then loads the voucher through
 * EnrollmentsVouchersStore on an io thread, with results delivered on the main thread. A
 * successful load fills the avatar header and the form list, and it caches the voucher for
 * verifyEnroll. Accepting sends the verification through VerifyEnrollStore, and every verify
 * outcome and every load error is mapped to a VerificationResult that opens
 * VerificationResultActivity and finishes this activity. Both pending requests are cancelled in
 * onDestroyView.
 */
package com.nd.hy.android.enroll.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.enroll.activity.CaptureActivity;
import com.nd.hy.android.enroll.activity.VerificationResultActivity;
import com.nd.hy.android.enroll.adapter.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.enroll.adapter.intermediary.EnrollFromIntermediary;
import com.nd.hy.android.enroll.base.BaseEnrollFragment;
import com.nd.hy.android.enroll.exception.InternalServerException;
import com.nd.hy.android.enroll.exception.NetErrorException;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.enroll.model.SettingFile;
import com.nd.hy.android.enroll.model.UcUserDisplayFacade;
import com.nd.hy.android.enroll.model.UcUserEnrollVoucherVo;
import com.nd.hy.android.enroll.model.UserEnrollVoucherFormVo;
import com.nd.hy.android.enroll.model.UserEnrollVoucherVo;
import com.nd.hy.android.enroll.store.EnrollmentsVouchersStore;
import com.nd.hy.android.enroll.store.VerifyEnrollStore;
import com.nd.hy.android.enroll.utils.EnrollUtil;
import com.nd.hy.android.enroll.view.EnrollHeaderView;
import com.nd.hy.android.enroll.view.EnrollStateView;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 凭证页面
 */

public class EnrollmentsVoucherFragment extends BaseEnrollFragment {
    private static final String TAG = EnrollmentsVoucherFragment.class.getName();
    private static final String UNIT_ID = "unit_id";
    private static final String USER_ID = "user_id";
    @Restore(UNIT_ID)
    private String mUnitId;
    @Restore(USER_ID)
    private long mUserId;


    private EnrollHeaderView mHeaderView;
    private RecyclerView mRvEnrollmentsVoucher;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private EnrollFromIntermediary mEnrollFromIntermediary;
    private TextView mTvAccount;
    private TextView mTvUserName;
    private ImageView mIvAvatar;
    private TextView mTvVerifyCancel;
    private TextView mTvVerifyAccept;
    /**
     * Set only by a successful load; its nested voucher id is what verifyEnroll sends.
     */
    private UcUserEnrollVoucherVo mUcUserEnrollVoucherVo;
    private EnrollStateView mStateView;
    /**
     * Overlay shown only while a verify request is in flight, hidden again in both of its
     * callbacks.
     */
    private FrameLayout mFlProgress;
    /**
     * Both subscriptions are kept so onDestroyView can cancel pending requests before their
     * callbacks reach destroyed views.
     */
    private Subscription mVoucherSubscription;
    private Subscription mVerifySubscription;


    /**
     * Packs the unit and user ids under UNIT_ID and USER_ID; they later drive the voucher query
     * and are passed on to the capture and result screens.
     */
    public static EnrollmentsVoucherFragment newInstance(String unitId, long userId) {
        EnrollmentsVoucherFragment fragment = new EnrollmentsVoucherFragment();
        Bundle bundle = new Bundle();
        bundle.putString(UNIT_ID, unitId);
        bundle.putLong(USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_enroll_fragment_enrollments_voucher;
    }

    @Override
    protected void afterCreate(Bundle pSavedInstanceState) {
        // Order matters: the listeners attach to views found in initViews, and getVoucher goes
        // last because its callback writes into the header views and the adapter.
        initViews();
        initEvents();
        getVoucher();
    }

    private void initViews() {
        mHeaderView = (EnrollHeaderView) findViewCall(R.id.e_enroll_head);
        mHeaderView.setTitle(R.string.e_enroll_enrollments_voucher_title);
        mRvEnrollmentsVoucher = (RecyclerView) findViewCall(R.id.rv_enrollments_voucher);
        // The intermediary gets its form items later, from refreshVoucher.
        mEnrollFromIntermediary = new EnrollFromIntermediary(this);
        mEnrollFromIntermediary.setJustShow(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The same layoutManager instance goes to both the adapter and the RecyclerView.
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mEnrollFromIntermediary);
        mRvEnrollmentsVoucher.setLayoutManager(layoutManager);
        mRvEnrollmentsVoucher.setAdapter(mRecyclerViewHeaderFooterAdapter);
        // Needs mRecyclerViewHeaderFooterAdapter to exist already, because the header is added to
        // it.
        initRecyclerViewHeader();
        mTvVerifyCancel = (TextView) findViewCall(R.id.tv_verify_cancel);
        mTvVerifyAccept = (TextView) findViewCall(R.id.tv_verify_accept);
        mStateView = (EnrollStateView) findViewCall(R.id.enroll_common_state);
        mStateView.setLodingFailClickString();
        mFlProgress = (FrameLayout) findViewCall(R.id.fl_progress);
        mFlProgress.setVisibility(View.GONE);
    }

    private void initEvents() {
        mHeaderView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mTvVerifyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to scanning for the same unit and finishes this activity, so Back
                // does not lead here again.
                CaptureActivity.launch(getContext(), mUnitId);
                getActivity().finish();
            }
        });
        mTvVerifyAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyEnroll();
            }
        });
        mStateView.setmLoadFailViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the fail view shows loading and reruns the whole voucher load.
                mStateView.showLoading();
                getVoucher();
            }
        });
    }

    /**
     * 验证报名
     */
    private void verifyEnroll() {
        // mUcUserEnrollVoucherVo is set only by a successful getVoucher, so accept pressed before
        // that load finishes does nothing.
        if (mUcUserEnrollVoucherVo == null) {
            return;
        }
        mFlProgress.setVisibility(View.VISIBLE);
        // The id comes from the nested user enroll voucher of the cached response; the request
        // runs on io and its callbacks run on the main thread.
        mVerifySubscription = VerifyEnrollStore.get(mUcUserEnrollVoucherVo.getUserEnrollVoucher().getId())
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserEnrollVoucherVo>() {
                    @Override
                    public void call(UserEnrollVoucherVo userEnrollVoucherVo) {
                        mFlProgress.setVisibility(View.GONE);
                        gotoVerificationResult(VerificationResultFragment.VerificationResult.SUCCESS);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mFlProgress.setVisibility(View.GONE);
                        // Only an exact match of one of the two server codes chooses NO_PERMISSION
                        // or REPEATED_VERIFICATION and returns. Any other code, an empty code or a
                        // non-server error falls through to the checks below.
                        if (throwable instanceof InternalServerException) {
                            String code = ((InternalServerException) throwable).getCode();
                            if (!TextUtils.isEmpty(code)) {
                                switch (code) {
                                    case "ENROLL/VERIFY_NO_AUTHORITY":
                                        gotoVerificationResult(VerificationResultFragment.VerificationResult.NO_PERMISSION);
                                        return;
                                    case "ENROLL/VERIFY_ALREADY":
                                        gotoVerificationResult(VerificationResultFragment.VerificationResult.REPEATED_VERIFICATION);
                                        return;
                                }
                            }
                        }
                        // A timeout is recognised two causes deep: a NetErrorException whose
                        // cause's cause is a SocketTimeoutException gives TIME_OUT, and every
                        // other failure gives OTHER_ERROR.
                        if (throwable instanceof NetErrorException && throwable.getCause().getCause() instanceof SocketTimeoutException) {
                            gotoVerificationResult(VerificationResultFragment.VerificationResult.TIME_OUT);
                        } else {
                            gotoVerificationResult(VerificationResultFragment.VerificationResult.OTHER_ERROR);
                        }
                    }
                });
    }


    /**
     * 跳转到验证报名结果
     *
     * @param result 结果
     */
    public void gotoVerificationResult(VerificationResultFragment.VerificationResult result) {
        VerificationResultActivity.launch(getContext(), result, mUnitId);
        getActivity().finish();
    }

    /**
     * 获取凭证信息
     */
    private void getVoucher() {
        mVoucherSubscription = EnrollmentsVouchersStore.get(mUnitId, mUserId)
                .network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UcUserEnrollVoucherVo>() {
                    @Override
                    public void call(UcUserEnrollVoucherVo ucUserEnrollVoucherVo) {
                        // With a null response the empty state shows and the voucher stays unset,
                        // so accept keeps doing nothing.
                        if (ucUserEnrollVoucherVo == null) {
                            mStateView.showEmpty();
                        } else {
                            // The voucher is cached before the views are refreshed.
                            mUcUserEnrollVoucherVo = ucUserEnrollVoucherVo;
                            mStateView.showContent();
                            refreshHeader(ucUserEnrollVoucherVo.getUcUserDisplayFacade());
                            refreshVoucher(ucUserEnrollVoucherVo.getUserEnrollVoucherForm(), ucUserEnrollVoucherVo.getSettingFiles());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Load errors are matched with contains, not equality, so a prefixed code
                        // such as "X/INVALID_ENROLL_VOUCHER" still matches. Unlike verify errors,
                        // load errors never show the retry view; they always leave this screen.
                        if (e instanceof InternalServerException) {
                            String code = ((InternalServerException) e).getCode();
                            if (!TextUtils.isEmpty(code)) {
                                if (code.contains("INVALID_USER_ENROLL_VOUCHER_FULL")) {
                                    gotoVerificationResult(VerificationResultFragment.VerificationResult.INFOMATION_LOSS);
                                    return;
                                } else if (code.contains("INVALID_ENROLL_VOUCHER")) {
                                    gotoVerificationResult(VerificationResultFragment.VerificationResult.INVALID_ENROLL_VOUCHER);
                                    return;
                                }
                            }
                        }
                        gotoVerificationResult(VerificationResultFragment.VerificationResult.OTHER_ERROR);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Each check is needed because a subscription exists only once its request has started.
        if (mVoucherSubscription != null) {
            mVoucherSubscription.unsubscribe();
        }
        if (mVerifySubscription != null) {
            mVerifySubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * 初始化在RecyclerView中的头View
     */
    private void initRecyclerViewHeader() {
        // The header is inflated without a parent and added to the adapter. Its child views are
        // kept for refreshHeader.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.e_enroll_header_recycler_view_voucher, null);
        mRecyclerViewHeaderFooterAdapter.addHeader(header);
        mTvUserName = (TextView) header.findViewById(R.id.tv_user_name);
        mTvAccount = (TextView) header.findViewById(R.id.tv_account);
        mIvAvatar = (ImageView) header.findViewById(R.id.iv_user_avatar);
    }

    /**
     * 刷新用户头像姓名信息部分
     *
     * @param ucUserDisplayFacade
     */
    private void refreshHeader(UcUserDisplayFacade ucUserDisplayFacade) {
        // With a null facade the header stays blank.
        if (ucUserDisplayFacade != null) {
            String name = ucUserDisplayFacade.getUserName();
            // Falls back to the nickname when the user name is null or "".
            if (TextUtils.isEmpty(name)) {
                name = ucUserDisplayFacade.getNickName();
            }
            mTvUserName.setText(name);
            // The account line shows the numeric user id.
            mTvAccount.setText(String.valueOf(ucUserDisplayFacade.getUserId()));
            // The icon URL is wrapped by FixedEbpUrl, cropped to a circle and cross-faded in, with
            // a placeholder shown while it loads.
            Glide.with(getContext()).load(FixedEbpUrl.from(ucUserDisplayFacade.getIcon()))
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .placeholder(R.drawable.e_enroll_person_image_empty).crossFade().into(mIvAvatar);
        }
    }

    /**
     * 刷新凭证详细信息
     *
     * @param userEnrollVoucherFormVo 表单项
     * @param settingFiles
     */
    private void refreshVoucher(UserEnrollVoucherFormVo userEnrollVoucherFormVo, List<SettingFile> settingFiles) {
        // When the form is null or has no items, nothing is set and the adapter is not notified.
        if (userEnrollVoucherFormVo != null) {
            List<EnrollFormItem> list = userEnrollVoucherFormVo.getFormItemValue();
            if (list != null && !list.isEmpty()) {
                // Without settingFiles, picture values are shown as they came.
                if (settingFiles != null) {
                    for (EnrollFormItem enrollFormItem : list) {
                        // The value of a picture item is cast to a list of strings. Each string is
                        // resolved to a URL against settingFiles, and the new list replaces the
                        // value in place.
                        if (enrollFormItem.getInputType().equals("picture")) {
                            Object o = enrollFormItem.getValue();
                            if (o != null) {
                                List<String> imageInfos = new ArrayList<>();
                                List<String> pictureValues = (List<String>) o;
                                for (String pictureValue : pictureValues) {
                                    //取得文件id
                                    String id = pictureValue.substring(pictureValue.indexOf(":") + 1);
                                    String url = EnrollUtil.getUrl(id, settingFiles);
                                    imageInfos.add(url);
                                }
                                // The item is changed in place, so the list handed to the
                                // intermediary below carries URLs instead of file references.
                                enrollFormItem.setValue(imageInfos);
                            }
                        }
                    }
                }
                // The whole list is replaced and the adapter is fully refreshed.
                mEnrollFromIntermediary.setItems(list);
                mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
            }
        }
    }

}
