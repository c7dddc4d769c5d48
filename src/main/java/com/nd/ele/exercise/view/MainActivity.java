package com.nd.ele.exercise.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.utils.ExerciseGopageUtil;

public class MainActivity extends Activity {

    /**
     * Kept as fields so the enter button's listener reads the text present at click time, not the
     * text present when onCreate ran.
     */
    private EditText etId;
    private EditText etTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before every findViewById below; without the inflated layout those lookups
        // return null and setOnClickListener throws.
        setContentView(R.layout.ele_exercise_activity_main);
        findViewById(R.id.btn_default_course_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String courseId = "99541784-5811-454d-93e0-cac902ba40fe";
                String courseTitle = "课程名称";
                enterExerciseFragment(courseId, courseTitle);
            }
        });

        findViewById(R.id.btn_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five %s slots fill in order as session_id, latest_time, course_id, tag_type
                // and tag_value, each with "1", giving
                // ...result?session_id=1&latest_time=1&course_id=1&tag_type=1&tag_value=1; the
                // values go in without Uri.encode.
                String cmp = String.format("cmp://com.nd.sdp.component.e-exercise-course/result?session_id=%s&latest_time=%s&course_id=%s&tag_type=%s&tag_value=%s", "1", "1", "1", "1", "1");
                ExerciseGopageUtil.goPage(MainActivity.this, cmp);
            }
        });
        findViewById(R.id.btn_catalog_exercise_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag page with tag_type=catalogue; the title and IDs are written into the query
                // as literal text, not passed through Uri.encode.
                String cmp = "cmp://com.nd.sdp.component.e-exercise-course/tag?title=章节1&course_id=99541784-5811-454d-93e0-cac902ba40fe&tag_type=catalogue&tag_value=84b16b7c-3009-44bd-8b5c-7d8ae5b62551";
                ExerciseGopageUtil.goPage(MainActivity.this, cmp);
            }
        });
        findViewById(R.id.btn_knowledge_exercise_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmp = "cmp://com.nd.sdp.component.e-exercise-course/tag?title=萨尔瓦多建立的时间&course_id=99541784-5811-454d-93e0-cac902ba40fe&tag_type=knowledge_points&tag_value=194fd6bb-3015-11e8-a586-ecf4bbcc9e40_07bfaea0e9e3c9fa47ee387de5e65374";
                ExerciseGopageUtil.goPage(MainActivity.this, cmp);
            }
        });
        findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the result button but with three parameters, session_id,
                // latest_time and course_id, each "1".
                String cmp = String.format("cmp://com.nd.sdp.component.e-exercise-course/smart_result?session_id=%s&latest_time=%s&course_id=%s", "1", "1", "1");
                ExerciseGopageUtil.goPage(MainActivity.this, cmp);

            }
        });
        etId = (EditText) findViewById(R.id.et_id);
        etTitle = (EditText) findViewById(R.id.et_title);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String id = etId.getText().toString();
                String title = etTitle.getText().toString();
                // Both fields are required: if either is empty only a toast is shown and nothing
                // opens. Text made only of spaces counts as non-empty and is passed on.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title)) {
                    Toast.makeText(MainActivity.this, "请输入课程ID或名称", Toast.LENGTH_SHORT).show();
                } else {
                    enterExerciseFragment(id, title);
                }
            }
        });

    }

    /**
     * Shared by the default-course button and the enter button, so both reach the index page
     * through the same URI shape.
     */
    private void enterExerciseFragment(String courseId, String courseTitle) {
        // The course ID and title are URL encoded, so a value containing '&' or '#' stays
        // inside its own parameter.
        String cmp = String.format("cmp://com.nd.sdp.component.e-exercise-course/index?course_id=%s&course_title=%s", Uri.encode(courseId), Uri.encode(courseTitle));
        ExerciseGopageUtil.goPage(MainActivity.this, cmp);
    }
}
