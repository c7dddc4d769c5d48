/*
 * Shows one certificate's detail page and drives the apply, receive and share actions for it.
 * afterCreate binds the views first, because every other method reads those view fields; it then
 * sets up the header and the evaluation click, and loads the cached detail from
 * CertificateDetailVoStore. Each time the fragment resumes, it requests a fresh copy over the
 * network. Both results are written to mCertificateDetailVo, and showContent redraws the whole
 * page from it. The click listeners read that shared field when they fire, so they always act on
 * the most recently loaded detail.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.HtmlAddressVo;
import com.nd.hy.elearnig.certificate.sdk.store.CertificateDetailVoStore;
import com.nd.hy.elearnig.certificate.sdk.utils.AccessibilityUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.AreaInfoManager;
import com.nd.hy.elearnig.certificate.sdk.utils.BusinessComponentUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.adapter.ApplyConditionAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.base.webview.EleCtfWebViewActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.CertificateApplyActivity;
import com.nd.hy.elearnig.certificate.sdk.view.dialog.ReceiveConfirmDialog;
import com.nd.hy.elearnig.certificate.sdk.widget.CustomLinearLayoutManager;
import com.nd.hy.elearnig.certificate.sdk.widget.LoadingView;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 荣誉凭证详情Fragment
 */
public class CertificateDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The key matches the argument key that newInstance writes, and the store and status calls all
     * use this id.
     */
    @Restore("certificate_id")
    private String        certificateId;
    private TextView      mTvCertificateTitle;
    private TextView      mTvCertificateDescription;
    private SimpleHeader  mSimpleHeader;
    private ImageView     mIvCertificateLogo;
    // 申请条件相关
    private LinearLayout   mLlApplyConditionRoot;
    private RecyclerView   mRvApplyCondition;
    // 审核中控件引用
    private LinearLayout   mLlPendingRoot;
    private ImageView      mIvPendingStart;
    private View           mVPendingDivider;
    private ImageView      mIvPendingEnd;
    private TextView       mTvCenterTip;
    private TextView       mTvInfoPendingTip;
    private TextView       mTvExpressNumberTip;
    // 评价控件引用
    private RelativeLayout mRlEvaluation;
    private TextView       mTvEvaluationNumber;

    /**
     * The bottom button is reused by every status. Each showContent branch sets its text,
     * background, enabled state and, where it applies, its click listener.
     */
    private Button       mBtnApply;

    /**
     * Shown only for the apply-failed status. A failure with an empty rejected reason leaves this
     * row visible but hides its text.
     */
    private LinearLayout   mLlFailReasonRoot;
    private TextView       mTvFailReason;

    private LinearLayout mLlGenerateTime;
    private TextView     mTvGenerateTime;
    // 证书状态常量
    // 未领取，可申请
    public static final int CTF_STATUS_DID_NOT_GET_APPLIABLE = 0;
    // 未领取，不可申请
    public static final int CTF_STATUS_DID_NOT_GET_NOT_APPLIABLE = 1;
    // 审核中
    public static final int CTF_STATUS_PENDING = 2;
    // 申请成功
    public static final int CTF_STATUS_APPLY_SUCCESS = 3;
    // 申请失败
    public static final int CTF_STATUS_APPLY_FAILED = 4;
    // 已领取
    public static final int CTF_STATUS_HAS_GET = 5;

    private LoadingView loading;
    private WebView     mWebView;

    /**
     * Replaces the shared detail directly. showContent dereferences it without a null check, so it
     * must be non-null before showContent runs.
     */
    public void setCertificateDetailVo(CertificateDetailVo certificateDetailVo) {
        this.mCertificateDetailVo = certificateDetailVo;
    }

    /**
     * Null until the first store or network result arrives. The click listeners check it or depend
     * on showContent having run with it set.
     */
    CertificateDetailVo mCertificateDetailVo;


    public static CertificateDetailFragment newInstance(String certificateId) {
        CertificateDetailFragment fragment = new CertificateDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("certificate_id", certificateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_certificate_detail_fragement;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must come first, because the header, listener and content code all read the view fields
        // bound here.
        initView();
        // 加载地区信息
        AreaInfoManager.INSTANCE.loadAreaInfo();
        initHeader();
        initListener();
        loadLocalData();

    }

    /**
     * The null check lets a tap before any data has loaded do nothing, instead of reading the id
     * of a missing detail.
     */
    protected void initListener() {
        mRlEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCertificateDetailVo != null) {
                    // 跳转评价页面
                    EleEvaluationConfig.getInstance().setCanUserEvaluate(true);
                    BusinessComponentUtils.jumpToAppraise(getActivity(), mCertificateDetailVo.getCustomType(), mCertificateDetailVo.getId());
                }
            }
        });
    }

    /**
     * defer postpones the store call until subscription, so the lookup runs inside the composed
     * schedulers and not on the calling thread.
     */
    private void loadLocalData() {
        Observable.defer(new Func0<Observable<CertificateDetailVo>>() {
            @Override
            public Observable<CertificateDetailVo> call() {
                return CertificateDetailVoStore.get().bindList(certificateId);
            }
        }).compose(this.<CertificateDetailVo>applyIoSchedulers())
                .subscribe(new Action1<CertificateDetailVo>() {
                    @Override
                    public void call(CertificateDetailVo certificateDetailVo) {

                        // A null cached value is skipped, so the page waits for the network
                        // result. The activity check avoids drawing into a detached fragment.
                        if (certificateDetailVo != null && getActivity() != null) {
                            mCertificateDetailVo = certificateDetailVo;
                            showContent();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed cache read only hides the spinner; the remote request on resume
                        // can still fill the page.
                        throwable.printStackTrace();
                        if (loading != null && getActivity() != null)
                            loading.setVisibility(View.GONE);
                    }
                });
    }

    //获取html文本
    private String getHtmlData(String bodyHTML) {
        // The viewport meta and the img rule make images shrink to fit the screen width rather
        // than overflow it.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * 显示证书详情
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void showContent() {
        if (!TextUtils.isEmpty(mCertificateDetailVo.getHtml())) {
            // 如果荣誉详情的html不为空，则加载html
            // 注册一个WebViewClient，调用当前页面，监听页面中的Url点击事件
            WebViewDelegate.target(mWebView).defaultSettings().setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after loading the link here keeps navigation inside this
                    // WebView instead of handing the URL to another app.
                    mWebView.loadUrl(url);
                    return true;
                }
            });
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // TEXT_AUTOSIZING exists only from KitKat (API 19), so older devices fall back to
            // NORMAL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            // With a null base URL, relative links in the HTML have nothing to resolve against;
            // the empty history URL is what the back history records for this page.
            mWebView.loadDataWithBaseURL(null, getHtmlData(mCertificateDetailVo.getHtml()), "text/html", "utf-8", "");
            mWebView.setVisibility(View.VISIBLE);
            mIvCertificateLogo.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.GONE);
            mIvCertificateLogo.setVisibility(View.VISIBLE);
            //加载图片
            if (StringUtil.isNotBlank(mCertificateDetailVo.getPhotoUrl())) {
                Glide.with(getActivity()).
                        load(FixedEbpUrl.from(mCertificateDetailVo.getPhotoUrl())).
                        placeholder(R.drawable.ele_ctf_default_5).
                        into(mIvCertificateLogo);
            } else {
                // Loading an empty string still clears any earlier image and shows the placeholder
                // drawable.
                Glide.with(getActivity()).load("").
                        placeholder(R.drawable.ele_ctf_default_5).
                        into(mIvCertificateLogo);
            }
        }

        //名称
        mTvCertificateTitle.setText(mCertificateDetailVo.getName());

        //简介
        if (TextUtils.isEmpty(mCertificateDetailVo.getIntroduction())) {
            mTvCertificateDescription.setText(getResources().getString(R.string.ele_ctf_no_description));
        } else {
            mTvCertificateDescription.setText(mCertificateDetailVo.getIntroduction());
        }

        //评价信息
        mTvEvaluationNumber.setText(String.valueOf(mCertificateDetailVo.getAppraiseTotal()));

        if (mCertificateDetailVo.getStatus() == CTF_STATUS_DID_NOT_GET_APPLIABLE) {
            // 未领取，可申请
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.VISIBLE);
            mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_certificate_pending));
            mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
            mBtnApply.setEnabled(true);
            // Attaches the click that opens the apply screen. Without this call, the enabled
            // button would do nothing.
            applyCertificate();
        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_DID_NOT_GET_NOT_APPLIABLE) {
            // 未领取，不可申请
            mLlPendingRoot.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.VISIBLE);
            mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_certificate_pending));
            mBtnApply.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_5));
            // A disabled view does not dispatch clicks, so no listener is set for this status.
            mBtnApply.setEnabled(false);
            bindApplyCondition(mCertificateDetailVo);
        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_PENDING) {
            // 审核中
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlFailReasonRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.GONE);
            mTvInfoPendingTip.setVisibility(View.VISIBLE);
            mIvPendingStart.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_start_icon));
            mVPendingDivider.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_14));
            mIvPendingEnd.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_end_icon));
            mTvCenterTip.setText(getString(R.string.ele_ctf_certificate_pending));
            mTvInfoPendingTip.setText(getString(R.string.ele_ctf_see_ctf_text_3));
            mTvExpressNumberTip.setVisibility(View.GONE);
        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_APPLY_SUCCESS) {
            // 申请成功
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlFailReasonRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.VISIBLE);
            mTvExpressNumberTip.setVisibility(View.VISIBLE);
            mIvPendingStart.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_start_icon));
            mVPendingDivider.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_14));
            mIvPendingEnd.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_start_icon));
            mTvCenterTip.setText(getString(R.string.ele_ctf_certificate_applye_sucess));
            mTvInfoPendingTip.setVisibility(View.VISIBLE);
            mTvInfoPendingTip.setText(getString(R.string.ele_ctf_info_pending));

            // isEntity 0 means the certificate can be received at once, 1 waits on a shipment. Any
            // other value keeps the generic pending tip and leaves the button's text and listener
            // from before.
            if (mCertificateDetailVo.getIsEntity() == 0) {
                // 非实物
                mTvInfoPendingTip.setText(getString(R.string.ele_ctf_apply_sucess_tip));
                mTvExpressNumberTip.setVisibility(View.GONE);
                mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_receive_certificate));
                mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
                mBtnApply.setEnabled(true);
                receiveConfirm(getFragmentManager());
            } else if (mCertificateDetailVo.getIsEntity() == 1) {
                // 实物
                mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_confirm_receive));
                // 如果快递单号不为空，则显示"查看物流"
                if (!TextUtils.isEmpty(mCertificateDetailVo.getExpressNumber())) {
                    // 如果快递信息不为空，则显示这条信息，否则显示未发货信息
                    mTvInfoPendingTip.setText(String.format(getString(R.string.ele_ctf_apply_sucess_is_entity_tip), mCertificateDetailVo.getExpressName()));
                    mTvExpressNumberTip.setVisibility(View.VISIBLE);
                    String expressNumberTip = String.format(getString(R.string.ele_ctf_express_number_tip), mCertificateDetailVo.getExpressNumber());
                    SpannableString spanText = new SpannableString(expressNumberTip);
                    String language = getResources().getConfiguration().locale.getLanguage();
                    // The span offsets below are counted from the end of the formatted tracking
                    // number. With a 12-character number, the English span covers characters 32 to
                    // 53, the Arabic span 41 to 50 and the default span 23 to 27.
                    final int expressNumberLong = String.valueOf(mCertificateDetailVo.getExpressNumber()).length();
                    // setSpan throws if the range passes the end of the text. The catch logs that,
                    // and the tracking line is then shown without colour.
                    try {
                        // A language that is neither Chinese, English nor Arabic matches no inner
                        // branch and gets no colour.
                        if (!TextUtils.isEmpty(language) && !language.endsWith("zh")) {
                            if (language.endsWith("en")) {
                                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), expressNumberLong + 20, expressNumberLong + 20 + 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (language.endsWith("ar")) {
                                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), expressNumberLong + 29, expressNumberLong + 29 + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), expressNumberLong + 11, expressNumberLong + 11 + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        Ln.e(e.getMessage());
                    }

                    // Must be set here so that tapping the tracking line opens the logistics page
                    // for this number.
                    viewExpressInfo(mCertificateDetailVo.getExpressNumber());
                    mTvExpressNumberTip.setText(spanText);
                    mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
                    mBtnApply.setEnabled(true);
                    receiveConfirm(getFragmentManager());
                } else {
                    mTvExpressNumberTip.setVisibility(View.GONE);
                    mTvInfoPendingTip.setText(getString(R.string.ele_ctf_apply_sucess_not_send));
                    mBtnApply.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_5));
                    mBtnApply.setEnabled(false);
                }
            }
            // Sharing is offered only once the application has succeeded, here and in the has-get
            // branch.
            doShare();
        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_APPLY_FAILED) {
            // 申请失败
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.VISIBLE);
            mTvInfoPendingTip.setVisibility(View.GONE);
            mTvExpressNumberTip.setVisibility(View.GONE);
            mIvPendingStart.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_failed_start_icon));
            mVPendingDivider.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_16));
            mIvPendingEnd.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_end_icon));
            mTvCenterTip.setText(getString(R.string.ele_ctf_certificate_applye_failed));
            mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_repending));
            mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
            mBtnApply.setEnabled(true);
            // A failed application reuses the apply flow, so the button reopens the apply screen.
            applyCertificate();
            mLlFailReasonRoot.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mCertificateDetailVo.getRejectedReason())) {
                mTvFailReason.setVisibility(View.GONE);
            } else {
                mTvFailReason.setVisibility(View.VISIBLE);
                mTvFailReason.setText(mCertificateDetailVo.getRejectedReason());
            }
        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_HAS_GET) {
            // 已领取
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.GONE);
            doShare();
            if (!TextUtils.isEmpty(mCertificateDetailVo.getGenerateTime())) {
                // Only called for a non-empty generate time, which keeps showGenerateTime from
                // receiving an empty string.
                showGenerateTime();
            }
        }

        // Hides the spinner half a second after drawing. The activity check is needed because the
        // fragment may have been detached during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading != null && getActivity() != null)
                    loading.setVisibility(View.GONE);
            }
        }, 500);
    }

    // 显示颁证时间条目
    private void showGenerateTime() {
        mLlGenerateTime.setVisibility(View.VISIBLE);
        // Only the first ten characters are shown, and the string must have at least ten of them.
        mTvGenerateTime.setText(mCertificateDetailVo.getGenerateTime().substring(0,10));
    }

    // 确认收货
    private void receiveConfirm(final FragmentManager fm) {
        // The FragmentManager is captured now and used on each click. The dialog tag is the
        // class's simple name.
        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ReceiveConfirmDialog dialog = ReceiveConfirmDialog.newInstance();
                        // Confirming is the only path to alterCertificateStatus in this fragment.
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
        });
    }

    //分享
    private void doShare() {
        // The header's right button starts hidden in this page's flow and is made visible here.
        mSimpleHeader.getmBtnRight().setVisibility(View.VISIBLE);
        mSimpleHeader.bindRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and photo are read at click time, so a share after a refresh uses the
                // latest detail.
                String shareContent = String.format(getString(R.string.ele_ctf_share_content), mCertificateDetailVo.getName());
                BusinessComponentUtils.doShare(getActivity(), mCertificateDetailVo.getName(), shareContent, mCertificateDetailVo.getPhotoUrl(), mCertificateDetailVo.getId());
            }
        });
    }

    //跳转到物流界面
    private void viewExpressInfo(final String expressNum) {
        mTvExpressNumberTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GOODS_TYPE together with the express number tells the web activity which
                // logistics page to open.
                Intent intent = new Intent(getActivity(), EleCtfWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_html_type", HtmlAddressVo.GOODS_TYPE);
                bundle.putSerializable("express_number", expressNum);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    //展开申请条件
    private void bindApplyCondition(CertificateDetailVo certificateDetailVo) {
        // A null list and an empty list are handled alike: both the list and its section are
        // hidden.
        if (certificateDetailVo.getApplyConditionList() == null || certificateDetailVo.getApplyConditionList().size() == 0) {
            mRvApplyCondition.setVisibility(View.GONE);
            mLlApplyConditionRoot.setVisibility(View.GONE);
            return;
        }

        mLlApplyConditionRoot.setVisibility(View.VISIBLE);
        //创建线性布局管理器
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        //创建数据适配器
        ApplyConditionAdapter adapter = new ApplyConditionAdapter(getActivity(), certificateDetailVo.getApplyConditionList());
        mRvApplyCondition.setLayoutManager(layoutManager);
        mRvApplyCondition.setVisibility(View.VISIBLE);
        // setHasFixedSize lets the list skip a full relayout when adapter content changes without
        // changing its size.
        mRvApplyCondition.setHasFixedSize(true);
        mRvApplyCondition.setAdapter(adapter);
    }

    private void initHeader() {
        // Marks the left header view as a Button for accessibility services, so it is announced as
        // one.
        AccessibilityUtils.changeAccessibilityType(mSimpleHeader.getLeftView(), Button.class.getName());
        // The back action finishes the whole host activity, not just this fragment.
        mSimpleHeader.bindLeftView((String) null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // 设置头部标题
        mSimpleHeader.setCenterText(getString(R.string.ele_ctf_certificate_detial));
    }

    //获取view
    private void initView() {
        // 顶部
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.mHeaderView);

        // 证书
        mIvCertificateLogo = (ImageView) findViewCall(R.id.iv_ctf_logo);
        mTvCertificateTitle = (TextView) findViewCall(R.id.tv_ctf_title);
        mTvCertificateDescription = (TextView) findViewCall(R.id.tv_ctf_description);

        // 申请条件
        mLlApplyConditionRoot = (LinearLayout) findViewCall(R.id.ll_ctf_detail_apply_condition_root);
        mRvApplyCondition = (RecyclerView) findViewCall(R.id.rv_ctf_detail_apply_condition);

        // 审核中领取状态
        mLlPendingRoot = (LinearLayout) findViewCall(R.id.ll_peding_root);
        mIvPendingStart = (ImageView) findViewCall(R.id.iv_pending_start);
        mVPendingDivider = (View) findViewCall(R.id.v_pending_divider);
        mIvPendingEnd = (ImageView) findViewCall(R.id.iv_pending_end);
        mTvCenterTip = (TextView) findViewCall(R.id.tv_pending_center_tip);
        mTvInfoPendingTip = (TextView) findViewCall(R.id.tv_info_pending_tip);
        mTvExpressNumberTip = (TextView) findViewCall(R.id.tv_express_number_tip);

        // 用户评价
        mRlEvaluation = (RelativeLayout) findViewCall(R.id.rl_evaluation);
        mTvEvaluationNumber = (TextView) findViewCall(R.id.tv_evaluation_number);

        // 申请或是领取按钮
        mBtnApply = (Button) findViewCall(R.id.btn_apply);


        // 申请失败原因
        mLlFailReasonRoot = (LinearLayout) findViewCall(R.id.ll_fail_reason_root);
        mTvFailReason = (TextView) findViewCall(R.id.tv_failed_reason);

        // 加载控件
        loading = (LoadingView) findViewCall(R.id.ele_ctf_detail_lv);


        mWebView = (WebView) findViewCall(R.id.webView);


        mLlGenerateTime = (LinearLayout) findViewCall(R.id.ll_ctf_generate_time_root);
        mTvGenerateTime = (TextView) findViewCall(R.id.tv_generate_tim);
    }

    // 从网络获取数据
    private void requestRemoteData() {
        CertificateDetailVoStore.get().getCertificateDetail(certificateId)
                .compose(this.<CertificateDetailVo>applyIoSchedulers())
                .subscribe(new Action1<CertificateDetailVo>() {
                    @Override
                    public void call(CertificateDetailVo certificateDetailVo) {
                        // A null result leaves the field and the page as they were; only a
                        // non-null result is stored and redrawn.
                        if (getActivity() != null) {
                            if (certificateDetailVo != null) {
                                mCertificateDetailVo = certificateDetailVo;
                                showContent();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are shown only while the fragment is still attached, which avoids
                        // calling UI methods on a detached fragment.
                        if (loading != null && getActivity() != null) {
                            loading.setVisibility(View.GONE);
                            showMessage(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        requestRemoteData();
    }


    @Override
    public void onClick(View v) {
    }

    //申请操作
    public void applyCertificate() {
        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-click guard stops a double tap from opening two apply screens.
                if (!FastClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), CertificateApplyActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole detail object is passed along, so the apply screen works from the
                    // data shown here rather than refetching it.
                    bundle.putSerializable("certificate_detail_vo", mCertificateDetailVo);
                    bundle.putInt("start_activity_from", 1);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    //修改证书状态为已领取
    public void alterCertificateStatus() {
        // Callbacks run on the main thread, because both the success path (a refresh that redraws)
        // and the error toast touch the UI.
        getClienApi().alterCertificateStatus(certificateId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The response body is ignored; the page learns the new status by fetching
                        // the detail again.
                        requestRemoteData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a message is shown, and the page keeps its current
                        // status and button.
                        showMessage(getString(R.string.ele_ctf_receive_failed));
                    }
                });
    }
}
