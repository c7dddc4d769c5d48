package com.velsavan.android.monet.wrapper;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.wrapper.ext.RedirectKeyGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Monet loads an image from its address into a view, keeps its source on disk, and drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonetTest {

    @Test
    public void loadsIntoViewCachesSourceAndForgetsIt() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        final byte[] png = png();
        StubServer.start().host("img.example", ex -> {
            requests.incrementAndGet();
            StubServer.send(ex, 200, "image/png", png);
        });
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://img.example/avatar/42.png";
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(24, 24));
        final AtomicReference<Object> outcome = new AtomicReference<>();

        Monet.with(context).load(url).cacheSource().listener(new LoadListener() {
            @Override
            public void onFinish(LoadResult result) {
                outcome.set(result);
            }

            @Override
            public void onException(LoadException exception) {
                outcome.set(exception);
            }
        }).into(view);
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (outcome.get() == null && System.nanoTime() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();

        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof LoadResult);
        assertNotNull(view.getDrawable());
        assertEquals(1, requests.get());
        assertEquals(1, Monet.get(context).disk().findFiles(url).size());

        Monet.get(context).disk().remove(url);
        assertTrue(Monet.get(context).disk().findFiles(url).isEmpty());
    }

    /** With a redirected host, two addresses whose paths name the scheme differently keep apart. */
    @Test
    public void redirectedHostKeepsPathsApart() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        final byte[] png = png();
        StubServer.start().host("pics.example", ex -> {
            requests.incrementAndGet();
            StubServer.send(ex, 200, "image/png", png);
        });
        Context context = RuntimeEnvironment.getApplication();
        String name = System.nanoTime() + ".png";
        String first = "http://pics.example/http/" + name;
        String second = "http://pics.example/monet/" + name;
        Monet.get(context).setKeyGenerator(RedirectKeyGenerator.create().register("pics", "pics.example"));
        try {
            assertTrue(loadInto(context, first) instanceof LoadResult);
            assertTrue(Monet.get(context).disk().findFiles(second).isEmpty());
            assertTrue(loadInto(context, second) instanceof LoadResult);
            assertEquals(2, requests.get());
        } finally {
            Monet.get(context).disk().remove(first);
            Monet.get(context).disk().remove(second);
            Monet.get(context).setKeyGenerator(IKeyGenerator.DEFAULT);
        }
    }

    private static Object loadInto(Context context, String url) throws Exception {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(24, 24));
        final AtomicReference<Object> outcome = new AtomicReference<>();
        Monet.with(context).load(url).cacheSource().listener(new LoadListener() {
            @Override
            public void onFinish(LoadResult result) {
                outcome.set(result);
            }

            @Override
            public void onException(LoadException exception) {
                outcome.set(exception);
            }
        }).into(view);
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (outcome.get() == null && System.nanoTime() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return outcome.get();
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
