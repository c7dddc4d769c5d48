package com.nd.android.sdp.im.plugin.chat_animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.sdp.im.plugin.chat_animation.view.AnimationView;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.module_im.ImPageTestSupport;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.UcStub;

/**
 * The chat animation plug-in on the chat page (cmp://com.nd.social.im/chat) from the program's
 * start: the page carries its animation layer, and a shower of a picture file, as the one-to-one
 * chat plays a bonus, falls over it and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAnimationTest {

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void aShowerFallsOverTheChatAndEnds() throws Exception {
        Application app = TestProgram.start();
        ImPageTestSupport.logIn(app, "lisi", "def123456");
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(app, "cmp://com.nd.social.im/chat?uid=" + UcStub.get().uid("zhangsan"));
        AtomicReference<Intent> started = new AtomicReference<>();
        ImTestSupport.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        ChatActivity chat = MainTestSupport.track(Robolectric.buildActivity(ChatActivity.class, started.get()).setup())
                .visible().get();

        AnimationView layer = chat.findViewById(R.id.layout_chat_animation);
        assertNotNull(layer);
        assertEquals(1, layer.getChildCount());
        assertEquals(View.GONE, layer.findViewById(R.id.animation_view).getVisibility());

        File petal = new File(app.getCacheDir(), "petal.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(petal)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the chat's content, which the page hands the plug-in
        PluginFunctions.getChatAnimationFunction().playAnimationLift((ViewGroup) layer.getParent(), petal.getPath());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the petals' layer over the chat
        assertEquals(2, layer.getChildCount());
        // they stop coming after three seconds, and the layer goes once the last has fallen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, layer.getChildCount());
    }
}
