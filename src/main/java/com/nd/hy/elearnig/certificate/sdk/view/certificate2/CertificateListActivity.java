/*
 * Hosts a single CertificateListFragment for one object id. start puts the id into the launching
 * intent under "object_id", the base activity restores it into objectid by that same key, and
 * onCreateFragment passes it on.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;

public class CertificateListActivity extends BaseSingleFragmentActivity<CertificateListFragment> {

    @Restore("object_id")
    private String objectid;

    public static void start(Context context, String objectid) {
        Intent intent = new Intent(context, CertificateListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("object_id", objectid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected CertificateListFragment onCreateFragment() {
        // Passes only the id, so the fragment always opens in course mode.
        return CertificateListFragment.newInstance(objectid);
    }
}
