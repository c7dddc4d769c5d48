package com.erp.android.employee;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.android.employee.activity.EmployeeHomeActivity;
import com.erp.android.employee.bz.PersonInfoBz;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The employee file (EmployeeHomeActivity; no page address of the program opens it): after the
 * sign-in, opened on the signed-in person, its base data tab shows that person's file from the
 * employee file server (PortalStub): name and code, department, mail; its history tab lists the
 * person's moves in the company.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeHomeTest {

    @Test
    public void baseDataShowsTheSignedInPersonsFile() throws Exception {
        Activity page = openOwnFile("lisi", "def123456");
        waitFor(() -> "Li Si (lisi)".equals(text(page, R.id.tv_personName)));
        // the fields are filled one after another
        waitFor(() -> "lisi@portal.example".equals(text(page, R.id.tv_email)));
        waitFor(() -> "Academic Office".equals(text(page, R.id.tv_depName)));
    }

    @Test
    public void historyTabListsTheMovesInTheCompany() throws Exception {
        Activity page = openOwnFile("zhangsan", "abc123456");
        page.findViewById(R.id.rlyt_NdHistory).performClick();
        ListView moves = (ListView) page.findViewById(R.id.lv_content);
        waitFor(() -> moves.getAdapter() != null && moves.getAdapter().getCount() == 1);
        View join = moves.getAdapter().getView(0, null, moves);
        assertTrue(((TextView) join.findViewById(R.id.tv_date)).getText().toString().endsWith(" join"));
        assertTrue(((TextView) join.findViewById(R.id.tv_content)).getText().toString().startsWith("Academic Office"));
    }

    /**
     * The program's start and the sign-in; then the file page opened on the signed-in person. The
     * user library stored the user's ids at the login (its org-list fetch), so the page fetches
     * none and stores no viewed person: its opener, the employee component the configuration
     * names (not in the tree), sets whose file it shows.
     */
    private static Activity openOwnFile(String name, String password) throws Exception {
        Application app = TestProgram.start();
        logIn(app, name, password);
        waitFor(() -> !CloudPersonInfoBz.getUserId().isEmpty());
        PersonInfoBz.setLookUid(CloudPersonInfoBz.getUserId());
        PersonInfoBz.setLookOrignUid(CloudPersonInfoBz.getNdUid());
        return Robolectric.buildActivity(EmployeeHomeActivity.class).setup().get();
    }

    private static String text(Activity page, int id) {
        TextView view = (TextView) page.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
