package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUploadPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.org.CloudalbumOrgActivity;
import com.nd.module_cloudalbum.ui.activity.org.CloudalbumOrgListActivity;
import com.nd.module_cloudalbum.ui.activity.org.CloudalbumOrgPhotoListActivity;
import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import stubserver.AlbumStub;
import stubserver.UcStub;

/**
 * The cloud album from the program's start, signed in: the album home lists the user's albums
 * (the default one the album service makes) and makes new ones from its add-album cell, once for
 * each title, as a group's album page does; a photo picked on the device is uploaded into an
 * album and listed there (and opened in the photo viewer) and on the timeline, praised and
 * commented on, another component reads the timeline through cloudalbum_timeline_photo_list_event,
 * and an upload into an album the service lacks is refused; the organisation's album home lists
 * its catalogs, and a catalog its albums; the album service is
 * AlbumStub, the photo's file goes to the content service (CsStub).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    private <T extends Activity> T next(Activity from, Class<T> page) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return MainTestSupport.build(page, intent);
    }

    private RecyclerView openAlbumHome() throws Exception {
        AppFactory.instance().goPage(app, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page");
        CloudalbumMainActivity home = next(null, CloudalbumMainActivity.class);
        RecyclerView albums = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        UcTestSupport.waitFor(() -> albums.getAdapter() != null && albums.getChildCount() > 0);
        return albums;
    }

    /**
     * Taps away the guide the album home lays over its window (a layer on the decor view, a moment
     * after its albums load) while the user has an album besides the default one and has not
     * closed the guide yet; with no guide, does nothing.
     */
    private static void closeGuide(Activity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 1; i < decor.getChildCount(); i++) {
            View layer = decor.getChildAt(i);
            for (int j = 0; layer instanceof ViewGroup && j < ((ViewGroup) layer).getChildCount(); j++) {
                View guide = ((ViewGroup) layer).getChildAt(j);
                if (guide.hasOnClickListeners()) {
                    MainTestSupport.tap(guide);
                    return;
                }
            }
        }
    }

    /** Asks for a new album from the album grid's last cell, the add-album cell. */
    private MaterialDialog addAlbum(RecyclerView albums, String title) {
        MainTestSupport.tap(albums.getChildAt(albums.getChildCount() - 1));
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // its error tip waits for an error
        assertFalse(dialog.getCustomView().findViewById(R.id.tv_error_tips).isShown());
        ((EditText) dialog.getCustomView().findViewById(R.id.edt_titile)).setText(title);
        MainTestSupport.tap(dialog.getActionButton(DialogAction.POSITIVE));
        return dialog;
    }

    /** The default album's photo page, opened from the album home. */
    private CloudalbumPhotoListActivity openDefaultAlbum() throws Exception {
        RecyclerView albums = openAlbumHome();
        MainTestSupport.tap(MainTestSupport.shownItem(albums, app.getString(R.string.cloudalbum_default_album)));
        return next((Activity) albums.getContext(), CloudalbumPhotoListActivity.class);
    }

    /** A picture of its own size, so that the content service has no content like it yet (no quick upload). */
    private File picture(String name) throws Exception {
        File picture = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40 + name.length(), 30 + (name.hashCode() & 31), Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Picks a picture on the device from the page's upload button: the upload page it opens, with the title. */
    private CloudalbumUploadPhotoActivity pick(Activity page, String title) throws Exception {
        File picture = picture(title);
        MainTestSupport.tap(page.findViewById(R.id.fab_select_photo));
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(paths, true)));

        Intent uploadIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        CloudalbumUploadPhotoActivity upload = MainTestSupport.build(CloudalbumUploadPhotoActivity.class, uploadIntent);
        ((EditText) upload.findViewById(R.id.et_title)).setText(title);
        return upload;
    }

    /** Taps Upload on the upload page, which closes, back to the page that opened it. */
    private static void upload(Activity page, CloudalbumUploadPhotoActivity upload) throws Exception {
        MainTestSupport.tap(upload.findViewById(R.id.btn_upload));
        UcTestSupport.waitFor(upload::isFinishing);
        shadowOf(page).receiveResult(upload.getIntent(), Activity.RESULT_OK, new Intent().putExtra("refreshAlbumList", true));
    }

    /** Picks a picture on the device from the photo page and uploads it with the title. */
    private void upload(CloudalbumPhotoListActivity photos, String title) throws Exception {
        upload(photos, pick(photos, title));
    }

    @Test
    public void theAlbumHomeListsTheUsersAlbums() throws Exception {
        RecyclerView albums = openAlbumHome();
        MainTestSupport.shownRow(albums, app.getString(R.string.cloudalbum_default_album));
        // the delete and rename bar waits for a long press, the recommendation badge for a pilot album
        assertFalse(albums.findViewById(R.id.rl_operate_album).isShown());
        assertFalse(albums.findViewById(R.id.tv_pilot_recommendation_logo).isShown());
    }

    @Test
    public void anAlbumIsMadeOnceForEachTitle() throws Exception {
        RecyclerView albums = openAlbumHome();
        MainTestSupport.shownRow(albums, app.getString(R.string.cloudalbum_default_album));

        MaterialDialog dialog = addAlbum(albums, "Trips");
        UcTestSupport.waitFor(() -> !dialog.isShowing());
        MainTestSupport.shownRow(albums, "Trips");

        Thread.sleep(1100);
        MaterialDialog again = addAlbum(albums, "Trips");
        TextView tips = (TextView) again.getCustomView().findViewById(R.id.tv_error_tips);
        UcTestSupport.waitFor(() -> tips.getVisibility() == View.VISIBLE && tips.getText().length() > 0);
        assertEquals(app.getString(R.string.cloudalbum_code_album_existed), tips.getText().toString());
        assertTrue(again.isShowing());
    }

    @Test
    public void aGroupsAlbumIsMadeOnTheGroupsAlbumPage() throws Exception {
        AppFactory.instance().goPage(app, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page?uid=g:7001");
        CloudalbumGroupPageActivity group = next(null, CloudalbumGroupPageActivity.class);
        RecyclerView albums = (RecyclerView) group.findViewById(R.id.recyclerview_albums);
        UcTestSupport.waitFor(() -> albums.getAdapter() != null && albums.getChildCount() > 0);

        MaterialDialog dialog = addAlbum(albums, "Team day");
        UcTestSupport.waitFor(() -> !dialog.isShowing());
        MainTestSupport.shownRow(albums, "Team day");
    }

    @Test
    public void anUploadedPhotoIsListedInItsAlbum() throws Exception {
        CloudalbumPhotoListActivity photos = openDefaultAlbum();
        Album album = photos.getIntent().getParcelableExtra("album");
        int before = AlbumStub.photoCount(album.getAlbumId());
        upload(photos, "harbour");

        assertEquals(before + 1, AlbumStub.photoCount(album.getAlbumId()));
        MainTestSupport.shownRow(MainTestSupport.titleBar(photos.getWindow().getDecorView()), app.getString(R.string.cloudalbum_default_album));
        // the page's subtitle counts the album's photos
        MainTestSupport.shownRow(photos.getWindow().getDecorView(), app.getString(R.string.cloudalbum_photo_count, before + 1));
        RecyclerView list = (RecyclerView) photos.findViewById(R.id.recyclerview_photos);
        View cell = MainTestSupport.shownItem(list, "harbour");
        // the cell shows what its photo has, no placeholder of its layout
        assertEquals("[]", MainTestSupport.idWords(cell).toString());
        MainTestSupport.tap(cell);
        CloudalbumScanPhotoActivity viewer = next(photos, CloudalbumScanPhotoActivity.class);
        assertEquals("1/" + (before + 1), viewer.getTitle().toString());
        assertEquals("harbour", viewer.getSupportActionBar().getSubtitle().toString());
    }

    /**
     * From the album home, a photo goes to the album the upload page preselects, the organisation's
     * pilot album (the user's album for it made then), and another to the album picked in its list.
     */
    @Test
    public void aPhotoUploadedFromTheAlbumHomeLandsInTheAlbumChosen() throws Exception {
        RecyclerView albums = openAlbumHome();
        CloudalbumMainActivity home = (CloudalbumMainActivity) albums.getContext();
        MainTestSupport.shownRow(albums, "Graduation");
        closeGuide(home);
        CloudalbumUploadPhotoActivity upload = pick(home, "gown");
        MainTestSupport.shownRow(upload.findViewById(R.id.sp_albums), "Graduation");
        upload(home, upload);
        upload = pick(home, "tassel");
        MainTestSupport.tap(upload.findViewById(R.id.sp_albums));
        MainTestSupport.clickShownItem((AdapterView<?>) shadowOf(app).getLatestPopupWindow().getContentView(), app.getString(R.string.cloudalbum_default_album));
        MainTestSupport.shownRow(upload.findViewById(R.id.sp_albums), app.getString(R.string.cloudalbum_default_album));
        upload(home, upload);

        albums = openAlbumHome();
        MainTestSupport.tap(MainTestSupport.shownItem(albums, "Graduation"));
        CloudalbumPhotoListActivity photos = next((Activity) albums.getContext(), CloudalbumPhotoListActivity.class);
        MainTestSupport.shownRow(photos.getWindow().getDecorView(), app.getString(R.string.cloudalbum_photo_count, 1));
        MainTestSupport.shownRow(photos.findViewById(R.id.recyclerview_photos), "gown");
        MainTestSupport.tap(MainTestSupport.shownItem(albums, app.getString(R.string.cloudalbum_default_album)));
        photos = next((Activity) albums.getContext(), CloudalbumPhotoListActivity.class);
        MainTestSupport.shownRow(photos.findViewById(R.id.recyclerview_photos), "tassel");
    }

    @Test
    public void aPhotoIsPraisedAndCommentedOn() throws Exception {
        CloudalbumPhotoListActivity photos = openDefaultAlbum();
        upload(photos, "bridge");
        RecyclerView list = (RecyclerView) photos.findViewById(R.id.recyclerview_photos);
        View row = MainTestSupport.shownItem(list, "bridge");

        MainTestSupport.tap(row.findViewById(R.id.likeLayout));
        MainTestSupport.shownRow(row.findViewById(R.id.staggered_item_praise_count), "1");

        MainTestSupport.tap(row.findViewById(R.id.staggered_item_comment_count));
        CloudalbumPhotoInteractionActivity interaction = next(photos, CloudalbumPhotoInteractionActivity.class);
        TextView praiseCount = (TextView) interaction.findViewById(R.id.tv_praise);
        UcTestSupport.waitFor(() -> praiseCount.getText().toString().contains("1"));
        ((EditText) interaction.findViewById(R.id.et_comment)).setText("what a view");
        MainTestSupport.tap(interaction.findViewById(R.id.btn_send));
        RecyclerView comments = (RecyclerView) interaction.findViewById(R.id.rv_comments);
        UcTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        MainTestSupport.shownRow(comments, "what a view");
    }

    /** A device online through Ethernet, neither Wi-Fi nor mobile, praises a photo as on any network. */
    @Test
    public void aPhotoIsPraisedOverEthernet() throws Exception {
        CloudalbumPhotoListActivity photos = openDefaultAlbum();
        upload(photos, "jetty");
        RecyclerView list = (RecyclerView) photos.findViewById(R.id.recyclerview_photos);
        View row = MainTestSupport.shownItem(list, "jetty");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));

        MainTestSupport.tap(row.findViewById(R.id.likeLayout));
        MainTestSupport.shownRow(row.findViewById(R.id.staggered_item_praise_count), "1");
    }

    @Test
    public void theTimelineShowsTodaysPhotos() throws Exception {
        CloudalbumPhotoListActivity photos = openDefaultAlbum();
        upload(photos, "meadow");

        RecyclerView albums = openAlbumHome();
        CloudalbumMainActivity home = (CloudalbumMainActivity) albums.getContext();
        closeGuide(home);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        UcTestSupport.waitFor(() -> home.findViewById(R.id.rv_timeline) != null);
        MainTestSupport.shownRow(home.findViewById(R.id.rv_timeline), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        // the bar's select: the timeline's photos to choose, the bar counting those chosen
        TextView selection = (TextView) home.findViewById(R.id.tv_main_selection);
        UcTestSupport.waitFor(selection::isEnabled);
        MainTestSupport.tap(selection);
        assertEquals("0 selected", selection.getText().toString());
    }

    @Test
    public void anotherComponentReadsTheTimelineThroughTheEvent() throws Exception {
        MapScriptable ask = new MapScriptable();
        ask.put("u", "u:" + UcStub.get().uid("lisi"));
        ask.put("limit", 1);
        int before = (Integer) AppFactory.instance().triggerEventSync(app, "cloudalbum_timeline_photo_list_event", ask)[0].get("total");
        upload(openDefaultAlbum(), "lighthouse");

        MapScriptable answer = AppFactory.instance().triggerEventSync(app, "cloudalbum_timeline_photo_list_event", ask)[0];
        assertEquals(before + 1, answer.get("total"));
        JSONArray items = (JSONArray) answer.get("items");
        assertEquals(1, items.length());
        assertEquals("lighthouse", items.getJSONObject(0).getJSONObject("photo").getString("title"));
    }

    @Test
    public void anUploadIntoAnAlbumTheServiceLacksIsRefused() throws Exception {
        CloudalbumPhotoListActivity photos = openDefaultAlbum();
        Album album = photos.getIntent().getParcelableExtra("album");
        int before = AlbumStub.photoCount(album.getAlbumId());
        Album gone = new Album();
        gone.setAlbumId("1");
        gone.setTitle("gone");
        ArrayList<Album> albums = new ArrayList<>();
        albums.add(gone);
        Intent intent = new Intent(app, CloudalbumUploadPhotoActivity.class)
                .putExtra("cloudalbum_key_owner_uri", photos.getAlbumOwner().getUri())
                .putExtra("cloudalbum_key_owner_type", "OWNER_TYPE_USER")
                .putExtra("imagePath", picture("lost").getAbsolutePath())
                .putParcelableArrayListExtra("dataList", albums);
        CloudalbumUploadPhotoActivity upload = MainTestSupport.build(CloudalbumUploadPhotoActivity.class, intent);
        ShadowToast.reset();
        MainTestSupport.tap(upload.findViewById(R.id.btn_upload));
        UcTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(app.getString(R.string.cloudalbum_code_album_not_found), toast.getText().toString());
        assertEquals(before, AlbumStub.photoCount(album.getAlbumId()));
    }

    /**
     * The organisation's album home (cloudalbum_main_page_org) lists its catalogs of business albums,
     * and a catalog opens the list of its albums.
     */
    @Test
    public void theOrganisationsAlbumHomeListsItsCatalogsAndTheirAlbums() throws Exception {
        Activity caller = MainTestSupport.build(Activity.class, null);
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page_org?uid=o:" + UcStub.ORG_ID);
        CloudalbumOrgActivity home = next(caller, CloudalbumOrgActivity.class);
        RecyclerView catalogs = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        MainTestSupport.tap(MainTestSupport.shownItem(catalogs, "Campus life"));

        CloudalbumOrgListActivity list = next(home, CloudalbumOrgListActivity.class);
        assertEquals("Campus life", ((TextView) list.findViewById(R.id.tv_class)).getText().toString());
        RecyclerView albums = (RecyclerView) list.findViewById(R.id.recyclerview_albums);
        MainTestSupport.tap(MainTestSupport.shownItem(albums, "Sports day"));

        CloudalbumOrgPhotoListActivity photos = next(list, CloudalbumOrgPhotoListActivity.class);
        RecyclerView rows = (RecyclerView) photos.findViewById(R.id.recycleView);
        MainTestSupport.shownRow(rows, "Sports day");
    }

    /**
     * The me page asks the album for its badge (component_on_refresh_badge): the organisation's
     * pilot album, not yet seen, sets the album's badge (component_on_send_badge to the me page's badges).
     */
    @Test
    public void anUnseenPilotAlbumSetsTheAlbumsBadge() throws Exception {
        AppFactory.instance().triggerEvent(app, "component_on_refresh_badge", new MapScriptable());
        UcTestSupport.waitFor(() -> TabBudgeController.instance().queryForId("com.nd.social.cloudalbum") != null);
    }
}
