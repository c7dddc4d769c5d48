package com.nd.sdp.uc;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.openPage;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.ui.activity.AvatarHandlerActivity;
import com.nd.sdp.uc.ui.activity.ChangeAvatarActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.UcStub;

/**
 * The logged-in user's info as the user center returns it, and the avatar page of the user: a new
 * avatar picked there is uploaded, and another user's avatar page shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcUserInfoTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = startProgram();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void currentUserInfoAndAvatarPage() throws Exception {
        logIn(app, "zhangsan", "abc123456");
        long uid = UcStub.get().uid("zhangsan");
        User user = UCManager.getInstance().getCurrentUser().getUserInfo(true);
        assertEquals(uid, user.getUid());
        assertEquals("zhangsan", user.getUserName());

        // the own avatar page offers to change the avatar or view it big
        AvatarHandlerActivity page = openPage(app, "cmp://com.nd.sdp.uc_component/avatar/" + uid,
                AvatarHandlerActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        MainTestSupport.shownRow(dialog.getListView(), app.getString(R.string.uc_component_change_avatar));
        MainTestSupport.shownRow(dialog.getListView(), app.getString(R.string.uc_component_view_big_avatar));
        MainTestSupport.shownRow(dialog.getListView(), app.getString(R.string.uc_component_cancel));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.getListView().performItemClick(null, 0, 0);
        ChangeAvatarActivity change = MainTestSupport.nextStarted(ChangeAvatarActivity.class);

        // the picture picked and cropped goes up to the content service, where the big avatar reads it
        Intent[] pick = new Intent[1];
        waitFor(() -> shadowOf(change).peekNextStartedActivityForResult() != null);
        pick[0] = shadowOf(change).getNextStartedActivityForResult().intent;
        assertEquals(ChooseACropImageActivity.class.getName(), pick[0].getComponent().getClassName());
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 7, 7, 7, (byte) 0xFF, (byte) 0xD9};
        File cropped = new File(app.getCacheDir(), "cropped.jpg");
        Files.write(cropped.toPath(), picture);
        ShadowToast.reset();
        shadowOf(change).receiveResult(pick[0], Activity.RESULT_OK,
                new Intent().putExtra(ChooseACropImageActivity.CROP_IMAGE_PATH, cropped.getPath()));
        waitFor(change::isFinishing);
        assertNull(ShadowToast.getTextOfLatestToast());
        try (InputStream in = new URL(CsManager.getRealAvatar(uid, null, 960)).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }

        // another user sees it big, through its public (static/) address
        shadowOf(app).clearNextStartedActivities();
        openPage(app, "cmp://com.nd.sdp.uc_component/logout", UcLoginActivity.class);
        waitFor(() -> UCManager.getInstance().getCurrentUser() == null);
        logIn(app, "lisi", "def123456");
        AvatarHandlerActivity other = openPage(app, "cmp://com.nd.sdp.uc_component/avatar/" + uid,
                AvatarHandlerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        PhotoViewPagerFragment viewer = (PhotoViewPagerFragment) other.getSupportFragmentManager()
                .findFragmentByTag(PhotoViewPagerFragment.TAG_PHOTO);
        String shown = ((PicInfo) viewer.getCurrentInfo()).url;
        assertTrue(shown, shown.contains("/static/"));
        try (InputStream in = new URL(shown).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void avatarPageWithoutUserCloses() throws Exception {
        logIn(app, "zhangsan", "abc123456");
        shadowOf(app).clearNextStartedActivities();
        ShadowDialog.reset();

        // the avatar page's address without a user id closes the page, showing no menu and no picture
        AvatarHandlerActivity page = openPage(app, "cmp://com.nd.sdp.uc_component/avatar",
                AvatarHandlerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
