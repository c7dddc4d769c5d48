package com.nd.weibo;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.nd.android.weiboui.activity.MicroblogMainActivity;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.fragment.microblogList.BaseMicroblogListFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.MicroblogStub;

/**
 * The square tab (cmp://com.nd.social.weibo/weiboSquareList) from the program's start: the weibo
 * component's page lists the square's microblogs from the microblog service.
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
        final BaseMicroblogListFragment list = (BaseMicroblogListFragment) square.getSupportFragmentManager()
                .findFragmentById(R.id.weibo_main_container);
        MainTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contents(list).contains("Welcome to the square");
            }
        });
        assertTrue(contents(list).contains("Spring outing on Friday"));
    }

    static List<String> contents(Fragment fragment) {
        List<String> contents = new ArrayList<>();
        for (MicroblogInfoExt microblog : ((BaseMicroblogListFragment) fragment).getAdapter().getMicroblogs()) {
            contents.add(microblog.getContent());
        }
        return contents;
    }
}
