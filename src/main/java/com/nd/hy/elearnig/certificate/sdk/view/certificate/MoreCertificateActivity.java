/*
 * Opens a single-fragment screen for the certificates of one type. start puts the type id and name
 * into the intent extras under "type_id" and "type_name". The typeId and typeName fields carry
 * @Restore with those same keys, and onCreateFragment passes them to MoreCertificateFragment.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseSingleFragmentActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * 查看更多
 * </P>
 */

public class MoreCertificateActivity extends BaseSingleFragmentActivity<MoreCertificateFragment> {

    @Restore(value = "type_id")
    private String typeId;

    @Restore(value = "type_name")
    private String typeName;

    public MoreCertificateActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected MoreCertificateFragment onCreateFragment() {
        return MoreCertificateFragment.newInstance(typeId, typeName);
    }

    /**
     * 跳转到查看更多界面
     *
     * @param context
     * @param typeId
     */
    public static void start(Context context, String typeId, String typeName) {
        Intent intent = new Intent(context, MoreCertificateActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable is used for plain strings here. These keys must stay identical to the
        // @Restore values in both this activity and the fragment.
        bundle.putSerializable("type_id", typeId);
        bundle.putSerializable("type_name", typeName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
