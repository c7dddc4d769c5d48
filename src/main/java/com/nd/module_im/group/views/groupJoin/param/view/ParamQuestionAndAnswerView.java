/*
 * Edits a free-text question and its answer for a ParamQA. updateView limits both fields to 60
 * characters, restores saved values and attaches one watcher per field that writes the trimmed
 * text into the parameter. validate requires both stored values to be non-empty, checking the
 * question first.
 */
package com.nd.module_im.group.views.groupJoin.param.view;

import android.content.Context;
import android.support.annotation.NonNull;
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

import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamQA;

public class ParamQuestionAndAnswerView extends ParamBaseView {
    /**
     * Null until a ParamQA is bound; the watchers and validate read and write through it.
     */
    private ParamQA questionAnswerParam;

    private EditText questionInput;
    private EditText answerInput;

    public ParamQuestionAndAnswerView(@NonNull Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean validate() {
        if (questionAnswerParam != null) {
            if (TextUtils.isEmpty(questionAnswerParam.getQuestion())) {
                ToastUtils.display(context, R.string.im_chat_group_join_question_empty);
            } else if (TextUtils.isEmpty(questionAnswerParam.getAnswer())) {
                ToastUtils.display(context, R.string.im_chat_group_join_answer_empty);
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

        inflater.inflate(R.layout.im_chat_list_item_group_join_param_question_and_answer, this, true);

        questionInput = (EditText) findViewById(R.id.et_question);
        answerInput = (EditText) findViewById(R.id.et_answer);
    }

    @Override
    protected void updateView() {
        if (param instanceof ParamQA) {
            questionAnswerParam = (ParamQA) param;

            // Caps each field at 60 characters as the user types.
            questionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
            answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});

            // Empty saved values are skipped so the layout's hints stay visible.
            if (!TextUtils.isEmpty(questionAnswerParam.getQuestion())) {
                questionInput.setText(questionAnswerParam.getQuestion());
            }
            if (!TextUtils.isEmpty(questionAnswerParam.getAnswer())) {
                answerInput.setText(questionAnswerParam.getAnswer());
            }

            questionInput.addTextChangedListener(new SimpleTextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trimming on every edit means the parameter never holds leading or trailing
                    // spaces, for example "  why " is stored as "why", while the field still shows
                    // what was typed.
                    questionAnswerParam.setQuestion(s.toString().trim());
                }
            });

            answerInput.addTextChangedListener(new SimpleTextWatcher() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The answer is trimmed the same way, so an answer of only spaces is stored as
                    // empty and fails validate.
                    questionAnswerParam.setAnswer(s.toString().trim());
                }
            });
        }
    }
}
