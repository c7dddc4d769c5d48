package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.elearnig.certificate.sdk.utils.BusinessComponentUtils;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.model.CertificateMini;

/**
 * The share-certificate page: hands the certificate (title, text, picture) to the share component
 * and closes.
 */
public class EleShareCertificateActivity extends BaseActivity {

    private static final String KEY_CERTIFICATE = "certificate";

    public static void startActivity(Context context, CertificateMini mini) {
        Intent intent = new Intent(context, EleShareCertificateActivity.class);
        intent.putExtra(KEY_CERTIFICATE, mini);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        CertificateMini mini = (CertificateMini) getIntent().getSerializableExtra(KEY_CERTIFICATE);
        BusinessComponentUtils.doShare(this, mini.name, mini.description, mini.url, mini.id);
        finish();
    }
}
