package com.nd.social.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.social.lbs.activity.LBSUserTrackActivity;
import com.nd.social.lbs.activity.LbsLocationActivity;
import com.nd.social.lbs.activity.LbsLocationPointActivity;
import com.nd.social.lbs.activity.LbsSearchActivity;
import com.nd.social.sblssdk.SLBSServiceFactory;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.UserTrace;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LbsStub;
import stubserver.UcStub;

/**
 * The location component's pages (com.nd.social.lbs), opened from the main page after the
 * program's start, against the location service's stand-in, where zhangsan's locations are
 * collected within 2 km of a point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LbsTest {

    private static final String LBS = "cmp://com.nd.social.lbs/";

    private Activity signIn(Application app, String user, String password) throws Exception {
        LbsStub.reset();
        UcTestSupport.logIn(app, user, password);
        MainTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        return MainTestSupport.openPage(app, MainTestSupport.MAIN_PAGE, MainContainerActivity.class);
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * The track page lists the locations reported under the user's id today, with their addresses;
     * one farther than his range's distance is marked out of it.
     */
    @Test
    public void theTrackPageListsTodaysLocationsAndMarksOnesOutOfRange() throws Exception {
        Application app = MainTestSupport.startProgram();
        Activity main = signIn(app, "zhangsan", "abc123456");
        String uid = String.valueOf(UcStub.get().uid("zhangsan"));
        SLBSServiceFactory.INSTANCE.getLBSService().uploadShareLocation(uid, false, new LocationPoint(26.081, 119.301),
                "{\"province\":\"Fujian\",\"city\":\"Fuzhou\",\"detail\":\"Wusi Road\"}");
        SLBSServiceFactory.INSTANCE.getLBSService().uploadShareLocation(uid, false, new LocationPoint(26.20, 119.30),
                "{\"province\":\"Fujian\",\"city\":\"Fuzhou\",\"detail\":\"Gushan\"}");
        assertEquals(2, LbsStub.traces(uid).size());

        LBSUserTrackActivity track = MainTestSupport.openPage(main, LBS + "ForceLocation", LBSUserTrackActivity.class);
        ListView list = (ListView) track.findViewById(R.id.content_track_list_lv);
        MainTestSupport.waitFor(() -> list.getAdapter().getCount() == 2);

        UserTrace near = (UserTrace) list.getAdapter().getItem(0);
        UserTrace far = (UserTrace) list.getAdapter().getItem(1);
        MainTestSupport.tap(track.findViewById(R.id.title_track_right_tv));
        MainTestSupport.shownRow(list, "FujianFuzhouWusi Road");
        assertFalse(near.isOutOfRange());
        assertTrue(far.isOutOfRange());
    }

    /** A user whose locations the server does not collect is told so on his track page. */
    @Test
    public void theTrackPageTellsAUserOutsideTheList() throws Exception {
        Application app = MainTestSupport.startProgram();
        Activity main = signIn(app, "lisi", "def123456");
        LBSUserTrackActivity track = MainTestSupport.openPage(main, LBS + "ForceLocation", LBSUserTrackActivity.class);
        MainTestSupport.waitFor(() -> app.getString(R.string.lbs_user_not_in_location_list)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) track.findViewById(R.id.content_track_list_lv)).getAdapter().getCount());
    }

    /** A place given by its coordinates shows its name and address on the map page. */
    @Test
    public void aPlaceGivenByItsCoordinatesShowsItsNameAndAddress() throws Exception {
        Application app = MainTestSupport.startProgram();
        Activity main = signIn(app, "zhangsan", "abc123456");
        LbsLocationActivity page = MainTestSupport.openPage(main, LBS
                + "LatLngLocation?latitude=26.08&longitude=119.30&lbs_location_name=WestLake&lbs_address_detail=HubinRoad",
                LbsLocationActivity.class);
        assertEquals(R.id.tv_map_address_name, MainTestSupport.shownRow(page.getWindow().getDecorView(), "WestLake").getId());
        assertEquals(R.id.tv_map_address_detail, MainTestSupport.shownRow(page.getWindow().getDecorView(), "HubinRoad").getId());
    }

    /** A place given with no coordinates still opens the map page, with its name. */
    @Test
    public void aPlaceGivenWithoutCoordinatesOpensWithItsName() throws Exception {
        Application app = MainTestSupport.startProgram();
        Activity main = signIn(app, "zhangsan", "abc123456");
        LbsLocationActivity page = MainTestSupport.openPage(main, LBS + "LatLngLocation?lbs_location_name=WestLake",
                LbsLocationActivity.class);
        assertEquals(R.id.tv_map_address_name, MainTestSupport.shownRow(page.getWindow().getDecorView(), "WestLake").getId());
    }

    /**
     * A place search the map's server refuses (here the stub server knows no such host) is told as
     * an unknown error; the search page's first row, not showing a location, answers OK with no place.
     */
    @Test
    public void theSearchPageTellsASearchItIsRefusedAndOffersNoLocation() throws Exception {
        Application app = MainTestSupport.startProgram();
        Activity main = signIn(app, "zhangsan", "abc123456");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        int toasts = ShadowToast.shownToastCount();
        LbsSearchActivity page = MainTestSupport.openPage(main, LBS + "SearchLocation?keyword=Gushan", LbsSearchActivity.class);
        MainTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.lbs_unknow_err), ShadowToast.getTextOfLatestToast());

        MainTestSupport.tap(page.findViewById(R.id.tv_search_no_show));
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertNull(shadow.getResultIntent());
    }

    /**
     * On the page to pick a point, sending does nothing while no place is picked; a keyword typed
     * in its search box asks the map's server, and its refusal is told.
     */
    @Test
    public void thePointPageSendsNothingUnpickedAndTellsAFailedSearch() throws Exception {
        Application app = MainTestSupport.startProgram();
        Activity main = signIn(app, "zhangsan", "abc123456");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LbsLocationPointActivity page = MainTestSupport.openPage(main, LBS + "SearchMapLocation", LbsLocationPointActivity.class);
        MainTestSupport.idle();
        Menu menu = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu();
        MenuItem send = null;
        for (int i = 0; i < menu.size(); i++) {
            if (app.getString(R.string.lbs_map_search_send_address).contentEquals(menu.getItem(i).getTitle())) {
                send = menu.getItem(i);
            }
        }
        menu.performIdentifierAction(send.getItemId(), 0);
        assertFalse(page.isFinishing());

        int toasts = ShadowToast.shownToastCount();
        ((SearchView) menu.findItem(R.id.point_location).getActionView()).setQuery("Gushan", false);
        MainTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.lbs_unknow_err), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Before the device's first fix, the map touched and let go (its loading dialog sent away with
     * the back key): the places around the map's centre are searched, and the map server's refusal
     * is told.
     */
    @Test
    public void theMapTouchedBeforeTheFirstFixSearchesAroundItsCentre() throws Exception {
        Application app = MainTestSupport.startProgram();
        Activity main = signIn(app, "zhangsan", "abc123456");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LbsLocationPointActivity page = MainTestSupport.openPage(main, LBS + "SearchMapLocation", LbsLocationPointActivity.class);
        MainTestSupport.idle();
        ShadowDialog.getLatestDialog().onBackPressed();
        int toasts = ShadowToast.shownToastCount();
        MainTestSupport.tap(page.findViewById(R.id.map_point));
        MainTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.lbs_unknow_err), ShadowToast.getTextOfLatestToast());
    }

    /**
     * My location: a GPS fix of the device (Robolectric's location manager, asked by the AMap
     * location client) centres the map page on it, shifted by the SDK to the map's coordinates.
     */
    @Test
    public void myLocationCentresTheMapOnTheDevicesFix() throws Exception {
        Application app = MainTestSupport.startProgram();
        Activity main = signIn(app, "zhangsan", "abc123456");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LbsState.center = null;
        ActivityController<LbsLocationActivity> page = MainTestSupport.openPageController(main, LBS + "MyLocation",
                LbsLocationActivity.class);
        try {
            // The SDK takes as real only a fix with satellites and motion (else "mocked").
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(26.08);
            fix.setLongitude(119.30);
            fix.setAccuracy(10);
            fix.setAltitude(20);
            fix.setSpeed(1);
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            MapView map = (MapView) page.get().findViewById(R.id.map);
            MainTestSupport.waitFor(() -> {
                fix.setTime(System.currentTimeMillis());
                shadowOf(manager).simulateLocation(new Location(fix));
                return LbsState.center != null;
            });
            LatLng centre = map.getMap().getCameraPosition().target;
            assertEquals(LbsState.center.latitude, centre.latitude, 0.0001);
            assertEquals(LbsState.center.longitude, centre.longitude, 0.0001);
            assertEquals(26.08, centre.latitude, 0.01);
            assertEquals(119.30, centre.longitude, 0.01);
        } finally {
            page.pause().stop().destroy();
        }
    }
}
