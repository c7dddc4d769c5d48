/*
 * Editing view for a new application. Images and fields are editable and the audit section is
 * always closed. Choosing remind persons calls SmartLiveSDPManager.queryUsers with the users
 * already picked, the host activity and request code 1800, so the result comes back tagged with
 * that code.
 */
package com.nd.sdp.live.impl.mapply.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.smartcan.appfactory.component.ICallBackListener;

/**
 * 新活动申请编辑页面
 */
public class SubmitApplyFromBodyFragment extends BaseApplyFromBodyFragment{
    public SubmitApplyFromBodyFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static BaseApplyFromBodyFragment newInstance(final ApplyForm applyForm, final OrgConfigResp orgConfigResp){
        BaseApplyFromBodyFragment fragment = new SubmitApplyFromBodyFragment();
        Bundle b = new Bundle();
        b.putSerializable("BUNDLE_FROM_KEY",applyForm);
        b.putSerializable("BUNDLE_ORG_CONFIG_KEY",orgConfigResp);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public boolean isImageAddable() {
        return true;
    }

    @Override
    public boolean isApplyEditable() {
        return true;
    }

    @Override
    public boolean isAuditOpen() {
        return false;
    }

    @Override
    protected void selectRemindList() {
        // Builds a comma-separated uid list with a trailing comma: users a and b give "a,b,", and
        // a null or empty list leaves it empty.
        StringBuffer checkUids = new StringBuffer();

        if (remindUsers != null && remindUsers.size() != 0) {
            for (String uid: remindUsers) {
                checkUids.append(uid).append(",");
            }
        }

        // Passes the localized title, an empty string, Integer.MAX_VALUE as text, "0", and the
        // preselected uids, in that order.
        SmartLiveSDPManager.instance.queryUsers(getResources().getString(R.string.ndl_apply_form_remind_person), "", String.valueOf(Integer.MAX_VALUE), "0", checkUids.toString(),  new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                // Code that tags this query's result when it is delivered back.
                return 1800;
            }

            @Override
            public Activity getActivityContext() {
                // The host activity held by the base class, used as the context for the query.
                return act;
            }
        });
    }

}
