package com.nd.ele.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.ele.collection.view.my.MyCollectionListActivity;
import com.nd.hy.android.elearning.EleTestSupport;

import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The e-learning favorites (e101-collection) from the program's start, signed in: a course page
 * saves a favorite through ele_collection_save_event_sync and deletes it through
 * ele_collection_delete_event_sync; both go on to the social collection (CollectionsStub). The
 * favorites list (collection_list) shows those saved in the project (EleCollectionStub).
 */
@RunWith(RobolectricTestRunner.class)
public class EleCollectionTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    private MapScriptable save(String sourceId) {
        MapScriptable params = new MapScriptable();
        params.put("content_type", "LINK");
        params.put("title", "Course " + sourceId);
        params.put("text", "a course worth keeping");
        params.put("link", "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=" + sourceId);
        params.put("source", "elearning");
        params.put("source_id", sourceId);
        params.put("tags", new String[]{"course"});
        MapScriptable[] results = AppFactory.instance().triggerEventSync(app, "ele_collection_save_event_sync", params);
        assertNotNull(results);
        return results[0];
    }

    @Test
    public void savesAndDeletesAFavorite() {
        MapScriptable saved = save("ele-course-1");
        assertEquals(true, saved.get("result"));
        long favId = (Long) saved.get("fav_id");
        assertTrue(favId > 0);

        MapScriptable params = new MapScriptable();
        params.put("fav_id", favId);
        MapScriptable[] deleted = AppFactory.instance().triggerEventSync(app, "ele_collection_delete_event_sync", params);
        assertEquals(true, deleted[0].get("result"));

        assertEquals(true, save("ele-course-1").get("result"));
    }

    @Test
    public void aSecondSaveOfOneSourceIsRefusedWithTheServersReason() {
        assertEquals(true, save("ele-course-2").get("result"));
        MapScriptable again = save("ele-course-2");
        assertEquals(false, again.get("result"));
        assertNotNull(again.get("error"));
    }

    /** The favorites list: those saved in the project, newest first; one saved outside it is not there. */
    @Test
    public void favoritesListShowsTheProjectsFavorites() throws Exception {
        String run = String.valueOf(System.nanoTime());
        assertEquals(true, save("outside-" + run).get("result"));
        EleTestSupport.openProject();
        assertEquals(true, save("first-" + run).get("result"));
        assertEquals(true, save("second-" + run).get("result"));

        MyCollectionListActivity page = EleTestSupport.openPage("cmp://com.nd.sdp.component.e101-collection/collection_list",
                MyCollectionListActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_my_list);
        List<String> titles = new ArrayList<>();
        EleTestSupport.waitFor(() -> {
            titles.clear();
            for (View row : EleTestSupport.rows(list)) {
                TextView title = row.findViewById(R.id.tv_title);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
            return titles.size() >= 2;
        });
        assertEquals("Course second-" + run, titles.get(0));
        assertEquals("Course first-" + run, titles.get(1));
        assertTrue(titles.toString(), !titles.contains("Course outside-" + run));
        MainTestSupport.shownRow(list, "Course second-" + run);
    }
}
