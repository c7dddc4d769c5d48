package com.nd.sdp.im.editwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IViewFactory;
import com.nd.sdp.im.editwidget.tilePlatter.platter.grid.GridPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseAddTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIMImageTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultAddTileView;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import stubserver.StubServer;

/**
 * The edit widget's picture platter as the group verification page joins it (GridPlatter with an
 * add tile and its picture tiles, UploadImageTile being a BaseIMImageTile): a picked picture is
 * shown, uploads (scaled) to the content service through the platter, and its delete button takes
 * it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class GridPlatterTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aPickedPictureUploadsToTheContentServiceAndItsDeleteButtonTakesItOff() throws Exception {
        Application app = TestProgram.start();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        // the content service's transfers keep their records on the storage card, as on a device
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GridPlatter platter = new GridPlatter(page);
        platter.init(new IViewFactory() {
            @Override
            public View getViewByType(Object item, Context context) {
                return item instanceof BaseAddTile ? new DefaultAddTileView(context) : new BaseIMImageTileView(context);
            }

            @Override
            public int getViewType(Object item) {
                return item instanceof BaseAddTile ? 1 : 0;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }
        });
        platter.setEditable(true);
        page.setContentView(platter);
        List<View> adds = new ArrayList<>();
        List<BaseTile> removed = new ArrayList<>();
        BaseAddTile add = new BaseAddTile(page, platter, adds::add);
        File compressed = new File(app.getCacheDir(), "compressed");
        compressed.mkdirs();
        CSSession session = session();
        PictureTile picture = new PictureTile(page, platter, picture(app), removed::add, compressed, session);
        platter.addTile(picture);
        platter.addTile(add);

        GridView grid = (GridView) platter.findViewById(R.id.gv_files);
        // the grid's shown cells: the picture, then the add tile
        MainTestSupport.waitFor(() -> grid.getChildCount() == 2 && grid.getChildAt(1).isShown() && grid.getChildAt(1).getHeight() > 0);
        View addView = grid.getChildAt(1);
        MainTestSupport.tap(addView);
        assertEquals(1, adds.size());

        List<UploadProgress> done = new ArrayList<>();
        boolean[] completed = {false};
        platter.getUploadTileCompletedObservable().subscribe(done::add, Throwable::printStackTrace, () -> completed[0] = true);
        UcTestSupport.waitFor(() -> completed[0]);
        assertEquals(1, done.size());
        assertFalse(picture.getDentryID().isEmpty());
        File sent = new File(compressed, picture.getStoreName());
        assertTrue(sent.exists());
        HttpURLConnection download = (HttpURLConnection) new URL(
                "https://cdncs.portal.example/v0.1/download?dentryId=" + picture.getDentryID()
                        + "&session=" + session.getSession()).openConnection();
        assertArrayEquals(Files.readAllBytes(sent.toPath()), StubServer.bytes(download.getInputStream()));

        View pictureView = grid.getChildAt(0);
        View delete = pictureView.findViewById(R.id.iv_delete_file);
        assertEquals(View.VISIBLE, delete.getVisibility());
        MainTestSupport.tap(delete);
        assertFalse(platter.contains(picture));
        assertEquals(1, platter.getAllTiles().size());
        assertEquals(picture, removed.get(0));
        assertTrue(platter.isChanged());
    }

    private static File picture(Application app) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A session of the content service's session API, as the page's business service hands one on. */
    private static CSSession session() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://cs.portal.example/v0.1/sessions").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write("{\"path\":\"/verification\"}".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject body = new JSONObject(new String(StubServer.bytes(conn.getInputStream()), StandardCharsets.UTF_8));
        CSSession session = new CSSession();
        session.setSession(body.getString("session"));
        session.setPath(body.getString("path"));
        return session;
    }

    /** A picture tile as the verification page's UploadImageTile is made: scaled into a folder before it goes up. */
    private static final class PictureTile extends BaseIMImageTile {
        private final File compressFolder;
        private final CSSession session;

        PictureTile(Activity page, GridPlatter platter, File file, com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener listener,
                    File compressFolder, CSSession session) {
            super(page, platter, file, listener);
            this.compressFolder = compressFolder;
            this.session = session;
        }

        @Override
        public Observable<CSSession> getUploadSessionObservable() {
            return Observable.just(session);
        }

        @Override
        public boolean isNeedUpload() {
            return true;
        }

        @Override
        public int getScope() {
            return Uploadable.CSScope.Private.getValue();
        }

        @Override
        protected String getCompressImageFolder() {
            return compressFolder.getAbsolutePath();
        }

        @Override
        protected String getCompressImageFileName() {
            return getStoreName();
        }

        @Override
        protected String getFullImageUrl() {
            return getPath();
        }
    }
}
