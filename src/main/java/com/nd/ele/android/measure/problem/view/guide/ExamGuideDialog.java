package com.nd.ele.android.measure.problem.view.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.base.BasePbmDialogFragment;
import com.nd.hy.android.e.exam.center.main.utils.MeasureSharePreUtil;

/**
 * The guide shown on a user's first exam with a quiz answered in words: photos of the answer can
 * be added under it. Shown once on a device.
 */
public class ExamGuideDialog extends BasePbmDialogFragment {

    public static final String TAG = "ExamGuideDialog";

    public static boolean isFirstExam(Context context) {
        return MeasureSharePreUtil.getInstatce(context).getBoolean("HYEE_SP_KEY_FIRST_EXAM", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_dialog_fragment_loading_and_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        MeasureSharePreUtil.getInstatce(getActivity()).setValue("HYEE_SP_KEY_FIRST_EXAM", false);
        findView(R.id.tv_confirm_title).setVisibility(View.GONE);
        findView(R.id.tv_confirm_cancel).setVisibility(View.GONE);
        ((TextView) findView(R.id.tv_confirm_content)).setText(R.string.hyee_exam_guide_add_photo);
        TextView sure = findView(R.id.tv_confirm_sure);
        sure.setText(R.string.hyee_i_know);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
