/*
 * Shows a web page in a WebView, with a loading and failure panel around it. afterCreate finds the
 * views, picks the title by mHtmlType, then takes one of two paths. A non-blank restored mUrl is
 * loaded directly; otherwise the panel shows loading and remoteData fetches an HtmlAddressVo from
 * GetHtmlUrlStore. It then picks the certificate URL, or the goods URL with its id placeholder
 * filled from expressNumber. A failed fetch switches the panel to the failure text, and tapping
 * that text runs the fetch again.
 */
package com.nd.hy.elearnig.certificate.sdk.view.base.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.hy.elearnig.certificate.sdk.module.HtmlAddressVo;
import com.nd.hy.elearnig.certificate.sdk.store.GetHtmlUrlStore;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

public class EleWebViewFragment extends BaseFragment implements View.OnClickListener {
    private SimpleHeader mHeader;
    private WebView mWebView;
    boolean isNetWoriErr;
    ProgressBar mPbEmptyLoader;
    ImageView mIvStatus;
    /**
     * When this is non-blank, initData loads it directly and no remote lookup happens.
     */
    @Restore("key_url")
    private String mUrl;
    /**
     * Compared with the HtmlAddressVo type constants. It selects both the URL taken from the
     * fetched result and the header title.
     */
    @Restore("key_html_type")
    private String mHtmlType;
    /**
     * Used only for the goods type, to replace the id placeholder in the fetched URL.
     */
    @Restore("express_number")
    private String expressNumber;
    HtmlAddressVo mHtmlAddressVo;
    TextView mTvEmpty;
    RelativeLayout mVgEmptyContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_fragment_webview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData and initListener use the views and header that initView looks
        // up.
        initView();
        initData();
        initListener();
    }


    private void remoteData() {
        // Subscribes to the store result, wrapped by bindLifecycle. A null result leaves the
        // loading panel showing and loads nothing.
        bindLifecycle(GetHtmlUrlStore.get().getHtmlUrlStore()).subscribe(new Action1<HtmlAddressVo>() {
                                                                             @Override
                                                                             public void call(HtmlAddressVo htmlAddressVo) {
                                                                                 mHtmlAddressVo = htmlAddressVo;
                                                                                 if (mHtmlAddressVo != null) {
                                                                                     // If mHtmlType matches neither constant, mUrl keeps
                                                                                     // its earlier value, but the panel is still hidden
                                                                                     // and setView still runs.
                                                                                     if (HtmlAddressVo.CERTIFICATE_TYPE.equals(mHtmlType)) {
                                                                                         mUrl = mHtmlAddressVo.getCertificateUrl();
                                                                                     } else if (HtmlAddressVo.GOODS_TYPE.equals(mHtmlType)) {
                                                                                         mUrl = mHtmlAddressVo.getGoodsurl();
                                                                                         // Example: a goods URL ending in id=${id} with
                                                                                         // expressNumber 12345 becomes id=12345.
                                                                                         mUrl = mUrl.replace("${id}", expressNumber);
                                                                                     }
                                                                                     hideLoading();
                                                                                     setView();
                                                                                 }
                                                                             }
                                                                         }, new Action1<Throwable>() {
                                                                             @Override
                                                                             public void call(Throwable throwable) {
                                                                                 // The failure text set by showErr is exactly what
                                                                                 // onClick checks before it allows a retry.
                                                                                 showMessage(throwable.getMessage());
                                                                                 showErr(isNetWoriErr);
                                                                             }
                                                                         }
        );

    }

    private void initData() {
        // A blank URL, whether empty or whitespace, counts as missing and triggers the remote
        // fetch.
        if (StringUtil.isNotBlank(mUrl)) {
            setView();
        } else {
            showLoading();
            remoteData();
        }
    }

    private void initView() {
        mHeader = (SimpleHeader) findViewCall(R.id.simple_header);
        mWebView = (WebView) findViewCall(R.id.webView);
        mPbEmptyLoader = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        // Any type other than the certificate type, including null, gets the logistics title.
        if(HtmlAddressVo.CERTIFICATE_TYPE.equals(mHtmlType)){
            mHeader.setCenterText(getString(R.string.ele_ctf_certificate_qurey));
        }else{
            mHeader.setCenterText(getString(R.string.ele_ctf_logistics_info));
        }
    }

    private void initListener() {
        mHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The fragment itself handles taps on the status text; onClick decides whether a tap means
        // retry.
        mTvEmpty.setOnClickListener(this);
    }

    private void hideLoading() {
        // Guards against the fetch callback arriving after the fragment has left its activity or
        // before the views exist.
        if (getActivity() != null && mVgEmptyContainer != null) {
            mVgEmptyContainer.setVisibility(View.GONE);
        }
    }

    protected void showErr(boolean isNetWoriErr) {
        // Takes a non-null loader as a sign that initView ran, since the loader and the status
        // text are found together there. The parameter does not affect what is shown.
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
            mTvEmpty.setText(R.string.ele_ctf_load_fail1);
        }
    }

    private void showLoading() {
        if (mPbEmptyLoader != null) {
            mPbEmptyLoader.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.ele_ctf_loading_wait);
            // The status icon is hidden while loading; nothing shown here makes it visible again.
            mIvStatus.setVisibility(View.GONE);
        }
    }

    private void setView() {
        // Lets the remote callback call this safely when no URL was chosen.
        if (mUrl != null) {
            WebViewDelegate.target(mWebView)
                    .defaultSettings()
                    .setWebViewClient(new WebViewClient() {
                        // Loading the link in the same WebView and returning true keeps navigation
                        // inside this view instead of handing the URL to another app.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            mWebView.loadUrl(url);
                            return true;
                        }
                    })
                    .go(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // Retries only on a tap that is not a fast double click, on the status text, while the
        // fragment is attached and the text shows the failure message. Taps during loading are
        // ignored. The getActivity check comes before getResources, which needs an attached
        // fragment.
        if (!FastClickUtils.isFastDoubleClick() && v.getId() == R.id.tv_empty &&
                (mTvEmpty != null && getActivity() != null && getResources().getString(R.string.ele_ctf_load_fail1).equals(mTvEmpty.getText()))) {
            showLoading();
            remoteData();
        }
    }

    {
        // Never runs; only keeps a reference to the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
