package com.nd.hy.android.enroll.utils;

import android.content.Context;
import android.content.Intent;

import com.nd.hy.android.enroll.BundleKey;
import com.nd.hy.android.enroll.activity.EnrollActivity;
import com.nd.hy.android.enroll.activity.EnrollmentsActivity;
import com.nd.hy.android.enroll.fragment.EnrollCheckBoxChangeFragment;
import com.nd.hy.android.enroll.fragment.EnrollRadioChangeFragment;
import com.nd.hy.android.enroll.fragment.EnrollResultFragment;
import com.nd.hy.android.enroll.model.EnrollFormItem;
import com.nd.hy.android.enroll.model.UserEnroll;

/**
 * Opens the steps of an enrolment: its form, its result, and the choices of a form item.
 */
public class StartActivityUtil {

    public static void gotoEnrollForms(Context context, String unitId, int type) {
        gotoEnrollForms(context, unitId, null, false, type);
    }

    public static void gotoEnrollForms(Context context, String unitId, UserEnroll userEnroll, boolean isJustShow, int type) {
        Intent intent = new Intent(context, EnrollmentsActivity.class);
        intent.putExtra(BundleKey.UNIT_ID, unitId);
        intent.putExtra(BundleKey.KEY_USER_ENROLL, userEnroll);
        intent.putExtra(BundleKey.IS_JUST_SHOW, isJustShow);
        intent.putExtra(BundleKey.TYPE, type);
        context.startActivity(intent);
    }

    public static void gotoEnrollResult(Context context, UserEnroll userEnroll, int type) {
        Intent intent = getStepIntent(context, EnrollResultFragment.class);
        intent.putExtra(BundleKey.KEY_USER_ENROLL, userEnroll);
        intent.putExtra(BundleKey.TYPE, type);
        context.startActivity(intent);
    }

    public static void gotoEnrollRadioChange(Context context, EnrollFormItem enrollFormItem, boolean isJustShow) {
        context.startActivity(getFormItemIntent(context, EnrollRadioChangeFragment.class, enrollFormItem, isJustShow));
    }

    public static void gotoEnrollCheckBoxChange(Context context, EnrollFormItem enrollFormItem, boolean isJustShow) {
        context.startActivity(getFormItemIntent(context, EnrollCheckBoxChangeFragment.class, enrollFormItem, isJustShow));
    }

    private static Intent getFormItemIntent(Context context, Class<?> fragmentClass, EnrollFormItem enrollFormItem, boolean isJustShow) {
        Intent intent = getStepIntent(context, fragmentClass);
        intent.putExtra(BundleKey.KEY_FORM_ITEM, enrollFormItem);
        intent.putExtra(BundleKey.IS_JUST_SHOW, isJustShow);
        return intent;
    }

    private static Intent getStepIntent(Context context, Class<?> fragmentClass) {
        return new Intent(context, EnrollActivity.class).putExtra(EnrollActivity.KEY_FRAGMENT, fragmentClass.getName());
    }
}
