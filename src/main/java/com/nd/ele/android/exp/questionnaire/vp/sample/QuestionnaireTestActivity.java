/*
 * Test screen that reads a questionnaire id from a text field and, when the button is pressed,
 * opens the questionnaire preparation page through a component URI carrying that id, or shows a
 * short toast when the field is empty.
 */
package com.nd.ele.android.exp.questionnaire.vp.sample;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseActivity;

public class QuestionnaireTestActivity extends QuestionnaireBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_questionnaire_activity_test;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        final EditText etQuestionnaireId = findView(R.id.et_questionnaire_id);

        findView(R.id.btn_questionnaire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String questionnaireId = etQuestionnaireId.getText().toString();
                // TextUtils.isEmpty treats both null and zero-length text as empty, so an empty
                // field never builds a URI; whitespace-only input is not trimmed and is sent as
                // the id.
                if (!TextUtils.isEmpty(questionnaireId)) {
                    ExpGoPageHelper.goPage(QuestionnaireTestActivity.this, "cmp://com.nd.sdp.component.elearning-exam-player/questionnaire_prepare?questionnaire_id="+questionnaireId);
                } else {
                    Toast.makeText(QuestionnaireTestActivity.this, "请输入问卷id", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
