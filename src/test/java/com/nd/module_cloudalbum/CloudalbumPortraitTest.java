package com.nd.module_cloudalbum;

import static com.nd.component.MainTestSupport.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.module_cloudalbum.ui.activity.CloudalbumSelectPhotoActivity;
import com.nd.module_cloudalbum.ui.service.UploadPhotoService;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import stubserver.UcStub;

/**
 * The portrait from the program's start, signed in: another component opens
 * cloudalbum_upload_portrait_page for a result, a photo picked on the device is uploaded (CsStub)
 * and set as the user's portrait (AlbumStub), which other components then read through
 * cloudalbum_event_portrait_uids and cloudalbum_event_portraits_detail (lisi, who has none, is left
 * out) and shown from the address cloudalbum_get_user_portrait_event gives; another component's
 * album of the user (cloudalbum_event_apps_album_detail) is made once for each app, and its photos
 * are read through cloudalbum_event_apps_album_photolist.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumPortraitTest {
    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aPickedPhotoBecomesTheUsersPortrait() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).clearNextStartedActivities();

        Activity caller = build(Activity.class, null);
        AppFactory.instance().getIApfPage().goPageForResult(
                new PageUri("cmp://com.nd.social.cloudalbum/cloudalbum_upload_portrait_page"), new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return 5;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return caller;
                    }
                });
        CloudalbumSelectPhotoActivity select = build(CloudalbumSelectPhotoActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);
        Intent picker = shadowOf(select).getNextStartedActivityForResult().intent;
        File picture = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(paths, true)));
        Intent upload = shadowOf(app).getNextStartedService();
        while (upload.getComponent() == null
                || !UploadPhotoService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(UploadPhotoService.class, upload).create().startCommand(0, 1);
        UcTestSupport.waitFor(select::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        String uid = String.valueOf(UcStub.get().uid("zhangsan"));
        MapScriptable ask = new MapScriptable();
        ask.put("uids", new String[]{uid, String.valueOf(UcStub.get().uid("lisi"))});
        JSONArray portraits = (JSONArray) AppFactory.instance().triggerEventSync(app, "cloudalbum_event_portrait_uids", ask)[0].get("items");
        assertEquals(1, portraits.length());
        assertEquals(uid, portraits.getJSONObject(0).getString("uid"));
        assertTrue(portraits.getJSONObject(0).getString("src").startsWith("dentry://"));

        JSONArray details = (JSONArray) AppFactory.instance().triggerEventSync(app, "cloudalbum_event_portraits_detail", ask)[0].get("items");
        assertEquals(1, details.length());
        assertEquals(portraits.getJSONObject(0).getString("src"),
                details.getJSONObject(0).getJSONObject("photo").getJSONObject("image").getString("src"));

        MapScriptable who = new MapScriptable();
        who.put("user_id", uid);
        String url = (String) AppFactory.instance().triggerEventSync(app, "cloudalbum_get_user_portrait_event", who)[0].get("portrait_url");
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(64, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void anAppsAlbumIsMadeOnceForEachApp() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        MapScriptable ask = new MapScriptable();
        ask.put("app_id", "microblog");
        ask.put("uid", String.valueOf(UcStub.get().uid("zhangsan")));
        String albumId = (String) AppFactory.instance().triggerEventSync(app, "cloudalbum_event_apps_album_detail", ask)[0].get("albumId");
        assertNotNull(albumId);
        assertEquals(albumId, AppFactory.instance().triggerEventSync(app, "cloudalbum_event_apps_album_detail", ask)[0].get("albumId"));
        MapScriptable listed = AppFactory.instance().triggerEventSync(app, "cloudalbum_event_apps_album_photolist", ask)[0];
        assertEquals(0, listed.get("total"));

        ask.put("app_id", "forum");
        assertNotEquals(albumId, AppFactory.instance().triggerEventSync(app, "cloudalbum_event_apps_album_detail", ask)[0].get("albumId"));
    }

    /** An app's album of more than a page (200) of photos is listed whole, each page once. */
    @Test
    public void anAppsAlbumOfMoreThanAPageListsEachPhotoOnce() throws Exception {
        Application app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        String uid = String.valueOf(UcStub.get().uid("zhangsan"));
        MapScriptable ask = new MapScriptable();
        ask.put("app_id", "photowall");
        ask.put("uid", uid);
        String albumId = (String) AppFactory.instance().triggerEventSync(app, "cloudalbum_event_apps_album_detail", ask)[0].get("albumId");
        for (int i = 0; i < 201; i++) {
            Image image = new Image();
            image.setSrc("dentry://photowall-" + i);
            Photo photo = new Photo();
            photo.setAlbumId(albumId);
            photo.setImage(image);
            AlbumHttpClient.createPhoto(photo, AlbumOwner.build(uid, "OWNER_TYPE_USER"));
        }

        FutureTask<MapScriptable> listed = new FutureTask<>(
                () -> AppFactory.instance().triggerEventSync(app, "cloudalbum_event_apps_album_photolist", ask)[0]);
        Thread lister = new Thread(listed);
        lister.setDaemon(true);
        lister.start();
        UcTestSupport.waitFor(listed::isDone);
        assertEquals(201, listed.get().get("total"));
    }
}
