package com.erp.service;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.SyncService;
import com.nd.cloud.org.dao.DepartmentDao;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.ErpStub;

/**
 * The user library (com.nd.erp.userlibrary) from the program's start: at the login its person in
 * the cloud office loads from the cloud office server (ErpStub), and the organisation sync service
 * it starts brings the company's departments and people into the local database; the logout
 * clears the person.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPersonComponentTest {

    @Test
    public void atLoginThePersonLoadsAndTheOrganisationSyncs() throws Exception {
        Application app = TestProgram.start();
        logIn(app, "zhangsan", "abc123456");

        // the person's fields are written one after another on a worker, the department's name after the others
        waitFor(() -> "Academic Office".equals(CloudPersonInfoBz.getDeptName()));
        assertEquals("Zhang San", CloudPersonInfoBz.getPersonName());
        assertEquals(String.valueOf(ErpStub.COMPANY_ID), CloudPersonInfoBz.getComId());
        assertEquals(String.valueOf(ErpStub.personId("zhangsan")), CloudPersonInfoBz.getPersonId());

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
        Set<String> names = new HashSet<>();
        for (OrgPeople people : PeopleDao.queryAll(ErpStub.COMPANY_ID, "")) {
            names.add(people.getSPersonName());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("Zhang San", "Li Si", "Wang Wu", "Zhao Liu")), names);
        List<?> departments = DepartmentDao.queryDepartments(ErpStub.COMPANY_ID);
        assertEquals(3, departments.size());
    }

    @Test
    public void logoutClearsThePersonInfo() throws Exception {
        Application app = TestProgram.start();
        logIn(app, "lisi", "def123456");
        waitFor(() -> "Li Si".equals(CloudPersonInfoBz.getPersonName()));

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        waitFor(() -> CloudPersonInfoBz.getPersonName().isEmpty());
        assertEquals("", CloudPersonInfoBz.getComId());
        assertEquals("", CloudPersonInfoBz.getPersonId());
    }

    @Test
    public void logoutClearsTheUcIdsOfTheUser() throws Exception {
        Application app = TestProgram.start();
        logIn(app, "lisi", "def123456");
        waitFor(() -> "Li Si".equals(CloudPersonInfoBz.getPersonName()));

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        waitFor(() -> CloudPersonInfoBz.getPersonName().isEmpty());
        // the next user to log in must not be sent lisi's ids
        assertEquals("", CloudPersonInfoBz.getUcUid());
        assertEquals("", CloudPersonInfoBz.getUcOid());
    }
}
