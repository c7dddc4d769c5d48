package com.nd.hy.android.e.train;

import android.app.Application;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.e.train.certification.library.view.activity.EleTrainCertificationTrainIntroActivity;
import com.nd.hy.android.elearning.EleTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A training's introduction (cmp://com.nd.elearning.train/etraincert?trainId=), opened after
 * sign-in, with the trainings of TrainStub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrainIntroPageTest {

    @Before
    public void setUp() throws Exception {
        EleTestSupport.startSignedIn("lisi", "def123456");
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    /** The training's title, its tabs (intro and catalog), the user's hours and the way to start. */
    @Test
    public void introShowsTheTrainingAndTheUsersProgress() throws Exception {
        EleTrainCertificationTrainIntroActivity page = EleTestSupport.openPage(
                "cmp://com.nd.elearning.train/etraincert?trainId=train-1", EleTrainCertificationTrainIntroActivity.class);
        TextView progress = page.findViewById(R.id.ele_etc_train_progress_desc_tv);
        EleTestSupport.waitFor(() -> progress.getVisibility() == View.VISIBLE
                && page.findViewById(R.id.rl_current_job_container).getVisibility() == View.VISIBLE);
        assertEquals("Workplace safety", ((CollapsingToolbarLayout) page.findViewById(R.id.ctl_train_intro)).getTitle().toString());
        assertEquals(2, ((TabLayout) page.findViewById(R.id.tbl_ele_etc_train)).getTabCount());
        assertEquals("Studied 0 / 3 hours", progress.getText().toString());
        assertEquals("Start studying", ((TextView) page.findViewById(R.id.tv_job_list_start)).getText().toString());
        ((TabLayout) page.findViewById(R.id.tbl_ele_etc_train)).getTabAt(1).select();
        EleTestSupport.waitFor(() -> page.findViewById(R.id.rv_ele_etc_train_intro_course_list) != null);
        MainTestSupport.shownRow(page.findViewById(R.id.rv_ele_etc_train_intro_course_list), "Safe driving");
    }

    /** A training not open to the user: the access rule's prompt shows and the page closes. */
    @Test
    public void trainingNotOpenToTheUserPromptsAndCloses() throws Exception {
        EleTrainCertificationTrainIntroActivity page = EleTestSupport.openPage(
                "cmp://com.nd.elearning.train/etraincert?trainId=train-2", EleTrainCertificationTrainIntroActivity.class);
        EleTestSupport.waitFor(page::isFinishing);
        assertEquals("This training is not open to you", ShadowToast.getTextOfLatestToast());
    }

    /** A training the server does not know: the page shows that it failed to load, to retry. */
    @Test
    public void unknownTrainingShowsTheLoadFailure() throws Exception {
        EleTrainCertificationTrainIntroActivity page = EleTestSupport.openPage(
                "cmp://com.nd.elearning.train/etraincert?trainId=train-none", EleTrainCertificationTrainIntroActivity.class);
        View state = page.findViewById(R.id.csv_train_actionrule);
        EleTestSupport.waitFor(() -> findText(state, "Loading failed, tap to retry"));
        assertTrue(state.getVisibility() == View.VISIBLE);
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
