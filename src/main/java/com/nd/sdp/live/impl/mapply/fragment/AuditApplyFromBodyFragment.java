/*
 * Approval view of an activity application. Images and fields cannot be edited. The audit section
 * opens when the form is already audited or has a review with a non-empty audit id. The remind
 * list opens RemindPersonListActivity with the current remind users.
 */
package com.nd.sdp.live.impl.mapply.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.impl.mapply.ui.RemindPersonListActivity;

/**
 * 新活动申请审批页面
 */
public class AuditApplyFromBodyFragment extends BaseApplyFromBodyFragment{
    public AuditApplyFromBodyFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Uses the same Bundle keys as the other form body fragments, so code reading the arguments
     * works for all of them.
     */
    public static BaseApplyFromBodyFragment newInstance(final ApplyForm applyForm, final OrgConfigResp orgConfigResp){
        BaseApplyFromBodyFragment fragment = new AuditApplyFromBodyFragment();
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
     * Unlike the detail screen, isAduited() alone is enough: an audited form with no review still
     * opens the section, and an unaudited one needs a non-empty audit id.
     */
    @Override
    public boolean isAuditOpen() {
        boolean isOpen = false;
        if (getArguments().containsKey("BUNDLE_FROM_KEY")) {
            ApplyForm applyForm = (ApplyForm)getArguments().getSerializable("BUNDLE_FROM_KEY");
            if ((applyForm!= null) &&
                    (applyForm.isAduited() || ((applyForm.getReview() != null)
                            && !TextUtils.isEmpty(applyForm.getReview().getAudit_id())))) {
                isOpen = true;
            }
        }
        return isOpen;
    }

    @Override
    protected void selectRemindList() {
        RemindPersonListActivity.startThisActivity(act,remindUsers);
    }

}
