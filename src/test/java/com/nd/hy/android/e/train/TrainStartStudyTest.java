package com.nd.hy.android.e.train;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.e.train.certification.data.store.TrainQuitStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.TrainStub;
import stubserver.UcStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting to study a training from its introduction (cmp://com.nd.elearning.train/etraincert),
 * after sign-in, with the trainings of TrainStub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrainStartStudyTest {

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /** A training without sign-up: starting to study enrols the user and opens its first course. */
    @Test
    public void startingToStudyEnrolsAndOpensTheFirstCourse() throws Exception {
        long uid = UcStub.get().uid("zhangsan");
        EleTrainCertificationTrainIntroActivity page = EleTestSupport.openPage(
                "cmp://com.nd.elearning.train/etraincert?trainId=train-1", EleTrainCertificationTrainIntroActivity.class);
        View start = page.findViewById(R.id.rl_current_job_container);
        View progress = page.findViewById(R.id.ele_etc_train_progress_desc_tv);
        EleTestSupport.waitFor(() -> start.getVisibility() == View.VISIBLE && progress.getVisibility() == View.VISIBLE);
        try {
            MainTestSupport.tap(MainTestSupport.shownRow(start, page.getString(R.string.ele_etc_str_train_start_btn)));
            EleTestSupport.waitFor(() -> TrainStub.enrolled(uid, "train-1"));
            EleTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CourseStudyActivity.class.getName(), course.getComponent().getClassName());
        } finally {
            TrainQuitStore.get("train-1", uid).network().toBlocking().lastOrDefault(null);
        }
    }
}
