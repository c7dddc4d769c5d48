/*
 * Edits a single question for a ParamQ. updateView caps the field at 60 characters, restores any
 * saved question and attaches a watcher that stores the trimmed text, and validate rejects an
 * empty stored question with a toast.
 */
package com.nd.module_im.group.views.groupJoin.param.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.views.groupJoin.param.ParamBaseView;
import com.nd.module_im.group.views.groupJoin.param.SimpleTextWatcher;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamQ;

public class ParamQuestionView extends ParamBaseView {
    private ParamQ questionParam;

    private EditText questionInput;

    public ParamQuestionView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean validate() {
        if (questionParam != null) {
            if (TextUtils.isEmpty(questionParam.getQuestion())) {
                ToastUtils.display(context, R.string.im_chat_group_join_question_empty);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.im_chat_white));
        setOrientation(HORIZONTAL);

        inflater.inflate(R.layout.im_chat_list_item_group_join_param_question, this, true);

        questionInput = (EditText) findViewById(R.id.et_question);
    }

    @Override
    protected void updateView() {
        if (param instanceof ParamQ) {
            questionParam = (ParamQ) param;

            // Caps the question at 60 characters as the user types.
            questionInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(60)});

            // Only a non-empty saved question is written, which leaves the field's hint in place
            // otherwise.
            if (!TextUtils.isEmpty(questionParam.getQuestion())) {
                questionInput.setText(questionParam.getQuestion());
            }

            questionInput.addTextChangedListener(new SimpleTextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimming makes spaces alone count as no question.
                    questionParam.setQuestion(s.toString().trim());
                }
            });
        }
    }
}
