package com.erp.android.employee;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.android.employee.activity.EmployeeHomeActivity;
import com.erp.android.employee.bz.PersonInfoBz;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.CloudOfficeRemember;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The employee file (EmployeeHomeActivity; no page address of the program opens it): after the
 * sign-in, with the person the user library loaded, its base data tab shows the signed-in
 * person's file from the employee file server (PortalStub): name and code, department, mail; its
 * history tab lists the person's moves in the company, and its games tab heads the list with the
 * games summary once.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployeeHomeTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void showsTheSignedInPersonsFileAndHistory() throws Exception {
        Application app = TestProgram.start();
        logIn(app, "lisi", "def123456");

        // The user library loads the signed-in person at the login, so the page fetches none and
        // leaves the viewed person to its opener, the configured employee component, which is not
        // in the tree: the test sets it as the page's own user-info callback does.
        waitFor(() -> !CloudPersonInfoBz.getUserId().isEmpty() && !CloudPersonInfoBz.getNdUid().isEmpty());
        PersonInfoBz.setOriginAvatarUid(CloudPersonInfoBz.getNdUid());
        PersonInfoBz.setLookUid(CloudPersonInfoBz.getUserId());
        PersonInfoBz.setAvatarUid(PersonInfoBz.getOriginAvatarUid());
        // the history's games tab shows when the employee component's setting for it is on
        CloudOfficeRemember.putBoolean("disSportData", true);
        Activity page = MainTestSupport.build(EmployeeHomeActivity.class, null);
        waitFor(() -> "Li Si (lisi)".equals(text(page, R.id.tv_personName)));
        // the fields are filled one after another; the work section shows, the contact one opens
        // with a tap on its header
        waitFor(() -> "lisi@portal.example".equals(text(page, R.id.tv_email)));
        waitFor(() -> "Academic Office".equals(text(page, R.id.tv_depName)));
        View base = page.findViewById(R.id.tv_personName).getRootView();
        assertNotNull(MainTestSupport.shownText(base, "Academic Office"));
        MainTestSupport.tap(MainTestSupport.shownText(base, "Contact"));
        assertNotNull(MainTestSupport.shownText(base, "lisi@portal.example"));

        // the history tab lists the person's moves in the company
        MainTestSupport.tap(MainTestSupport.shownRow(page.findViewById(R.id.rlyt_NdHistory),
                app.getString(R.string.employee_tab_nd_history)));
        ListView moves = (ListView) page.findViewById(R.id.lv_content);
        waitFor(() -> moves.getAdapter() != null && moves.getAdapter().getCount() == 1);
        View join = MainTestSupport.shownItem(moves, "2015-02-01 join");
        assertTrue(((TextView) join.findViewById(R.id.tv_content)).getText().toString().startsWith("Academic Office"));

        // the games tab puts its summary header over the list once, also when tapped again (once
        // the pager has come to rest on the history page, as a tap while it moves only stops it)
        View pager = page.findViewById(R.id.vpEmployee);
        waitFor(() -> {
            MainTestSupport.computeScrolls(pager);
            return pager.getScrollX() == pager.getWidth();
        });
        MainTestSupport.computeScrolls(pager);
        View games = page.findViewById(R.id.rlyt_ndGamesData);
        MainTestSupport.tap(games);
        MainTestSupport.tap(games);
        assertEquals(1, moves.getHeaderViewsCount());
    }

    private static String text(Activity page, int id) {
        TextView view = (TextView) page.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
