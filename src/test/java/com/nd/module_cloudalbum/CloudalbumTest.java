package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cloud album from the program's start, signed in: the album home lists the user's albums
 * (the default one the album service makes) and makes new ones from its add-album cell, once for
 * each title; the album service is AlbumStub.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "lisi", "def123456");
        shadowOf(app).clearNextStartedActivities();
    }

    private <T extends Activity> T next(Class<T> page) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private RecyclerView openAlbumHome() throws Exception {
        AppFactory.instance().goPage(app, "cmp://com.nd.social.cloudalbum/cloudalbum_main_page");
        CloudalbumMainActivity home = next(CloudalbumMainActivity.class);
        RecyclerView albums = (RecyclerView) home.findViewById(R.id.recyclerview_albums);
        UcTestSupport.waitFor(() -> albums.getAdapter() != null && albums.getChildCount() > 0);
        return albums;
    }

    private static String title(RecyclerView list, int row) {
        TextView title = (TextView) list.getChildAt(row).findViewById(R.id.tv);
        return title == null ? null : title.getText().toString();
    }

    private static boolean shows(RecyclerView albums, String title) {
        for (int row = 0; row < albums.getChildCount(); row++) {
            if (title.equals(title(albums, row))) {
                return true;
            }
        }
        return false;
    }

    /** Asks for a new album from the album grid's last cell, the add-album cell. */
    private MaterialDialog addAlbum(RecyclerView albums, String title) {
        albums.getChildAt(albums.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edt_titile)).setText(title);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void theAlbumHomeListsTheUsersAlbums() throws Exception {
        RecyclerView albums = openAlbumHome();
        UcTestSupport.waitFor(() -> shows(albums, app.getString(R.string.cloudalbum_default_album)));
    }

    @Test
    public void anAlbumIsMadeOnceForEachTitle() throws Exception {
        RecyclerView albums = openAlbumHome();
        UcTestSupport.waitFor(() -> shows(albums, app.getString(R.string.cloudalbum_default_album)));

        MaterialDialog dialog = addAlbum(albums, "Trips");
        UcTestSupport.waitFor(() -> !dialog.isShowing() && shows(albums, "Trips"));

        Thread.sleep(1100);
        MaterialDialog again = addAlbum(albums, "Trips");
        TextView tips = (TextView) again.getCustomView().findViewById(R.id.tv_error_tips);
        UcTestSupport.waitFor(() -> tips.getVisibility() == View.VISIBLE && tips.getText().length() > 0);
        assertEquals(app.getString(R.string.cloudalbum_code_album_existed), tips.getText().toString());
        assertTrue(again.isShowing());
    }
}
