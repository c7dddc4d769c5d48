/*
 * Read-only detail view of an activity application. Images and fields cannot be edited. The audit
 * section opens only when the form carries a review with a non-empty audit id. The remind list
 * opens RemindPersonListActivity with the current remind users.
 */
package com.nd.sdp.live.impl.mapply.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.impl.mapply.ui.RemindPersonListActivity;

/**
 * 活动申请详情页面
 */
public class ApplyFromDetailBodyFragment extends BaseApplyFromBodyFragment{
    public ApplyFromDetailBodyFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Form and org config go into the arguments Bundle as Serializable values so they survive
     * fragment re-creation; isAuditOpen reads the form back by the same key.
     */
    public static BaseApplyFromBodyFragment newInstance(final ApplyForm applyForm, final OrgConfigResp orgConfigResp){
        BaseApplyFromBodyFragment fragment = new ApplyFromDetailBodyFragment();
        Bundle b = new Bundle();
        b.putSerializable("BUNDLE_FROM_KEY",applyForm);
        b.putSerializable("BUNDLE_ORG_CONFIG_KEY",orgConfigResp);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public boolean isImageAddable() {
        return false;
    }

    @Override
    public boolean isApplyEditable() {
        return false;
    }

    /**
     * A missing key, null form, null review or empty audit id each give false.
     */
    @Override
    public boolean isAuditOpen() {
        boolean isOpen = false;
        if (getArguments().containsKey("BUNDLE_FROM_KEY")) {
            ApplyForm applyForm = (ApplyForm)getArguments().getSerializable("BUNDLE_FROM_KEY");
            if ((applyForm!= null) &&
                    (applyForm.getReview() != null)
                    && !TextUtils.isEmpty(applyForm.getReview().getAudit_id())) {
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * Shows the remind users for viewing rather than opening a user picker as the edit screen
     * does.
     */
    @Override
    protected void selectRemindList() {
        RemindPersonListActivity.startThisActivity(act,remindUsers);
    }

}
