/*
 * Hosts an ElePreViewCertificateFragment for one UsercertificatepostVo. startActivity puts the
 * object into the intent under USER_CTF_POST_INFO, the base activity restores it into
 * mUsercertificatepostVo by the same key, and onCreateFragment hands it on.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;

public class ElePreViewCertificateActivity extends BaseSingleFragmentActivity<ElePreViewCertificateFragment> {
    private static final String USER_CTF_POST_INFO = "userCtfPostInfo";

    public static void startActivity(Context context, UsercertificatepostVo usercertificatepostVo) {
        Intent intent = new Intent(context, ElePreViewCertificateActivity.class);
        // This putExtra overload compiles only because UsercertificatepostVo is Serializable or
        // Parcelable, so the object travels as an intent extra.
        intent.putExtra(USER_CTF_POST_INFO, usercertificatepostVo);
        context.startActivity(intent);
    }

    @Restore(USER_CTF_POST_INFO)
    private UsercertificatepostVo mUsercertificatepostVo;

    @Override
    protected ElePreViewCertificateFragment onCreateFragment() {
        return ElePreViewCertificateFragment.newInstance(mUsercertificatepostVo);
    }

}
