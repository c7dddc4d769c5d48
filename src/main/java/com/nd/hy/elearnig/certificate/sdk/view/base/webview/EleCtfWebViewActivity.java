/*
 * Activity that hosts one EleWebViewFragment through BaseSingleFragmentActivity and adds no setup
 * of its own.
 */
package com.nd.hy.elearnig.certificate.sdk.view.base.webview;

import android.os.Bundle;

import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

public class EleCtfWebViewActivity extends BaseSingleFragmentActivity<EleWebViewFragment> {
    @Override
    protected EleWebViewFragment onCreateFragment() {
        // Called only when no fragment with the tag exists yet, so a restored fragment is reused
        // rather than replaced.
        return new EleWebViewFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    {
        // Never runs; only keeps a reference to the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
