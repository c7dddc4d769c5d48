package com.nd.hy.android.elearning.mystudy.view.enroll;

import android.os.Bundle;

/**
 * What can be done with an enrolment from the list of my enrolments: cancelling it, asked as
 * CancelEnrollConfirmDialogFragment asks it.
 */
public class EnrollOperationDialogFragment extends CancelEnrollConfirmDialogFragment {

    public static EnrollOperationDialogFragment newInstance(int enrollStatus, String unitId, int activeStatus) {
        EnrollOperationDialogFragment fragment = new EnrollOperationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("unit_id", unitId);
        bundle.putInt("enroll_status", enrollStatus);
        bundle.putInt("active_status", activeStatus);
        fragment.setArguments(bundle);
        return fragment;
    }
}
