package com.nd.ele.android.barrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.ele.android.barrier.main.vp.map.BarrierMapActivity;
import com.nd.ele.android.barrier.main.vp.sample.BarrierSampleListContainerActivity;
import com.nd.ele.android.barrier.main.vp.sample.BarrierSampleTestActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ExamStub;

/**
 * The barrier level map (elearning-barrier) from the program's start, signed in: barrier_map opens
 * the map page, which has the component embed its map (ele_bar_request_map_view), and the map's web
 * view loads the level game's map from the level game gateway; the component's test page
 * (sample_test) opens the map of the id typed in it, and lists a course's level games from the
 * business course gateway (LessonStub), refusing one the user's progress does not reach.
 */
@RunWith(RobolectricTestRunner.class)
public class BarrierMapTest {
    /** The component's test page, opened as the app factory hands it out. */
    private static final String SAMPLE_TEST = "cmp://com.nd.sdp.component.elearning-barrier/sample_test";

    @Before
    public void signIn() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String mapUrl(BarrierMapActivity page) throws Exception {
        String[] url = new String[1];
        EleTestSupport.waitFor(() -> {
            WebView map = webView(page.getWindow().getDecorView());
            url[0] = map == null ? null : shadowOf(map).getLastLoadedUrl();
            return url[0] != null;
        });
        return url[0];
    }

    @Test
    public void theLevelMapPageShowsTheMapOfItsId() throws Exception {
        String url = mapUrl(EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.elearning-barrier/barrier_map?barrier_map_id=map-1", BarrierMapActivity.class));
        assertTrue(url, url.startsWith("https://levelgame-gateway.platform.example/"));
        assertTrue(url, url.contains("/level_game/h5_app/map-1?__mac="));
    }

    /**
     * A level started on the map (the start its H5 map hands its bridge, which posts it to the
     * map): the exam server makes the user's session of the level's exam, and the level's paper
     * opens in the exam player.
     */
    @Test
    public void aLevelStartedOnTheMapOpensItsPaper() throws Exception {
        BarrierMapActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.elearning-barrier/barrier_map?barrier_map_id=map-1", BarrierMapActivity.class);
        mapUrl(page);
        long uid = UCManager.getInstance().getCurrentUserId();
        int sessions = ExamStub.sessions(uid, "exam-practice").size();
        EventBus.postEvent("on_map_start_answer_click", new JSONObject().put("levelId", "barrier-1").put("examId", "exam-practice"));
        EleTestSupport.waitFor(() -> shadowOf(page.getApplication()).peekNextStartedActivity() != null);
        EleTestSupport.started(StandardResponseContainerActivity.class);
        assertEquals(sessions + 1, ExamStub.sessions(uid, "exam-practice").size());
    }

    @Test
    public void theTestPageOpensTheMapOfTheIdTypedIn() throws Exception {
        BarrierSampleTestActivity sample = EleTestSupport.openGivenPage(SAMPLE_TEST, BarrierSampleTestActivity.class);
        ((EditText) sample.findViewById(R.id.et_barrier_map_id)).setText(" map-2 ");
        MainTestSupport.tap(sample.findViewById(R.id.btn_barrier_map));
        EleTestSupport.waitFor(() -> shadowOf(sample.getApplication()).peekNextStartedActivity() != null);
        String url = mapUrl(EleTestSupport.started(BarrierMapActivity.class));
        assertTrue(url, url.contains("/level_game/h5_app/map-2?__mac="));
    }

    @Test
    public void theTestPageListsACoursesLevelGamesAndRefusesOneBeyondTheProgress() throws Exception {
        BarrierSampleTestActivity sample = EleTestSupport.openGivenPage(SAMPLE_TEST, BarrierSampleTestActivity.class);
        ((EditText) sample.findViewById(R.id.et_business_course_id)).setText("course-1");
        ((EditText) sample.findViewById(R.id.et_user_study_progress)).setText("50");
        MainTestSupport.tap(sample.findViewById(R.id.btn_barrier_list));
        EleTestSupport.waitFor(() -> shadowOf(sample.getApplication()).peekNextStartedActivity() != null);
        BarrierSampleListContainerActivity list = EleTestSupport.started(BarrierSampleListContainerActivity.class);
        View lists = list.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        EleTestSupport.waitFor(() -> EleTestSupport.texts(lists, texts).contains("Road safety"));
        assertFalse(texts.toString(), texts.contains("Old quiz"));
        MainTestSupport.tap(MainTestSupport.shownRow(lists, "Road safety"));
        assertEquals(list.getString(R.string.ele_bar_main_study_progress_insufficient, 60), ShadowToast.getTextOfLatestToast());
    }
}
