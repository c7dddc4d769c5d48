/*
 * Hosts an AllCertificateFragment created with its header shown, and gives a static start method
 * that opens this screen from any context.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;

/**
 * 所有证书Activity
 */

public class AllCertificateActivity extends BaseSingleFragmentActivity<AllCertificateFragment> {

    @Override
    protected AllCertificateFragment onCreateFragment() {
        // Passing true makes the fragment show its own header bar.
        return AllCertificateFragment.newInstance(true);
    }

    public static void start(Context context){
        Intent intent = new Intent(context,AllCertificateActivity.class);
        context.startActivity(intent);
    }
}
