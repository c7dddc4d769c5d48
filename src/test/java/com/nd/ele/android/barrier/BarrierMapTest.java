package com.nd.ele.android.barrier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nd.ele.android.barrier.main.vp.map.BarrierMapActivity;
import com.nd.hy.android.elearning.EleTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The barrier level map (elearning-barrier) from the program's start, signed in: barrier_map opens
 * the map page, which has the component embed its map (ele_bar_request_map_view), and the map's web
 * view loads the level game's map from the level game gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class BarrierMapTest {

    @Before
    public void signIn() throws Exception {
        EleTestSupport.startSignedIn("zhangsan", "abc123456");
    }

    @After
    public void closePages() {
        EleTestSupport.closePages();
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

    @Test
    public void theLevelMapPageShowsTheMapOfItsId() throws Exception {
        BarrierMapActivity page = EleTestSupport.openPage(
                "cmp://com.nd.sdp.component.elearning-barrier/barrier_map?barrier_map_id=map-1", BarrierMapActivity.class);
        String[] url = new String[1];
        EleTestSupport.waitFor(() -> {
            WebView map = webView(page.getWindow().getDecorView());
            url[0] = map == null ? null : shadowOf(map).getLastLoadedUrl();
            return url[0] != null;
        });
        assertTrue(url[0], url[0].startsWith("https://levelgame-gateway.platform.example/"));
        assertTrue(url[0], url[0].contains("/level_game/h5_app/map-1?__mac="));
    }
}
