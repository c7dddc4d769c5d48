package com.nd.android.sdp.common.photoviewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GestureImageAdapterView;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewPagerTest {

    private static GalleryPager findPager(View view) {
        if (view instanceof GalleryPager) {
            return (GalleryPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GalleryPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * A page shows two pictures full screen from the second one, the user goes back to the first,
     * and closing the viewer removes it and tells the page.
     */
    @Test
    public void picturesOpenFullScreenPageThroughAndClose() throws Exception {
        TestProgram.start();
        CommonBaseCompatActivity page = MainTestSupport.build(CommonBaseCompatActivity.class, null);
        List<Info> infos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(page.getFilesDir(), "shown" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            String url = "file://" + file.getAbsolutePath();
            infos.add(PicInfo.newBuilder().previewUrl(url).url(url).build());
        }

        PhotoViewPagerFragment viewer = PhotoViewPagerManager.startView(page, infos,
                new PhotoViewOptions.Builder().defaultPosition(1).build());
        final boolean[] finished = {false};
        viewer.setOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        GalleryPager pager = findPager(page.getWindow().getDecorView());
        assertNotNull(pager);
        assertEquals(2, pager.getViewPager().getAdapter().getCount());
        assertEquals(1, viewer.getCurrentPosition());
        assertTrue(pager.getViewPager().findViewById(R.id.gesture_image_view) instanceof GestureImageAdapterView);

        viewer.goPage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, viewer.getCurrentPosition());
        assertSame(infos.get(0), viewer.getCurrentInfo());

        viewer.exit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertNull(findPager(page.getWindow().getDecorView()));
        assertNull(page.getSupportFragmentManager().findFragmentByTag(PhotoViewPagerFragment.TAG_PHOTO));
        assertTrue(finished[0]);
    }
}
