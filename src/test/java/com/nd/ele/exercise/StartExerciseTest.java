package com.nd.ele.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.view.StartExerciseActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.ExerciseStub;
import stubserver.UcStub;

/**
 * The course exercises (e-exercise-course) from the program's start, signed in: a chapter's
 * exercise page (tag) shows the chapter's questions from ExerciseStub and starts a session of ten;
 * a chapter without questions answers with the "choose another" dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExerciseTest {

    @Before
    public void signIn() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
    }

    private StartExerciseActivity openChapter(String chapter, String questions) throws Exception {
        StartExerciseActivity page = EleTestSupport.openPage("cmp://com.nd.sdp.component.e-exercise-course/tag"
                + "?course_id=course-algebra&title=Algebra&tag_type=chapter&tag_value=" + chapter, StartExerciseActivity.class);
        EleTestSupport.waitFor(() -> page.findViewById(R.id.tv_total_question) != null
                && ((TextView) page.findViewById(R.id.tv_total_question)).getText().toString().contains(questions));
        return page;
    }

    @Test
    public void startsTenQuestionsOfAChapter() throws Exception {
        long uid = UcStub.get().uid("zhangsan");
        int before = ExerciseStub.sessions(uid).size();
        StartExerciseActivity page = openChapter("ch-1", "25");
        page.findViewById(R.id.tv_start_exercise).performClick();
        EleTestSupport.waitFor(() -> ExerciseStub.sessions(uid).size() > before);
        List<JSONObject> sessions = ExerciseStub.sessions(uid);
        JSONObject session = sessions.get(sessions.size() - 1);
        assertEquals("ch-1", session.getString("tag_value"));
        assertEquals(10, session.getInt("question_count"));
        EleTestSupport.waitFor(page::isFinishing);
    }

    @Test
    public void aChapterWithoutQuestionsAsksForAnother() throws Exception {
        StartExerciseActivity page = openChapter("ch-2", "0");
        page.findViewById(R.id.tv_start_exercise).performClick();
        EleTestSupport.waitFor(() -> page.getSupportFragmentManager()
                .findFragmentByTag(CommonConfirmDialogFragment.TAG) != null);
        assertTrue(page.findViewById(R.id.tv_start_exercise).isEnabled());
    }
}
