/*
 * Launches the my-certificates screen: start sends a plain intent with no extras, and
 * onCreateFragment builds MyCertificateFragment through newInstance(true).
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

public class MyCertificateActivity extends BaseSingleFragmentActivity<MyCertificateFragment> {

    public MyCertificateActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected MyCertificateFragment onCreateFragment() {
        // This screen always passes true, and nothing from the intent changes that argument.
        return MyCertificateFragment.newInstance(true);
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, MyCertificateActivity.class);
        context.startActivity(intent);
    }


}
