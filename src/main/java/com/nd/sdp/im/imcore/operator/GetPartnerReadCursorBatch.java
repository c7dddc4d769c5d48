package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;

import java.util.List;

/** Asks how far the partners of these conversations have read. */
public class GetPartnerReadCursorBatch extends BaseCoreAction {
    private final List<PartnerInfo> partners;

    public GetPartnerReadCursorBatch(Context context, List<PartnerInfo> partners) {
        super(context);
        this.partners = partners;
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.getPartnerReadCursorBatch(partners);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
