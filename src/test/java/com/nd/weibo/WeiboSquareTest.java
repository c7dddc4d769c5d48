package com.nd.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.nd.android.weiboui.activity.MicroblogComposeActivity;
import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.PostTweetService;
import com.nd.android.weiboui.fragment.microblogList.BaseMicroblogListFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.MicroblogStub;

/**
 * The square tab (cmp://com.nd.social.weibo/weiboSquareList) from the program's start: the weibo
 * component's page lists the square's microblogs from the microblog service; the compose page
 * sends no empty microblog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeiboSquareTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = MainTestSupport.startProgram();
        MicroblogStub.reset();
        MainTestSupport.signIn(app);
    }

    @Test
    public void squareListsTheServersMicroblogs() throws Exception {
        MicroblogMainActivity square = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboSquareList",
                MicroblogMainActivity.class);
        Fragment list = square.getSupportFragmentManager().findFragmentById(R.id.weibo_main_container);
        waitForContent(list, "Welcome to the square");
        assertTrue(contents(list).contains("Spring outing on Friday"));
    }

    @Test
    public void emptyMicroblogIsNotSent() {
        MicroblogComposeActivity compose = MainTestSupport.openPage(app, "cmp://com.nd.social.weibo/weiboCompose",
                MicroblogComposeActivity.class);
        shadowOf(compose).clickMenuItem(R.id.weibo_compose_send);
        assertFalse(compose.isFinishing());
        assertNull(startedPostService());
        assertEquals(app.getString(R.string.weibo_compose_content_empty), ShadowToast.getTextOfLatestToast());
    }

    /** The intent that started the background sender, of the services started so far. */
    private Intent startedPostService() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && PostTweetService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static void waitForContent(final Fragment list, final String content) throws Exception {
        MainTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contents(list).contains(content);
            }
        });
    }

    static List<String> contents(Fragment fragment) {
        List<String> contents = new ArrayList<>();
        for (MicroblogInfoExt microblog : ((BaseMicroblogListFragment) fragment).getAdapter().getMicroblogs()) {
            contents.add(microblog.getContent());
        }
        return contents;
    }
}
