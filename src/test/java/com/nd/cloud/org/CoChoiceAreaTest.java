package com.nd.cloud.org;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Adapter;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.org.activity.CoChoiceAreaActivity;
import com.nd.cloud.org.activity.CoChoiceSubAreaActivity;
import com.nd.cloud.org.entity.Area;
import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The area picker (CoChoiceAreaActivity; no page address of the program opens it) over ErpStub's
 * area tree: a district picked through its province (found by a search) and its city, unfolded
 * under the city.
 */
@RunWith(RobolectricTestRunner.class)
public class CoChoiceAreaTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void picksADistrictThroughASearchedProvinceAndItsCity() throws Exception {
        Application app = TestProgram.start();
        logIn(app, "lisi", "def123456");
        Intent open = new Intent(app, CoChoiceAreaActivity.class)
                .putExtra(CoChoiceAreaActivity.KEY_AREA_LEVEL, CoChoiceAreaActivity.AREA_LEVEL_DISTRICT);
        Activity page = MainTestSupport.build(CoChoiceAreaActivity.class, open);

        // the provinces, in the order of their initials
        AdapterView<?> provinces = (AdapterView<?>) page.findViewById(R.id.gv_provinces);
        waitFor(() -> provinces.getAdapter() != null && names(provinces.getAdapter()).size() == 4);
        assertEquals(Arrays.asList("北京", "钓鱼岛", "福建", "广东"), names(provinces.getAdapter()));
        MainTestSupport.shownRow(provinces, "福建");
        // a search shows the provinces whose name holds the word
        ((EditText) page.findViewById(R.id.et_search)).setText("福");
        MainTestSupport.tap(page.findViewById(R.id.iv_search));
        waitFor(() -> names(provinces.getAdapter()).size() == 1);
        assertEquals(Arrays.asList("福建"), names(provinces.getAdapter()));
        MainTestSupport.clickShownItem(provinces, "福建");
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CoChoiceSubAreaActivity.class.getName(), next.getComponent().getClassName());

        // the province's cities; a tap unfolds the city's districts in the rows under it
        Activity subPage = MainTestSupport.build(CoChoiceSubAreaActivity.class, next);
        AdapterView<?> areas = (AdapterView<?>) subPage.findViewById(R.id.gv_area);
        waitFor(() -> names(areas.getAdapter()).size() == 2);
        assertEquals(Arrays.asList("福州市", "厦门市"), names(areas.getAdapter()));
        MainTestSupport.clickShownItem(areas, "厦门市");
        waitFor(() -> names(areas.getAdapter()).size() == 4);
        assertEquals(Arrays.asList("福州市", "厦门市", "思明区", "湖里区"), names(areas.getAdapter()));
        assertEquals("思明区", ((Area) areas.getAdapter().getItem(4)).getsName());

        MainTestSupport.clickShownItem(areas, "湖里区");
        assertTrue(subPage.isFinishing());
        Intent result = shadowOf(subPage).getResultIntent();
        shadowOf(page).receiveResult(next, shadowOf(subPage).getResultCode(), result);
        assertTrue(page.isFinishing());
        Area picked = (Area) shadowOf(page).getResultIntent().getSerializableExtra("result");
        assertEquals(350206, picked.getID());
    }

    @Test
    public void keepsBothProvincesPickedOnOnePageInItsHistory() throws Exception {
        Application app = TestProgram.start();
        logIn(app, "lisi", "def123456");
        Intent open = new Intent(app, CoChoiceAreaActivity.class)
                .putExtra(CoChoiceAreaActivity.KEY_AREA_LEVEL, CoChoiceAreaActivity.AREA_LEVEL_DISTRICT);
        Activity page = MainTestSupport.build(CoChoiceAreaActivity.class, open);
        AdapterView<?> provinces = (AdapterView<?>) page.findViewById(R.id.gv_provinces);
        waitFor(() -> provinces.getAdapter() != null && names(provinces.getAdapter()).size() == 4);
        // a province picked, its cities' page left with Back, then another province picked
        MainTestSupport.clickShownItem(provinces, "福建");
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(next, Activity.RESULT_CANCELED, null);
        MainTestSupport.clickShownItem(provinces, "北京");

        Activity again = MainTestSupport.build(CoChoiceAreaActivity.class, open);
        AdapterView<?> history = (AdapterView<?>) again.findViewById(R.id.gv_history_area);
        assertEquals(Arrays.asList("北京", "福建"), names(history.getAdapter()));
    }

    /** The names of the areas the grid shows (headers and blank cells left out). */
    private static List<String> names(Adapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Area && ((Area) item).getID() >= 0) {
                names.add(((Area) item).getsName());
            }
        }
        return names;
    }
}
