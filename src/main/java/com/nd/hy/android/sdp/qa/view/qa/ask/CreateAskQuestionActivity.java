/*
 * Hosts CreateQuestionFragment in a single-fragment activity, either to post a new question or to
 * edit an existing one. Both launch overloads put a CreateQuestionVo into the extras under
 * "create_question_vo", and the @Restore field reads it back. Only the three-argument overload
 * also writes "is_alter_question", and onCreateFragment uses that flag to choose the fragment
 * factory.
 */
package com.nd.hy.android.sdp.qa.view.qa.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.SdkComponent;
import com.nd.hy.android.sdp.qa.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;

/**
 * 发布问题或修改问题
 */
public class CreateAskQuestionActivity extends BaseSingleFragmentActivity {

    @Restore("create_question_vo")
    private CreateQuestionVo createQuestionVo;
    @Restore("is_alter_question")
    private boolean isAlterQuestion = false;

    public CreateAskQuestionActivity() {
    }

    public static void launch(Context context, CreateQuestionVo createQuestionVo) {
        // The SDK is initialised on first use, before the activity starts.
        if (!SdkComponent.sHasInit) {
            SdkComponent.init();
        }
        Intent intent = new Intent(context, CreateAskQuestionActivity.class);
        Bundle       bundle = new Bundle();
        bundle.putSerializable("create_question_vo", createQuestionVo);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 修改提问内容 */
    public static void launch(Context context, CreateQuestionVo createQuestionVo, boolean isAlterQuestion) {
        // Unlike the two-argument overload, this one neither initialises the SDK nor adds
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, CreateAskQuestionActivity.class);
        Bundle       bundle = new Bundle();
        bundle.putSerializable("create_question_vo", createQuestionVo);
        bundle.putBoolean("is_alter_question", isAlterQuestion);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override protected Fragment onCreateFragment() {
        // When the flag is true, the editing factory receives the flag. Otherwise the one-argument
        // factory used for new questions is called.
        return isAlterQuestion ? CreateQuestionFragment.newInstance(createQuestionVo, isAlterQuestion)
                               : CreateQuestionFragment.newInstance(createQuestionVo);
    }

    @Override protected void afterCreate(Bundle savedInstanceState) {
    }

}
