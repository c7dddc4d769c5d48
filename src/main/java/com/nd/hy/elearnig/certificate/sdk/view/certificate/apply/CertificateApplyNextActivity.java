/*
 * Deprecated activity that hosts a new CertificateApplyNextFragment as its single fragment,
 * created by newInstance with no arguments.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;

@Deprecated
public class CertificateApplyNextActivity extends BaseSingleFragmentActivity<CertificateApplyNextFragment> {
    
    @Override
    protected CertificateApplyNextFragment onCreateFragment() {
        return CertificateApplyNextFragment.newInstance();
    }
    
}
