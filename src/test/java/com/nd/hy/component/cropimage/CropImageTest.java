package com.nd.hy.component.cropimage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.nd.component.MainTestSupport;
import com.nd.smartcan.accountclient.TestProgram;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** The crop page a builder opens crops the centre square of a wide picture to the asked size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void cropsTheCentreToTheAskedSize() throws Exception {
        TestProgram.start();
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        for (int x = 50; x < 150; x++) {
            for (int y = 0; y < 100; y++) {
                wide.setPixel(x, y, Color.BLUE);
            }
        }
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        CropImageIntentBuilder builder = new CropImageIntentBuilder(40, 40, Uri.fromFile(out))
                .setOutputFormat("PNG");
        builder.setBitmap(wide);

        Activity page = MainTestSupport.build(CropImage.class,
                builder.getIntent(RuntimeEnvironment.getApplication()));

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Bitmap saved;
        try (java.io.FileInputStream in = new java.io.FileInputStream(out)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(0, 20));
    }
}
