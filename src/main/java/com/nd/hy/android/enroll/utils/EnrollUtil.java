package com.nd.hy.android.enroll.utils;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.enroll.model.EnrollEntranceInfo;
import com.nd.hy.android.enroll.model.SettingFile;

import java.util.List;

/**
 * 报名工具: the enrolment button of a unit, and the files a voucher refers to.
 */
public class EnrollUtil {

    /**
     * @return the address of the file with the id, or null when no file has it
     */
    public static String getUrl(String id, List<SettingFile> settingFiles) {
        if (id != null && settingFiles != null) {
            for (SettingFile settingFile : settingFiles) {
                if (id.equals(settingFile.getId())) {
                    return settingFile.getUrl();
                }
            }
        }
        return null;
    }

    /**
     * Shows the user's enrolment state on the button. A signed-out user is asked to sign in; an
     * open enrolment, a form still to fill and an enrolment already made open the enrolment page
     * (the last only to show it); the other states can't be acted on.
     */
    public static void refreshBtn(final Fragment fragment, EnrollEntranceInfo enrollEntranceInfo, final String unitId, final int type, Button button) {
        int textRes;
        View.OnClickListener onClickListener = null;
        switch (enrollEntranceInfo.getStatus()) {
            case EnrollEntranceInfo.STATUS_UNLOGIN:
                textRes = enrollText(type);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EnrollLoginValidateUtil.showLoginDialog(fragment.getFragmentManager());
                    }
                };
                break;
            case EnrollEntranceInfo.STATUS_CAN_ENROLL:
                textRes = enrollText(type);
                onClickListener = enrollPage(unitId, false, type);
                break;
            case EnrollEntranceInfo.STATUS_PENDING_ENROLL_FORM:
                textRes = R.string.e_enroll_status_fill_form;
                onClickListener = enrollPage(unitId, false, type);
                break;
            case EnrollEntranceInfo.STATUS_ALEADY_ENROLLED:
                textRes = R.string.e_enroll_status_enrolled;
                onClickListener = enrollPage(unitId, true, type);
                break;
            case EnrollEntranceInfo.STATUS_NOT_START:
                textRes = R.string.e_enroll_status_not_start;
                break;
            case EnrollEntranceInfo.STATUS_ENROLL_IS_END:
                textRes = R.string.e_enroll_status_end;
                break;
            case EnrollEntranceInfo.STATUS_PENDING_AUDIT:
                textRes = R.string.e_enroll_status_pending_audit;
                break;
            case EnrollEntranceInfo.STATUS_NEED_PAY:
                textRes = R.string.e_enroll_waiting_pay;
                break;
            case EnrollEntranceInfo.STATUS_QUOTA_IS_FULL:
                textRes = R.string.e_enroll_status_full;
                break;
            default:
                textRes = R.string.e_enroll_audit_refuse;
                break;
        }
        button.setText(textRes);
        button.setEnabled(onClickListener != null);
        button.setOnClickListener(onClickListener);
    }

    private static int enrollText(int type) {
        return type == EnrollLaunchUtil.TYPE_APPOINTMENT ? R.string.e_enroll_appointment : R.string.e_enroll_enroll;
    }

    private static View.OnClickListener enrollPage(final String unitId, final boolean isJustShow, final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnrollLaunchUtil.startEnrollActivity(v.getContext(), unitId, isJustShow, type);
            }
        };
    }
}
