package com.nd.hy.android.lesson;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.exp.container.vp.exercise.brush.ExCourseBrushContainerActivity;
import com.nd.ele.android.exp.container.vp.exercise.brush.ExCourseBrushContainerConfig;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.activity.CourseExerciseResultActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.ExamStub;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business course's exercise result page (.../result?session_id=&latest_time=), opened after a
 * user answered an exercise at the exam servers (ExamStub, AnswerStub): the accuracy and the counts
 * of the session the server scored; restarting makes a new session and opens the exam player on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CourseExerciseResultPageTest {
    private static final String RESULT = "cmp://com.nd.sdp.component.elearning-businesscourse/result?latest_time=0&session_id=";

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** One of three questions right, one wrong, one not answered: 33 %, 3, 1, 1, 1. */
    @Test
    public void resultShowsTheScoredSession() throws Exception {
        Application app = EleTestSupport.startSignedIn("lisi", "def123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        String session = answered(app);

        CourseExerciseResultActivity page = EleTestSupport.openPage(RESULT + session, CourseExerciseResultActivity.class);
        TextView accuracy = page.findViewById(R.id.tv_accuracy);
        EleTestSupport.waitFor(() -> "33".equals(accuracy.getText().toString()));
        assertEquals(page.getString(R.string.e_lesson_exercise_total_x, "3"), text(page, R.id.tv_total));
        assertEquals(page.getString(R.string.e_lesson_exercise_correct_x, "1"), text(page, R.id.tv_correct));
        assertEquals(page.getString(R.string.e_lesson_exercise_wrong_x, "1"), text(page, R.id.tv_wrong));
        assertEquals(page.getString(R.string.e_lesson_exercise_undo_x, "1"), text(page, R.id.tv_undo));

        MainTestSupport.tap(page.findViewById(R.id.btn_restart));
        EleTestSupport.waitFor(page::isFinishing);
        List<JSONObject> sessions = ExamStub.sessions(uid, "exam-exercise");
        String restarted = sessions.get(sessions.size() - 1).getString("id");
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ExCourseBrushContainerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(restarted, ((ExCourseBrushContainerConfig) play.getSerializableExtra("container_config")).getSessionId());
    }

    /** A session the server does not know (another user's, or none): the page shows its load failure. */
    @Test
    public void unknownSessionShowsTheLoadFailure() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
        CourseExerciseResultActivity page = EleTestSupport.openPage(RESULT + "no-such-session", CourseExerciseResultActivity.class);
        EleTestSupport.waitFor(() -> page.findViewById(R.id.btn_load_fail_retry) != null
                && page.findViewById(R.id.btn_load_fail_retry).isShown());
        assertFalse(page.findViewById(R.id.tv_accuracy).isShown());
    }

    private static String text(CourseExerciseResultActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * A session of "exam-exercise" made and answered as the exam player does it at the exam and
     * answer servers: the capital right, the even numbers wrong, the sun left out, then submitted.
     */
    private static String answered(Application app) throws Exception {
        String session = new JSONObject(call("POST", "http://elearning-exam-api.platform.example/v1/user_exam_sessions?exam_id=exam-exercise", "{}"))
                .getString("id");
        String answers = "http://elearning-answer-api.platform.example/v1/user_paper_answers/" + session;
        call("PUT", answers + "/start", "");
        JSONArray body = new JSONArray().put(answer("q-capital", "A")).put(answer("q-even", "B"));
        call("PUT", answers + "/answers", body.toString());
        call("PUT", answers + "/submit", "");
        return session;
    }

    private static JSONObject answer(String question, String value) throws Exception {
        JSONObject response = new JSONObject().put("RESPONSE_1-1", new JSONObject().put("value", new JSONArray().put(value)));
        return new JSONObject().put("question_id", question)
                .put("subs", new JSONArray().put(new JSONObject().put("answer", response.toString())));
    }

    private static String call(String method, String url, String body) throws Exception {
        StubServer.start();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "MAC id=\""
                + UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken() + "\"");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        return new String(StubServer.bytes(connection.getInputStream()), StandardCharsets.UTF_8);
    }
}
