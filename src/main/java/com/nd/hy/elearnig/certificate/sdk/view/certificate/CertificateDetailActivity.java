/*
 * Hosts a CertificateDetailFragment for one certificate id, which start puts in the launch intent
 * and the activity reads back into certificateId.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;

/**
 * 证书详情界面
 */

public class CertificateDetailActivity extends BaseSingleFragmentActivity<CertificateDetailFragment> {

    /**
     * Filled from the same key that start writes, then handed to the fragment.
     */
    @Restore("certificate_id")
    private String certificateId;

    @Override
    protected CertificateDetailFragment onCreateFragment() {
        return CertificateDetailFragment.newInstance(certificateId);
    }



    /**
     * Puts the id as a Serializable under certificate_id, the key the restored field reads.
     */
    public static void start(Context context, String certificateId) {
        Intent intent = new Intent(context, CertificateDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("certificate_id", certificateId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
