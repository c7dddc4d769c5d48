package com.nd.hy.android.sdp.qa.view.qa.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;

/**
 * The question's title, typed in a dialog; confirming hands it to the asking page.
 */
public class QuestionSearchDialogFragment extends BaseDialogFragment {
    public static final String TAG = QuestionSearchDialogFragment.class.getSimpleName();

    public interface OnConfirmListener {
        void onConfirm(String content);
    }

    @Restore("question_title")
    private String questionTitle;
    private OnConfirmListener mConfirmListener;

    public static QuestionSearchDialogFragment newInstance(String questionTitle) {
        QuestionSearchDialogFragment fragment = new QuestionSearchDialogFragment();
        Bundle args = new Bundle();
        args.putString("question_title", questionTitle);
        fragment.setArguments(args);
        return fragment;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        mConfirmListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_dialog_question_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        final EditText etTitle = (EditText) getView().findViewById(R.id.et_question_title);
        etTitle.setText(questionTitle);
        getView().findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onConfirm(etTitle.getText().toString().trim());
                }
                dismiss();
            }
        });
    }
}
