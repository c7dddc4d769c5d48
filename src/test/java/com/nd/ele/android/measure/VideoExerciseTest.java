package com.nd.ele.android.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.data.VideoExerciseData;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.VideoExerciseUtil;
import com.nd.hy.android.problem.patterns.view.home.ProblemActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.LessonStub;

/**
 * A video's quiz (e-exam's video_exercise) from the program's start, signed in: the page shows the
 * questions of the ids asked, in their order, from the video's question file; an option taken is
 * the answer, and on the exit confirmed the answers are handed back to the video
 * (ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER), which the course (as its video's quiz plugin set it
 * up) sends to its server, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoExerciseTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    private static void texts(View view, List<View> found) {
        if (view instanceof TextView) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The texts of the quiz shown (the pager's first page, which the pager makes first). */
    private static List<View> shownQuiz(ProblemActivity page) {
        List<View> quiz = new ArrayList<>();
        texts(findPager((ViewGroup) page.getWindow().getDecorView()).getChildAt(0), quiz);
        return quiz;
    }

    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ViewPager pager = child instanceof ViewPager ? (ViewPager) child
                    : child instanceof ViewGroup ? findPager((ViewGroup) child) : null;
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    @Test
    public void videoQuizAnsweredIsHandedBackToTheVideo() throws Exception {
        Application app = EleTestSupport.startSignedIn("zhangsan", "abc123456");
        JSONArray questions = new JSONArray()
                .put(new JSONObject().put("question_id", "q1").put("type", 201)
                        .put("content", "Which is red?").put("options", new JSONArray().put("sky").put("apple")))
                .put(new JSONObject().put("question_id", "q2").put("type", 201)
                        .put("content", "Which is blue?").put("options", new JSONArray().put("sky").put("grass")))
                .put(new JSONObject().put("question_id", "q3").put("type", 201)
                        .put("content", "Not asked").put("options", new JSONArray().put("a").put("b")));
        try (OutputStream out = app.openFileOutput("video_questions.json", Context.MODE_PRIVATE)) {
            out.write(questions.toString().getBytes("UTF-8"));
        }
        // the course started, as its page starts it before its video's quiz plugin opens the quiz
        boolean[] started = new boolean[1];
        LazyInitManager.getReadyObservable(CourseLaunchUtil.KEY_E_COURSE_CHANNEL_NAME).subscribe(ready -> started[0] = ready);
        EleTestSupport.waitFor(() -> started[0]);
        VideoExerciseData video = new VideoExerciseData();
        video.setCourseId("course-1");
        video.setVideoId("course-1-video-1");
        video.setWordId("word-1");
        VideoExerciseUtil.setVideoExerciseData(video, null);
        ProblemActivity page = EleTestSupport.openPage("cmp://com.nd.hy.e-exam/video_exercise?question_ids=q2%23q1"
                + "&question_file_path=video_questions.json&custom_data=course-1", ProblemActivity.class);
        EleTestSupport.waitFor(() -> page.getProblemContext().getQuizTotalCount() == 2 && !shownQuiz(page).isEmpty()
                && "Which is blue?".equals(((TextView) shownQuiz(page).get(0)).getText().toString()));
        List<View> quiz = shownQuiz(page);
        assertEquals("A. sky", ((TextView) quiz.get(1)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_card).getVisibility());

        MainTestSupport.tap(quiz.get(1));
        EleTestSupport.idle();
        assertTrue(((CheckedTextView) shownQuiz(page).get(1)).isChecked());

        MainTestSupport.tap(page.findViewById(R.id.tv_back));
        EleTestSupport.idle();
        MainTestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        EleTestSupport.waitFor(page::isFinishing);
        assertTrue(page.getProblemContext().getUserAnswerByIndex(0).isSubmitted());
        assertNull(page.getProblemContext().getUserAnswerByIndex(1));
        long uid = UCManager.getInstance().getCurrentUserId();
        EleTestSupport.waitFor(() -> !LessonStub.videoAnswers(uid, "course-1", "course-1-video-1").isEmpty());
        JSONObject sent = LessonStub.videoAnswers(uid, "course-1", "course-1-video-1").get(0);
        assertEquals("q2", sent.getString("question_id"));
        assertEquals(1, sent.getJSONArray("sub_answers").length());
    }
}
