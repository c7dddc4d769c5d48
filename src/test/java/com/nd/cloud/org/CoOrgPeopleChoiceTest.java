package com.nd.cloud.org;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.view.HorizontalListView;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgLetter;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ErpStub;

/**
 * The people picker (CoOrgPeopleChoiceActivity; no page address of the program opens it) over the
 * organisation that the user library's sync service brought into the database after the login:
 * its list shows the company's people under their letters, and picking one returns that person;
 * its department page shows the company's departments, a tap unfolding one's people to pick from.
 */
@RunWith(RobolectricTestRunner.class)
public class CoOrgPeopleChoiceTest {

    /** Signs lisi in, runs the sync service the user library starts and opens the picker. */
    private static Activity openPickerOverTheSyncedOrganisation() throws Exception {
        return openPickerOverTheSyncedOrganisation(null);
    }

    /** As above, the picker opened with the intent's options. */
    private static Activity openPickerOverTheSyncedOrganisation(Intent open) throws Exception {
        Application app = TestProgram.start();
        logIn(app, "lisi", "def123456");
        Intent[] sync = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent() != null
                    && SyncService.class.getName().equals(started.getComponent().getClassName())) {
                sync[0] = started;
            }
            return sync[0] != null;
        });
        Robolectric.buildService(SyncService.class, sync[0]).create().startCommand(0, 1);
        waitFor(() -> PeopleDao.queryAll(ErpStub.COMPANY_ID, "").size() == 4);

        return MainTestSupport.build(CoOrgPeopleChoiceActivity.class, open);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void picksAPersonOfTheSyncedOrganisation() throws Exception {
        Activity page = openPickerOverTheSyncedOrganisation();
        ListView list = (ListView) page.findViewById(R.id.lv_allPeople);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            if (row instanceof OrgPeople && !(row instanceof OrgLetter)) {
                names.add(((OrgPeople) row).getSPersonName());
            }
        }
        assertEquals(4, names.size());
        for (String name : Arrays.asList("Zhang San", "Li Si", "Wang Wu", "Zhao Liu")) {
            MainTestSupport.shownRow(list, name);
        }

        MainTestSupport.clickShownItem(list, "Li Si");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        @SuppressWarnings("unchecked")
        List<OrgPeople> picked = (List<OrgPeople>) shadowOf(page).getResultIntent().getSerializableExtra("result");
        assertEquals(1, picked.size());
        assertEquals(ErpStub.personId("lisi"), picked.get(0).getPersonId());
    }

    @Test
    public void picksAPersonUnderTheirDepartment() throws Exception {
        Activity page = openPickerOverTheSyncedOrganisation();
        ((RadioGroup) page.findViewById(R.id.rg_classify_people)).check(R.id.rb_department);
        ListView list = (ListView) page.findViewById(R.id.lv_departmentPeople);
        // the company's departments, folded
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // a tap unfolds the department's people under it
        MainTestSupport.clickShownItem(list, "Information Center");
        assertEquals(4, list.getAdapter().getCount());

        MainTestSupport.clickShownItem(list, "Wang Wu");
        assertTrue(page.isFinishing());
        @SuppressWarnings("unchecked")
        List<OrgPeople> picked = (List<OrgPeople>) shadowOf(page).getResultIntent().getSerializableExtra("result");
        assertEquals(1, picked.size());
        assertEquals(ErpStub.personId("wangwu"), picked.get(0).getPersonId());
    }

    @Test
    public void theAllButtonTakesBackAllItPickedWhenAnExcludedIdIsNoneOfThePeople() throws Exception {
        Activity page = openPickerOverTheSyncedOrganisation(new Intent()
                .putExtra("multiple_choice", true).putExtra("exclude_org_people_id", "999"));
        ListView list = (ListView) page.findViewById(R.id.lv_allPeople);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);
        HorizontalListView chosen = (HorizontalListView) page.findViewById(R.id.hlv_selected_peoples);

        MainTestSupport.tap(page.findViewById(R.id.btn_right));
        assertEquals(4, chosen.getAdapter().getCount());
        MainTestSupport.tap(page.findViewById(R.id.btn_right));
        assertEquals(0, chosen.getAdapter().getCount());
    }
}
