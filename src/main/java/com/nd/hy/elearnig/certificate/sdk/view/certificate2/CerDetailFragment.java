/*
 * Shows one certificate's detail page and lets the user act on it. remoteData fetches the detail
 * from the client API only when the view is built (isInit) and the fragment is visible
 * (isVisible); the result is stored in mCertificateDetail. showViews then renders the title,
 * image, introduction and acquisition conditions, and inflates one status panel from a ViewStub
 * while setting the bottom button's label. onBtnClick dispatches on that label to either the apply
 * screen or the receive-confirm dialog, and confirming receipt calls alterCertificateStatus, which
 * reloads the detail. createView must run before afterCreate, because the stubs and basic views
 * are looked up in the container it builds.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.elearnig.certificate.sdk.listener.OnItemClickListener;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CommonVo;
import com.nd.hy.elearnig.certificate.sdk.utils.AccessibilityUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.AreaInfoManager;
import com.nd.hy.elearnig.certificate.sdk.utils.BusinessComponentUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.CertificateApplyActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.adapter.CerConditionCourseAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.listener.CtfBtnListener;
import com.nd.hy.elearnig.certificate.sdk.view.dialog.ReceiveConfirmDialog;
import com.nd.hy.elearnig.certificate.sdk.view.dialog.SeeCtfDialog;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CerDetailFragment extends BaseFragment implements CtfBtnListener {

    /**
     * Filled from the "certificate_id" argument written by newInstance; it is the key for both the
     * detail request and the status change.
     */
    @Restore("certificate_id")
    private String ctfId;
    /**
     * Compared with condition ids: a single condition equal to it shows plain text, and tapping
     * its entry in the list fires an in-app event instead of opening a page.
     */
    @Restore("object_id")
    private String objectId;
    // 0：学习中心进入  1：考试中心进入
    @Restore("MODE")
    private int mode;

    private static final String TAG = "CerDetailFragment";

    private TextView tvTitle;
    private TextView tvIntro;
    private ImageView ivCtf;

    /**
     * Visible only while the status is 5 (received); hidden on every other status.
     */
    private ImageView ivReceived;

    /**
     * Horizontal list of acquisition conditions; shown only when the conditions are more than just
     * this object.
     */
    private RecyclerView rvCourse;
    private TextView tvAcquireContidionStr;
    /**
     * Recreated on every showConditionMany call, so it always holds the latest condition list.
     */
    private CerConditionCourseAdapter mCourseAdapter;

    /**
     * Looked up only in mode 0; in mode 1 it stays null unless a host passes one to setBottomBtn.
     * That is why every show, hide and click path null-checks it.
     */
    private Button btnBottom;


    /**
     * Each status panel is null until its stub is first inflated, then reused and toggled with
     * setVisibility; resetViewStub clears them all.
     */
    private View viewApplicable;
    private View viewNotApplicable;
    private View viewChecking;
    private View viewInDelivery;
    /**
     * These three are set only when the in-delivery panel is first inflated.
     */
    private TextView tvExpressName;
    private TextView tvExpressNum;
    private TextView tvLogisticsInfo;
    private View viewApplyReject;
    private TextView tvRejectReason;
    private View viewRdyForDelivery;
    private View viewObtainEctf;
    private View viewReceived;
    /**
     * Set once inside inflateReceived, together with their click listeners.
     */
    private TextView tvWatch;
    private TextView tvShare;
    private TextView tvDownload;
    private TextView tvReceiveTime;

    /**
     * Latest successful response; null until the first load succeeds, and read by every render and
     * click path.
     */
    private CertificateDetailVo mCertificateDetail;
    private StateViewManager stateViewManager;

    /**
     * Mirrors setUserVisibleHint; together with isInit it gates remoteData.
     */
    private boolean isVisible;
    /**
     * True from afterCreate until onDestroyView, i.e. while the looked-up views belong to a live
     * hierarchy.
     */
    private boolean isInit;

    /**
     * Defaults to mode 0, the learning-centre entry.
     */
    public static CerDetailFragment newInstance(String certificateId, String objectId) {
        return newInstance(0, certificateId, objectId);
    }

    public static CerDetailFragment newInstance(int mode, String certificateId, String objectId) {
        CerDetailFragment fragment = new CerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("certificate_id", certificateId);
        bundle.putInt("MODE", mode);
        bundle.putString("object_id", objectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Mode 1 picks the exam layout and any other value the course layout; both must hold the
        // same view and stub ids that are looked up below.
        return mode == 1 ? R.layout.ele_ctf_detail_exam : R.layout.ele_ctf_detail_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        AreaInfoManager.INSTANCE.loadAreaInfo();
        // Clears cached panels before lookup so that a recreated view hierarchy inflates its own
        // stubs instead of toggling views from a destroyed one.
        resetViewStub();
        findBasicViews();
        bindListeners();
        // Set last so remoteData cannot render before the views and listeners exist.
        isInit = true;
    }

    @Override protected void onReadyResume() {
        super.onReadyResume();
        // Reloads on every resume, still subject to the isInit and isVisible gate.
        remoteData();
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before remoteData because remoteData reads it. If the hint arrives
        // before afterCreate, the call does nothing and the load happens later on resume.
        this.isVisible = isVisibleToUser;
        remoteData();
    }

    private void resetViewStub() {
        viewApplicable = null;
        viewNotApplicable = null;
        viewChecking = null;
        viewInDelivery = null;
        viewApplyReject = null;
        viewRdyForDelivery = null;
        viewObtainEctf = null;
        viewReceived = null;
    }

    private void findBasicViews() {
        tvTitle = (TextView) findViewCall(R.id.tv_title);
        ivCtf = (ImageView) findViewCall(R.id.iv_photo);
        if (mode == 0) {
            btnBottom = (Button) findViewCall(R.id.btn_bottom);
        }
        ivReceived = (ImageView) findViewCall(R.id.iv_received);
        tvIntro = (TextView) findViewCall(R.id.tv_intro);

        rvCourse = (RecyclerView) findViewCall(R.id.recyclerView);
        tvAcquireContidionStr = (TextView) findViewCall(R.id.tv_acquire_contidion_str);
    }

    /**
     * The state manager wraps the inflated layout. mRootView becomes its container, which is where
     * inflateApplicable and inflateNotApplicable search for their stubs.
     */
    @Override protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);

        stateViewManager = StateViewManager.with(rootView)
                .loadFail(new CustomLoadFailView(getContext(), R.layout.ele_ctf_item_load_fail))
                .loading(R.layout.ele_ctf_item_loading)
                .empty(R.layout.ele_ctf_item_no_data)
                .retry(new RetryListener() {
                    @Override
                    public void onRetry() {
                        // Retry shows the loading state again and reloads; the visibility gate in
                        // remoteData still applies.
                        stateViewManager.showLoading();
                        remoteData();
                    }
                }).build();

        // The loading state stays up until the first response switches to content, empty or
        // load-fail.
        stateViewManager.showLoading();
        mRootView = stateViewManager.getContainer();
        return mRootView;
    }

    private void bindListeners() {
        // Only mode 0 attaches a click listener here; the click goes through onBtnClick, the same
        // entry point CtfBtnListener exposes.
        if (mode == 0) {
            if (null != btnBottom) {
                btnBottom.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onBtnClick();
                    }
                });
            }
        }
        ivCtf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image opens the real certificate only after it has been received,
                // and does nothing before the first load.
                if(hasReceived()){
                    showRealCtf();
                }
            }
        });
    }


    private void applyCtf() {
        // Ignores a rapid second tap so the apply screen is not started twice.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(getActivity(), CertificateApplyActivity.class);
        Bundle bundle = new Bundle();
        // Hands the whole current detail object to the apply screen under "certificate_detail_vo".
        bundle.putSerializable("certificate_detail_vo", mCertificateDetail);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }


    /**
     * 数据装载
     */
    private void remoteData() {
        // Both flags must be true. For example, a visible fragment whose view was destroyed
        // (isInit false) makes no request.
        if (isInit && isVisible) {
            if (mode == 1) {//考试中心进入时先隐藏按钮，详情请求成功后再按状态显示
                // In exam mode the button is hidden while loading; showViews shows it again only
                // for states that have an action.
                hideBottomBtn();
            }
            // On success a non-null detail is stored and rendered before the content view is
            // revealed; a null result shows the empty state instead.
            getClienApi().getCertificateDetail(ctfId).compose(applyIoSchedulers()).subscribe(new Action1<CertificateDetailVo>() {
                @Override
                public void call(CertificateDetailVo certificateDetailVo) {
                    if (null != certificateDetailVo) {
                        mCertificateDetail = certificateDetailVo;
                        showViews();
                        stateViewManager.showContent();
                    } else {
                        stateViewManager.showEmpty();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Any failure shows the load-fail view, and a toast asking to log in is added
                    // only when no user is logged in.
                    stateViewManager.showLoadFail();
                    if (!UCManagerUtil.isUserLogin()) {
                        Toast.makeText(getContext(), getString(R.string.ele_ctf_login_first), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void showViews() {
        tvTitle.setText(mCertificateDetail.getName());
        // Loads the photo through Glide, using the same default drawable both while loading and
        // when loading fails.
        Glide.with(getContext()).load(FixedEbpUrl.from(mCertificateDetail.getPhotoUrl()))
                .placeholder(R.drawable.ele_ctf_default_5)
                .error(R.drawable.ele_ctf_default_5)
                .into(ivCtf);

        String desc = mCertificateDetail.getIntroduction();
        // An empty or null introduction is replaced with the "no description" text.
        if (TextUtils.isEmpty(desc)) {
            desc = getString(R.string.ele_ctf_no_description);
        }
        tvIntro.setText(desc);

        final List<CommonVo> list = mCertificateDetail.getApplyConditionList();
        // Null or empty conditions, or exactly one condition whose id equals objectId, show only
        // the single-condition text. For example, conditions [A] with objectId A give one; [A, B]
        // or [C] give the list.
        if (null != list && !list.isEmpty()) {
            if (1 == list.size() && list.get(0).getId().equals(objectId)) {
                // 唯一的获取条件就是本课程或考试
                showConditionOne();
            } else {
                showConditionMany(list);
            }
        } else {
            showConditionOne();
        }

        // Hides every inflated panel first, so after a reload only the panel for the new status is
        // visible.
        this.hideAllViewStub();

        ivReceived.setVisibility(hasReceived()?View.VISIBLE:View.GONE);
        // Status 0 shows the apply panel with an apply button; 1 means not applicable and 2 under
        // review, both with no button; 3 approved; 4 rejected with a reapply button; 5 received.
        // Any other value leaves all panels hidden and the button unchanged.
        switch (mCertificateDetail.getStatus()) {
            case 0:
                inflateApplicable();
                showBottomBtn(R.string.ele_ctf_bottom_btn_certificate_pending);
                break;
            case 1:
                inflateNotApplicable();
                hideBottomBtn();
                break;
            case 2:
                inflateChecking();
                hideBottomBtn();
                break;
            case 3: // 审核通过
                // A value of 1 is a physical certificate. With an express number it shows delivery
                // details and a confirm-receipt button; without one it shows the waiting panel and
                // no button. Any other value is treated as electronic, with an obtain button.
                if (mCertificateDetail.getIsEntity() == 1) { // 实体证书
                    String expressNum = mCertificateDetail.getExpressNumber();
                    if (!TextUtils.isEmpty(expressNum)) { //有快递单号 显示“确认收货”按钮
                        inflateInDelivery();
                        showBottomBtn(R.string.ele_ctf_ctf_confirm_receive);
                    } else { //无快递单号 不显示按钮
                        hideBottomBtn();
                        inflateRdyForDelivery();
                    }
                } else { // 电子证书
                    showBottomBtn(R.string.ele_ctf_obtain_ectf);
                    inflateObtainEctf();
                }
                break;
            case 4: // 审核未通过
                inflateApplyReject();
                showBottomBtn(R.string.ele_ctf_bottom_btn_repending);
                break;
            case 5:
                inflateReceived();
                hideBottomBtn();
                break;
        }
    }

    /**
     * Used both for "no conditions" and "only this object"; the course list is hidden.
     */
    private void showConditionOne() {
        tvAcquireContidionStr.setText(R.string.ele_ctf_ctf_acquire_condition_one);
        rvCourse.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the layout manager and adapter on each render, so a reload replaces the list
     * content.
     */
    private void showConditionMany(final List<CommonVo> list) {
        rvCourse.setVisibility(View.VISIBLE);
        tvAcquireContidionStr.setText(R.string.ele_ctf_ctf_acquire_condition_many);
        rvCourse.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mCourseAdapter = new CerConditionCourseAdapter(getContext(), list);
        mCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a rapid second tap so the event or page opens only once.
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                CommonVo vo = list.get(position);
                // Tapping the entry for the current object fires an event: mode 0 switches to the
                // catalog tab, any other mode scrolls the exam to the top. Other entries open
                // their cmpUrl, and do nothing when it is empty.
                if (objectId.equals(vo.getId())) {
                    MapScriptable mapScriptable = new MapScriptable();
                    mapScriptable.put("object_id", objectId);
                    if (mode == 0) {//学习中心进入
                        AppFactory.instance().triggerEvent(getContext(), "EVENT_SWITCH_TAB_TO_CATALOG", mapScriptable);
                    } else {//考试中心进入
                        AppFactory.instance().triggerEvent(getContext(), "EVENT_EXAM_SCROLL_TO_TOP", mapScriptable);
                    }

                } else {
                    if (!TextUtils.isEmpty(vo.getCmpUrl())) {
                        AppFactory.instance().goPage(getContext(), vo.getCmpUrl());
                    }
                }
            }
        });
        rvCourse.setAdapter(mCourseAdapter);
    }

    /**
     * A ViewStub can be inflated only once, so the first call inflates and caches the panel and
     * later calls just make it visible. The other inflate methods follow the same pattern.
     */
    private void inflateApplicable() {
        if (viewApplicable == null) {
            viewApplicable = ((ViewStub) mRootView.findViewById(R.id.ctf_applicable)).inflate();
        } else {
            viewApplicable.setVisibility(View.VISIBLE);
        }
    }

    private void inflateNotApplicable() {
        if (viewNotApplicable == null) {
            viewNotApplicable = ((ViewStub) mRootView.findViewById(R.id.ctf_not_applicable)).inflate();
        } else {
            viewNotApplicable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a string resource id; its text is what onBtnClick later compares to choose the action.
     */
    private void showBottomBtn(int resId) {
        if (null != btnBottom) {
            btnBottom.setVisibility(View.VISIBLE);
            btnBottom.setText(resId);
        }
    }

    private void hideBottomBtn() {
        if (null != btnBottom) {
            btnBottom.setVisibility(View.GONE);
        }
    }

    private void inflateChecking() {
        if (viewChecking == null) {
            viewChecking = ((ViewStub) findViewCall(R.id.ctf_checking)).inflate();
        } else {
            viewChecking.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The express name and number are rewritten, and the tracking listener reattached, on every
     * call, so the panel follows the latest detail.
     */
    private void inflateInDelivery() {
        if (viewInDelivery == null) {
            viewInDelivery = ((ViewStub) findViewCall(R.id.ctf_in_delivery)).inflate();
            tvExpressName = (TextView) viewInDelivery.findViewById(R.id.tv_express_name);
            tvExpressNum = (TextView) viewInDelivery.findViewById(R.id.tv_express_num);
            tvLogisticsInfo = (TextView) viewInDelivery.findViewById(R.id.tv_logistics_info);
        } else {
            viewInDelivery.setVisibility(View.VISIBLE);
        }
        String expressName = String.format(getString(R.string.ele_ctf_ctf_express_name), mCertificateDetail.getExpressName());
        tvExpressName.setText(expressName);

        String expressNum = String.format(getString(R.string.ele_ctf_ctf_express_num), mCertificateDetail.getExpressNumber());
        tvExpressNum.setText(expressNum);

        tvLogisticsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the express number at tap time from the current detail.
                Kuaidi100Activity.start(getContext(), mCertificateDetail.getExpressNumber());
            }
        });
    }

    private void inflateApplyReject() {
        if (viewApplyReject == null) {
            viewApplyReject = ((ViewStub) findViewCall(R.id.ctf_apply_rejected)).inflate();
            tvRejectReason = (TextView) viewApplyReject.findViewById(R.id.tv_rejected_reason);
        } else {
            viewApplyReject.setVisibility(View.VISIBLE);
        }
        // The rejection reason is refreshed on every call, not only on first inflation.
        tvRejectReason.setText(mCertificateDetail.getRejectedReason());
    }

    private void inflateRdyForDelivery() {
        if (viewRdyForDelivery == null) {
            viewRdyForDelivery = ((ViewStub) findViewCall(R.id.ctf_rdy_for_delivery)).inflate();
        } else {
            viewRdyForDelivery.setVisibility(View.VISIBLE);
        }
    }

    private void inflateObtainEctf() {
        if (viewObtainEctf == null) {
            viewObtainEctf = ((ViewStub) findViewCall(R.id.ctf_obtain_ectf)).inflate();
        } else {
            viewObtainEctf.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text, accessibility roles and listeners are set only on first inflation; later calls only
     * make the panel visible again.
     */
    private void inflateReceived() {
        if (viewReceived == null) {
            viewReceived = ((ViewStub) findViewCall(R.id.ctf_received)).inflate();
            tvWatch = (TextView) viewReceived.findViewById(R.id.tv_watch);
            tvShare = (TextView) viewReceived.findViewById(R.id.tv_share);
            tvDownload = (TextView) viewReceived.findViewById(R.id.tv_download);
            //加此方法能让旁白识别出元素名
            AccessibilityUtils.changeAccessibilityType(tvWatch, Button.class.getName());
            // Reports each text view as a Button to accessibility services, as the comment above
            // says, so they are announced as actions.
            AccessibilityUtils.changeAccessibilityType(tvShare, Button.class.getName());
            AccessibilityUtils.changeAccessibilityType(tvDownload, Button.class.getName());
            tvReceiveTime = (TextView) viewReceived.findViewById(R.id.tv_receive_time);

            // Keeps the first ten characters of the generate time, so a non-empty value must be at
            // least ten characters long; an empty value leaves the time blank.
            String time = TextUtils.isEmpty(
                    mCertificateDetail.getGenerateTime()) ? "" : mCertificateDetail.getGenerateTime().substring(0, 10);
            String received = String.format(getString(R.string.ele_ctf_ctf_received_time), time);
            tvReceiveTime.setText(received);

            tvWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRealCtf();
                }
            });

            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share text is built from the certificate name at tap time, and the photo
                    // URL and id are passed along with it.
                    String shareContent = String.format(
                            getString(R.string.ele_ctf_share_content), mCertificateDetail.getName());
                    BusinessComponentUtils.doShare(getActivity(), mCertificateDetail.getName(),
                            shareContent, mCertificateDetail.getPhotoUrl(), mCertificateDetail.getId());
                }
            });

            tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            viewReceived.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides each of the eight status panels that has already been inflated; panels never inflated
     * are skipped.
     */
    private void hideAllViewStub() {
        if (viewApplicable != null) {
            viewApplicable.setVisibility(View.GONE);
        }

        if (viewChecking != null) {
            viewChecking.setVisibility(View.GONE);
        }

        if (viewInDelivery != null) {
            viewInDelivery.setVisibility(View.GONE);
        }

        if (viewApplyReject != null) {
            viewApplyReject.setVisibility(View.GONE);
        }

        if (viewRdyForDelivery != null) {
            viewRdyForDelivery.setVisibility(View.GONE);
        }

        if (viewObtainEctf != null) {
            viewObtainEctf.setVisibility(View.GONE);
        }

        if (viewReceived != null) {
            viewReceived.setVisibility(View.GONE);
        }

        if (viewNotApplicable != null) {
            viewNotApplicable.setVisibility(View.GONE);
        }
    }

    private void receiveConfirm() {
        // Shows the dialog through ViewUtil under the dialog's class name as tag; confirming it
        // submits the status change.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ReceiveConfirmDialog dialog = ReceiveConfirmDialog.newInstance();
                dialog.setiOnConfirmListener(new ReceiveConfirmDialog.IOnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        alterCertificateStatus();
                    }
                });
                return dialog;
            }
        }, ReceiveConfirmDialog.class.getSimpleName());
    }

    /**
     * 提交领取证书，成功后刷新详情
     */
    public void alterCertificateStatus() {
        // Callbacks are delivered on the main thread because the success path re-renders views.
        // Success reloads the detail so the received state appears, and failure only shows a
        // message.
        getClienApi().alterCertificateStatus(ctfId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        remoteData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(getString(R.string.ele_ctf_receive_failed));
                    }
                });
    }


    private void showRealCtf() {
        // Opens the certificate page with the HTML content from the current detail.
        RealCtfActivity.start(getContext(), mCertificateDetail.getHtml());
    }


    private boolean hasReceived(){
        // Null-safe, so it returns false before the first successful load.
        return null!=mCertificateDetail && 5 == mCertificateDetail.getStatus();
    }

    /**
     * Lets a host supply the bottom button, for example when the exam layout does not provide one.
     * bindListeners attaches a listener only in mode 0, so in mode 1 this class attaches none to
     * it.
     */
    public void setBottomBtn(Button btnBottom){
        this.btnBottom = btnBottom;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops later visibility changes or resumes from loading into destroyed
        // views; afterCreate sets it again.
        isInit = false;
    }

    /**
     * Chooses the action by comparing the button text with the labels set in showViews. Pending
     * and reapply open the apply screen; confirm-receipt and obtain-e-certificate open the confirm
     * dialog. Any other text does nothing, so labels and these branches must change together.
     */
    @Override public void onBtnClick() {
        if(null!=btnBottom){
            CharSequence title = btnBottom.getText();
            if (title.equals(AppContextUtil.getString(R.string.ele_ctf_bottom_btn_certificate_pending))) {
                applyCtf();
            } else if (title.equals(AppContextUtil.getString(R.string.ele_ctf_ctf_confirm_receive))) {
                receiveConfirm();
            } else if (title.equals(AppContextUtil.getString(R.string.ele_ctf_bottom_btn_repending))) {
                applyCtf();
            } else if (title.equals(AppContextUtil.getString(R.string.ele_ctf_obtain_ectf))) {
                receiveConfirm();
            }
        }
    }

    private void showSeeaAutoCertificateDialog() {
        // Shows the auto-receive dialog for the current detail; its OK button opens the
        // certificate detail activity by id.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                SeeCtfDialog cerDialog = new SeeCtfDialog();
                cerDialog.setCertificateDetailVo(mCertificateDetail);
                cerDialog.setOnClickListener(new SeeCtfDialog.OnClickListener() {
                    @Override public void onBtnOkClick() {
                        Logger.i(TAG, "onBtnOkClick()...");
                        CertificateDetailActivity.start(getActivity(), mCertificateDetail.getId());
                    }
                });
                return cerDialog;
            }
        }, SeeCtfDialog.class.getSimpleName());
    }

    private void showNotAutoCertificateDialog() {
        // A plain tip dialog with a title, message and confirm button, and no action attached.
        new MaterialDialog.Builder(getActivity()).title(getString(R.string.ele_ctf_tips))
                .content(getString(R.string.ele_ctf_see_ctf_text_3)).positiveText(getString(R.string.ele_ctf_sure)).show();
    }

    @Deprecated
    public void seeCertificateDialog() {
        // Does nothing without an attached activity. It shows the auto-receive dialog only when
        // the detail is loaded and its auto-receive value is 1, and the tip dialog otherwise,
        // including before the detail has loaded.
        if (getActivity() != null) {
            Logger.i(TAG, "seeCertificateDialog()...");
            if (mCertificateDetail != null && mCertificateDetail.getIsAutoReceive() == 1) {
                showSeeaAutoCertificateDialog();
            } else {
                showNotAutoCertificateDialog();
            }
        }
    }

}
