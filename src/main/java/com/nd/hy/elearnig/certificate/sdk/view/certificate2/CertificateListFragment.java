/*
 * Shows the certificates for one object id as a horizontal strip of certificate tabs above a pager
 * of CerDetailFragment pages, with loading, empty and failure states handled by a
 * StateViewManager. createView wraps the layout in the state container, and afterCreate then wires
 * up the views, the tab list, the pager and the refresh listener. Each ready-resume, retry or
 * pull-to-refresh calls remoteData, which replaces the certificate list, rebuilds the pages and
 * routes the shared bottom button to the selected page. After each successful load, course mode
 * may show a one-time claim dialog for claimable certificates, while other modes fire an app event
 * instead.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
import com.nd.hy.elearnig.certificate.sdk.listener.OnItemClickListener;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.utils.NoticeApplicableUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.CertificateApplyActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.adapter.CerListPageAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.adapter.CertificateListAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.CtfApplicableNoticeCache;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CertificateMini;
import com.nd.hy.elearnig.certificate.sdk.view.dialog.CtfApplyConfirmDialog;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CertificateListFragment extends BaseFragment {
    private static final String TAG = "CertificateListFragment";
    /**
     * Built in createView and owns the returned root container; every switch between loading,
     * empty, content and failure goes through it, including from the network callbacks.
     */
    private StateViewManager stateViewManager;

    /**
     * Assigned only in MODE_COURSE and otherwise stays null, so every use of it is guarded by the
     * same mode check.
     */
    private SwipeRefreshLayout srl;
    private RecyclerView recyclerView;
    /**
     * Supplied from outside through setBottomButton and shared by all pages; its click is always
     * forwarded to the page currently shown in the pager.
     */
    private Button bottomBtn;

    private CertificateListAdapter mCertificateAdapter;
    /**
     * Backs the tab adapter by reference, so remoteData clears and refills this same list instead
     * of assigning a new one.
     */
    private List<CertificateMini> mCertificateData = new ArrayList<>();

    private ViewPager viewPager;
    private CerListPageAdapter mPageAdapter;
    /**
     * Replaced as a whole on each successful load, in the same order as mCertificateData, so a tab
     * position equals a pager index.
     */
    private List<CerDetailFragment> mFragments = new ArrayList<>();

    /**
     * Both keys match the ones newInstance writes into the arguments; mode starts as MODE_COURSE.
     */
    @Restore("object_id")
    private String objectId;
    @Restore("MODE")
    private int mode = CtfConstants.MODE_COURSE;

    /**
     * Set to false the first time the dialog is shown, so the dialog appears at most once per
     * fragment instance, even though remoteData runs on every resume and refresh.
     */
    private boolean shouldShowCtfApplyConfirmDialog = true; // 判断是否应该显示证书申领dialog


    public static CertificateListFragment newInstance(String objectId){
        return newInstance(CtfConstants.MODE_COURSE, objectId);
    }
    public static CertificateListFragment newInstance(int mode, String objectId){
        CertificateListFragment fragment = new CertificateListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("object_id", objectId);
        bundle.putInt("MODE", mode);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        // Only mode 1 (MODE_EXAM) picks the exam layout; findViews expects the course layout to
        // contain R.id.srl.
        return mode == 1? R.layout.ele_ctf_certificate_list_exam : R.layout.ele_ctf_certificate_list_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initRecyclerView and initViewPager use the views found here, and
        // bindListeners needs srl.
        findViews();
        initRecyclerView();
        initViewPager();
        bindListeners();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Reloads on every ready-resume, so returning to the screen refreshes the list.
        remoteData();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Retry first puts the loading view back and then reloads; the failure view's retry
        // trigger comes from CustomLoadFailView.
        stateViewManager = StateViewManager.with(rootView)
                .loadFail(new CustomLoadFailView(getContext(), R.layout.ele_ctf_item_load_fail))
                .loading(R.layout.ele_ctf_item_loading)
                .empty(R.layout.ele_ctf_item_no_data)
                .retry(new RetryListener() {
                    @Override
                    public void onRetry() {
                        stateViewManager.showLoading();
                        remoteData();
                    }
                })
                .build();
        // The screen starts in the loading state until the first remoteData callback switches it.
        stateViewManager.showLoading();
        // Returns the state container rather than the inflated layout, so the state views can take
        // the content's place.
        mRootView = stateViewManager.getContainer();
        return mRootView;
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewCall(R.id.recyclerView);
        viewPager = (ViewPager) findViewCall(R.id.viewPager);
        // 考试场景下不需要下拉刷新
        if (mode == CtfConstants.MODE_COURSE) {
            srl = (SwipeRefreshLayout) findViewCall(R.id.srl);
            srl.setColorSchemeResources(R.color.ele_ctf_color_14);
        }
    }


    private void initRecyclerView() {
        // A horizontal, non-reversed strip of certificate tabs.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        mCertificateAdapter = new CertificateListAdapter(getActivity(), mCertificateData);
        recyclerView.setAdapter(mCertificateAdapter);

        mCertificateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Pager index and adapter position line up because both are built from
                // mCertificateData in the same order; the whole adapter is then redrawn.
                viewPager.setCurrentItem(position);
                mCertificateAdapter.notifyDataSetChanged();
            }
        });

    }

    private void bindListeners() {
        // 考试场景下不需要下拉刷新
        if (mode == CtfConstants.MODE_COURSE) {
            srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    remoteData();
                }
            });
        }
    }


    /**
     * Only course mode has a refresh spinner to stop.
     */
    private void onRefreshComplete() {
        // 考试场景下不需要下拉刷新
        if (mode == CtfConstants.MODE_COURSE) {
            srl.setRefreshing(false);
        }
    }


    /**
     * Loads the certificate list for objectId and rebuilds the tabs, pages and button wiring from
     * it; both callbacks end the refresh spinner first.
     */
    private void remoteData() {
        // While loading, the button is hidden and its listener is dropped, so it does nothing
        // until bindBtnListener reattaches it after a success; after a failure it stays hidden.
        if (bottomBtn != null) {
            bottomBtn.setVisibility(View.GONE);
            bottomBtn.setOnClickListener(null);
        }
        getClienApi().getCtfList(objectId)
                .compose(this.<List<CertificateMini>>applyIoSchedulers())
                .subscribe(new Action1<List<CertificateMini>>() {
                    @Override
                    public void call(List<CertificateMini> certificateMinis) {
                        onRefreshComplete();
                        // A null or empty result shows the empty state and leaves the previous
                        // data and pages untouched.
                        if (certificateMinis == null || certificateMinis.isEmpty()) {
                            stateViewManager.showEmpty();
                            return;
                        }
                        mCertificateData.clear();
                        mCertificateData.addAll(certificateMinis);

                        // With exactly one certificate, the tab strip is hidden and the adapter is
                        // not notified.
                        if (1 == mCertificateData.size()) {
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            // 适配器刷新
                            mCertificateAdapter.notifyDataSetChanged();
                        }

                        stateViewManager.showContent();
                        // Runs after every successful load; the shouldShowCtfApplyConfirmDialog
                        // flag keeps the course dialog to one showing.
                        preExecShowCtfApplyConfirmDialog();

                        //重置fragment数据
                        List<CerDetailFragment> list = new ArrayList<>();
                        for (CertificateMini item : mCertificateData) {
                            CerDetailFragment fragment = CerDetailFragment.newInstance(mode,
                                    item.id, objectId);
                            // Pages receive the button only if one was set before this load.
                            if (bottomBtn != null) {
                                fragment.setBottomBtn(bottomBtn);
                            }
                            list.add(fragment);
                        }
                        //先清空其他的fragment的button
                        for (CerDetailFragment fragment : mFragments) {
                            fragment.setBottomBtn(null);
                        }
                        mFragments = list;
                        // The adapter receives the new list; the field now refers to it too, so
                        // bindBtnListener indexes the same pages the pager shows.
                        mPageAdapter.notifyDataSetChange(mFragments);
                        //重新绑定listener
                        bindBtnListener();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onRefreshComplete();
                        stateViewManager.showLoadFail();
                        // Besides the failure view, a not-logged-in user also gets a login prompt
                        // toast.
                        if (!UCManagerUtil.isUserLogin()){
                            Toast.makeText(getContext(), getString(R.string.ele_ctf_login_first), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Exam mode fires an event if any certificate is claimable. Course mode counts claimable
     * certificates and shows the dialog only if at least one has no notice record in
     * CtfApplicableNoticeCache. Example: three certificates, two claimable, one of those already
     * noticed: applicableCount 2, needNotice true, so the multi-certificate dialog shows. If both
     * were already noticed, needNotice stays false and no dialog shows.
     */
    private void preExecShowCtfApplyConfirmDialog() {
        if (mode != CtfConstants.MODE_COURSE) { // 考试场景下直接通知展开
            judgeExamApplicable();

        }else {
            // 课程场景下先检查一次
            /*
              1. 获取applicable状态的证书
              2. 如果将要展示的证书在黑名单中,则不展示
              3. 是否需要显示dialog的结论是: (非黑名单的applicable证书大于0) && 本次应该显示
             */
            int applicableCount = 0;    // applicable证书的个数
            // Only the first claimable certificate is kept, and applicableCount also counts those
            // already noticed.
            CertificateMini firstCertificate = null; // 如果只有一个,则要显示其信息
            List<String> list = new ArrayList<>();
            boolean needNotice = false;

            for (CertificateMini item : mCertificateData) {
                if (NoticeApplicableUtil.isApplicable(item.status)) {
                    if (firstCertificate == null) {
                        firstCertificate = item;
                    }
                    // The cache key joins the certificate id and the object id, for example "c1"
                    // and "o9" give "c1o9", so the same certificate is tracked separately per
                    // object.
                    String id = item.id + objectId;
                    // 每一个判断一次
                    Boolean hasNotice = CtfApplicableNoticeCache.hasNotice(id);
                    applicableCount++;
                    if (!hasNotice) {
                        list.add(id);
                        needNotice = true;
                    }
                }
            }
            if (needNotice) {
                // The flag is cleared before the dialog is built, so even a later refresh cannot
                // show it again.
                if (shouldShowCtfApplyConfirmDialog) {
                    shouldShowCtfApplyConfirmDialog = false;
                    // 是否展示dialog
                    showCtfApplyConfirmDialog(applicableCount, firstCertificate);
                }
            }


        }
    }

    /**
     * Fires EVENT_EXAM_CTF_APPLICABLE with the object id at most once; break stops at the first
     * claimable certificate, and nothing is fired if none is claimable.
     */
    private void judgeExamApplicable() {
        for (CertificateMini item : mCertificateData) {
            if (NoticeApplicableUtil.isApplicable(item.status)) {
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("object_id", objectId);
                AppFactory.instance().triggerEvent(getContext(), CtfConstants.EVENT_EXAM_CTF_APPLICABLE, mapScriptable);
                break;
            }

        }
    }

    /**
     * Asks the host, through EVENT_SWITCH_TAB_TO_CTF, to switch to the certificate tab for this
     * object.
     */
    private void judgeCourseApplicable() {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("object_id", objectId);
        AppFactory.instance().triggerEvent(getContext(), CtfConstants.EVENT_SWITCH_TAB_TO_CTF, mapScriptable);

    }

    /**
     * With one certificate, the title is pre-text + name + end-text, and only the name is
     * coloured. The span runs from part1.length() to content.length() - part3.length(); for
     * example, lengths 5, 4 and 3 colour characters 5 to 9. Positive in course mode with one
     * certificate fetches its detail and opens the claim screen. With more certificates it
     * switches tabs, and outside course mode it fires the exam event. Cancel and the negative
     * button only dismiss.
     */
    private void showCtfApplyConfirmDialog(final int applicableCount, final CertificateMini certificateMini) {
        SpannableStringBuilder ssb;

        if (applicableCount == 1) {

            String part1 = getString(R.string.ele_ctf_dialog_notice_one_pre);
            String part3 = getString(R.string.ele_ctf_dialog_notice_one_end);
            String content = part1 + certificateMini.name + part3;
            ssb = new SpannableStringBuilder(content);

            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color3)),
                    part1.length(), content.length() - part3.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            ssb = new SpannableStringBuilder(getString(R.string.ele_ctf_dialog_notice_multi));
        }

        new MaterialDialog.Builder(getActivity())
                .title(ssb)
                .negativeText(getString(R.string.ele_ctf_dialog_notice_cancel))
                .positiveText(getString(R.string.ele_ctf_dialog_notice_ok))
                .titleColor(getResources().getColor(R.color.color4))
                .backgroundColor(getResources().getColor(R.color.ele_ctf_color_7))
                .positiveColor(getResources().getColor(R.color.ele_ctf_color_14))
                .negativeColor(getResources().getColor(R.color.ele_ctf_color_14))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Logger.i(TAG, "showConfirmInfoDialog onPositive...");
                        if (mode == CtfConstants.MODE_COURSE) {
                            if (applicableCount == 1) {
                                //获取并直接跳转申领
                                getCtfDetailFromService(certificateMini.id);
                            }else {
                                //跳转到课程
                                judgeCourseApplicable();
                            }
                        } else {
                            // 触发事件书证书是和申领状态
                            judgeExamApplicable();
                        }
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.i(TAG, "showConfirmInfoDialog onCancel...");
                    }
                })
                .show();
    }

    /**
     * 展示证书申领通知dialog
     */
    @Deprecated
    private void showCtfApplyConfirmDialog(final int dialogType, final CertificateMini certificateMini, final List<String> ids) {
        // Same positive-button decision as the MaterialDialog version, with dialogType 1 taking
        // the single-certificate path. It is shown through ViewUtil.safeShowDialogFragment, tagged
        // with the dialog's simple class name.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                CtfApplyConfirmDialog dialog = new CtfApplyConfirmDialog();
                dialog.setmDialogType(dialogType);
                dialog.setmCertificateMini(certificateMini);
                dialog.setOnClickListener(new CtfApplyConfirmDialog.OnClickListener() {
                    @Override
                    public void onLeftBtnClick() {
                        Logger.i(TAG, "onLeftBtnClick");
                    }

                    @Override
                    public void onRightBtnClick() {
                        Logger.i(TAG, "onRightBtnClick");
                        if (mode == CtfConstants.MODE_COURSE) {
                            if (dialogType == 1) {
                                //获取并直接跳转申领
                                getCtfDetailFromService(certificateMini.id);
                            }else {
                                //跳转到课程
                                judgeCourseApplicable();
                            }
                        } else {
                            // 触发事件书证书是和申领状态
                            judgeExamApplicable();
                        }

                    }
                });
                return dialog;
            }
        }, CtfApplyConfirmDialog.class.getSimpleName());


    }

    /**
     * Covers the content with the loading view while the detail is fetched, and restores the
     * content on success and on error alike. Only a non-null detail opens CertificateApplyActivity
     * with the detail as a serializable extra; an error shows the throwable's text.
     */
    private void getCtfDetailFromService(String ctfId) {
        stateViewManager.showLoading();
        getClienApi().getCertificateDetail(ctfId)
                .compose(this.<CertificateDetailVo>applyIoSchedulers())
                .subscribe(new Action1<CertificateDetailVo>() {
                    @Override
                    public void call(CertificateDetailVo certificateDetailVo) {
                        if (certificateDetailVo != null) {
                            Intent intent = new Intent(getActivity(), CertificateApplyActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("certificate_detail_vo", certificateDetailVo);
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        }
                        stateViewManager.showContent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stateViewManager.showContent();
                        showMessage(throwable.toString());
                    }
                });
    }

    /**
     * 展示可申领证书的通知框
     */
    @Deprecated
    private void showNoticeFragment(final List<String> list) {
        // The positive button fires EVENT_SWITCH_TAB_TO_CTF. The neutral "never notify" button
        // passes the ids to CtfApplicableNoticeCache.updateCache, the same cache that
        // preExecShowCtfApplyConfirmDialog checks with hasNotice.
        new CommonConfirmDialogFragment.Builder(getFragmentManager())
                .setLayoutId(R.layout.ele_ctf_dialog_notice)
                .setMessage(R.string.ele_ctf_applicable_notice)
                .setPositiveButton(R.string.ele_ctf_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MapScriptable mapScriptable = new MapScriptable();
                        mapScriptable.put("object_id", objectId);
                        AppFactory.instance().triggerEvent(getContext(), CtfConstants.EVENT_SWITCH_TAB_TO_CTF, mapScriptable);
                    }
                })
                .setNegativeButton(R.string.ele_ctf_cancel, null)
                .setNeutralButton(R.string.ele_ctf_never_notify, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CtfApplicableNoticeCache.updateCache(list);
                    }
                })
                .build().show();
    }

    private void initViewPager(){
        // Uses the child fragment manager, since the pages are nested in this fragment; the
        // adapter starts with the initially empty list, and later loads replace it.
        mPageAdapter = new CerListPageAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(mPageAdapter);
    }

    /**
     * The button is wired into pages only by the next successful remoteData, so setting it after a
     * load has no effect until a reload.
     */
    public void setBottomButton(Button btn) {
        this.bottomBtn = btn;
    }

    private void bindBtnListener() {
        if (bottomBtn != null) {
            bottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //交给当前选中的fragment处理
                    int index = viewPager.getCurrentItem();
                    // Guards against an empty or out-of-date page list, for example a tap before
                    // any page exists.
                    if (index < 0 || index >= mFragments.size()) {
                        return;
                    }
                    CerDetailFragment item = mFragments.get(index);
                    if(item != null){
                        item.onBtnClick();
                    }
                }
            });
        }
    }

}
