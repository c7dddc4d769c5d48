/*
 * Works out which departments the current user manages. It reads a rule string of department ids,
 * splits it, parses each id, expands the list with child departments through OrgLogic for the
 * current company, and stores the result on CurrentPeopleInfo. An empty rule or an empty split
 * leaves the stored ids unchanged. So does any exception, which is only printed.
 */
package com.nd.cloud.org.runnable;

import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.business.OrgLogic;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class CalcMgrDepartment implements Runnable {

    @Override
    public void run() {
        try {
            String rule = CloudPersonInfoBz.getDeptRules();

            if(TextUtils.isEmpty(rule)){
                return;
            }

            List<String> mgrDepartment;

            // The separator is a comma when the rule contains one and a pipe otherwise, so "12,15"
            // and "12|15" both give 12 and 15.
            if(rule.contains(",")) {
                mgrDepartment = OrgUtil.splitBy(CloudPersonInfoBz.getDeptRules(), ",");
            }else {
                mgrDepartment = OrgUtil.splitBy(CloudPersonInfoBz.getDeptRules(), "\\|");
            }

            if (mgrDepartment.size() == 0) {
                return;
            }

            List<Long> depIds = new ArrayList<>();

            for (String dep : mgrDepartment) {
                // A blank or non-numeric entry throws NumberFormatException here, which aborts the
                // whole calculation.
                depIds.add(Long.parseLong(dep));
            }

            // The expanded list of managed ids is computed from the current company id and the
            // parsed ids.
            List<Long> mgrDepIds = OrgLogic.queryChildDepartmentIds(CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).getCompanyId(), depIds);

            CurrentPeopleInfo.getInstance(AppFactory.instance().getApplicationContext()).setManageDepartmentIds(mgrDepIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
