/*
 * Provides a manual launcher screen. Each button reads its inputs when clicked, or uses ids fixed
 * in the code. It either builds a cmp URI string and passes it to ELessonGoPageUtil.goPage, or
 * builds an EvaluationDetailConfig and passes it to EvaluationDetailActivity.launch.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.evaluation.EvaluationDetailActivity;
import com.nd.hy.android.lesson.evaluation.EvaluationDetailConfig;

public class ELessonTestFragment extends BaseCourseFragment {

    private EditText etLessonId;
    private Button btnIntoLesson;
    private Button btnCmp;
    private EditText et1, et2, et3, et4;

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_test;
    }


    @Override
    protected void onFirstCreate(Bundle bundle) {
        // All views are looked up once here; the listeners read their text only when clicked, so
        // edits made later are picked up.
        etLessonId = (EditText) findViewCall(R.id.e_lesson_lesson_id);
        et1 = (EditText) findViewCall(R.id.e_lesson_cmp_param1);
        et2 = (EditText) findViewCall(R.id.e_lesson_cmp_param2);
        et3 = (EditText) findViewCall(R.id.e_lesson_cmp_param3);
        et4 = (EditText) findViewCall(R.id.e_lesson_cmp_param4);
        btnIntoLesson = (Button) findViewCall(R.id.e_lesson_into_lesson);
        btnCmp = (Button) findViewCall(R.id.e_lesson_cmp);

        btnIntoLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed id is appended without encoding, so it must already be URI-safe. For
                // example, "abc" produces "...course?course_id=abc".
                String lessonId = etLessonId.getText().toString();
                StringBuffer stringBuffer = new StringBuffer("cmp://com.nd.sdp.component.elearning-businesscourse/course?");
                stringBuffer.append("course_id=" + lessonId);

                ELessonGoPageUtil.goPage(getContext(), stringBuffer.toString());
            }
        });

        this.<View>findViewCall(R.id.btn_offline_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lessonId = etLessonId.getText().toString();
                StringBuffer stringBuffer = new StringBuffer("cmp://com.nd.sdp.component.elearning-businesscourse/offline_course?");
                // The course id for this button is fixed in code rather than read from the input
                // field.
                stringBuffer.append("course_id=" + "f0520ee1-a773-4b5f-9403-aac0d2db3abe");

                ELessonGoPageUtil.goPage(getContext(), stringBuffer.toString());
            }
        });

        btnCmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer stringBuffer = new StringBuffer("cmp://com.nd.sdp.component.elearning-businesscourse/course?");
                // The four fields become query parameters in a fixed order. For example, inputs
                // c1, r1, k1 and 2 produce
                // "...course?cata_id=c1&resource_id=r1&course_id=k1&cata_type=2". Empty fields
                // still add their keys with empty values.
                stringBuffer.append("cata_id=" + et1.getText().toString())
                        .append("&resource_id=" + et2.getText().toString())
                        .append("&course_id=" + et3.getText().toString())
                        .append("&cata_type=" + et4.getText().toString());

                ELessonGoPageUtil.goPage(getContext(), stringBuffer.toString());
            }
        });

        //知识点记忆
        this.<View>findViewCall(R.id.btn_evaluation_memory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three evaluation buttons share the business course id, resource type 10 and
                // a null knowledge id; they differ only in resource and lesson ids.
                EvaluationDetailActivity.launch(getContext(), new EvaluationDetailConfig.Builder()
                        .setBusinessCourseId("eb029d5d-2889-4698-bb9e-5d9dc3885f39")
                        .setResourceId("b7e60ccc-0590-4b91-80f6-36247ad2ca89")
                        .setResourceType(10)
                        .setLessonId("ec101e0b-66b2-11e7-b97d-ecf4bbc51068")
                        .setKnowledgeId(null)
                        .build());
            }
        });

        //系列课
        this.<View>findViewCall(R.id.btn_evaluation_series).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same configuration as the button above, except for the resource and lesson ids.
                EvaluationDetailActivity.launch(getContext(), new EvaluationDetailConfig.Builder()
                        .setBusinessCourseId("eb029d5d-2889-4698-bb9e-5d9dc3885f39")
                        .setResourceId("aeb91cf7-bd96-4fe4-9378-b009beb76bd3")
                        .setResourceType(10)
                        .setLessonId("0ca253ca-66b3-11e7-b97d-ecf4bbc51068")
                        .setKnowledgeId(null)
                        .build());
            }
        });

        //一站式练习
        this.<View>findViewCall(R.id.btn_evaluation_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shared settings again, with this button's own resource and lesson ids.
                EvaluationDetailActivity.launch(getContext(), new EvaluationDetailConfig.Builder()
                        .setBusinessCourseId("eb029d5d-2889-4698-bb9e-5d9dc3885f39")
                        .setResourceId("f52d1a4e-fc7f-48bb-a97a-ee197f606e97")
                        .setResourceType(10)
                        .setLessonId("2f808e45-66b3-11e7-b97d-ecf4bbc51068")
                        .setKnowledgeId(null)
                        .build());
            }
        });

    }
}
