package com.nd.ele.android.live.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.live.view.base.BaseCourseDialogFragment;

/**
 * A warning with a title, a text, a confirm button and, when a text is given for it, a cancel
 * button; both buttons close it.
 */
public class CommonWarnDialog extends BaseCourseDialogFragment implements View.OnClickListener {

    private View.OnClickListener mPositiveListener;
    private IDismissListener mDismissListener;

    public static CommonWarnDialog newInstance(String title, String content, String negative, String positive) {
        CommonWarnDialog dialog = new CommonWarnDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("negative", negative);
        bundle.putString("positive", positive);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_live_dialog_common_warn;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        ((TextView) mRootView.findViewById(R.id.tv_title)).setText(bundle.getString("title"));
        ((TextView) mRootView.findViewById(R.id.tv_content)).setText(bundle.getString("content"));
        Button positive = (Button) mRootView.findViewById(R.id.btn_positive);
        positive.setText(bundle.getString("positive"));
        positive.setOnClickListener(this);
        Button negative = (Button) mRootView.findViewById(R.id.btn_negative);
        String negativeText = bundle.getString("negative");
        if (TextUtils.isEmpty(negativeText)) {
            negative.setVisibility(View.GONE);
        } else {
            negative.setText(negativeText);
            negative.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_positive && mPositiveListener != null) {
            mPositiveListener.onClick(v);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public void setOnPositiveListener(View.OnClickListener listener) {
        mPositiveListener = listener;
    }

    public interface IDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(IDismissListener listener) {
        mDismissListener = listener;
    }
}
