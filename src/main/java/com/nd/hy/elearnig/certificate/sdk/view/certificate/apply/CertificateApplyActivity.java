/*
 * Activity that hosts a fresh CertificateApplyFragment as its single fragment, built by
 * newInstance with no arguments.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;

public class CertificateApplyActivity extends BaseSingleFragmentActivity<CertificateApplyFragment> {
    
    public final static int START_ACTIVITY_FROM_CTF_DETAIL = 1;
    
    
    @Override
    protected CertificateApplyFragment onCreateFragment() {
        return CertificateApplyFragment.newInstance();
    }
}
