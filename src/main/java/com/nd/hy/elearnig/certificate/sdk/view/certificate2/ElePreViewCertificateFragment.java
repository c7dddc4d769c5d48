package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.os.Bundle;
import android.webkit.WebView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.UserCertificateView;

import rx.functions.Action1;

/**
 * Shows the certificate the server would issue for an application before it is sent.
 */
public class ElePreViewCertificateFragment extends BaseFragment {

    private static final String USER_CTF_POST_INFO = "userCtfPostInfo";

    private WebView mWebView;

    public static ElePreViewCertificateFragment newInstance(UsercertificatepostVo usercertificatepostVo) {
        ElePreViewCertificateFragment fragment = new ElePreViewCertificateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_CTF_POST_INFO, usercertificatepostVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_fragment_preview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mWebView = findViewCall(R.id.wv_ctf_preview);
        UsercertificatepostVo post = (UsercertificatepostVo) getArguments().getSerializable(USER_CTF_POST_INFO);
        getClienApi().previewCertificate(post.getCertificateId(), post.getRealName(), post.getIdCard(), post.getPhotoId())
                .compose(this.<UserCertificateView>applyIoSchedulers())
                .subscribe(new Action1<UserCertificateView>() {
                    @Override
                    public void call(UserCertificateView view) {
                        mWebView.loadDataWithBaseURL(null, view.getHtml(), "text/html", "UTF-8", null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }
}
