package com.nd.android.weibo;

import android.app.Application;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.vote.VoteCommonDao;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.MicroblogStub;
import stubserver.UcStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The microblog SDK from the program's start against the microblog service's stand-in: the square's
 * timeline, posting and deleting, a user's list, votes. The SDK is configured from the weibo
 * component's service settings (microblog_url), as the component's onInit does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicroblogTimelineTest {

    @Before
    public void setUp() throws Exception {
        TestProgram.start();
        MicroblogStub.reset();
        final String url = AppFactory.instance().getConfigManager().getServiceBean("com.nd.social.weibo")
                .getProperty("microblog_url", null);
        MicroblogConfigManager.INSTANCE.setMicroblogConfig(new IMicroblogConfigInterface() {
            @Override
            public long getCurrentUid() {
                return 0;
            }

            @Override
            public String getMicroblogUrl() {
                return url;
            }
        });
    }

    private static MicroblogInfo post(String content) throws DaoException {
        MicroblogPublishInfo info = new MicroblogPublishInfo();
        info.setContent(content);
        return MicroblogServiceFactory.INSTANCE.getMicroblogService().createMicroblog(info);
    }

    private static MicroblogDetailList square(long maxMid, int size) throws DaoException {
        return MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService().getSquareMicroblogListBySquare(maxMid, size, true);
    }

    /** A posted microblog heads the square; the next page starts below the last mid seen. */
    @Test
    public void postedMicroblogHeadsTheSquare() throws Exception {
        post("Hello square");
        MicroblogDetailList first = square(0, 2);
        assertEquals(3, first.getCount());
        assertEquals("Hello square", first.getItems().get(0).getContent());
        assertEquals("Spring outing on Friday", first.getItems().get(1).getContent());
        MicroblogDetailList next = square(first.getItems().get(1).getMid(), 2);
        assertEquals(1, next.getItems().size());
        assertEquals("Welcome to the square", next.getItems().get(0).getContent());
        assertTrue(next.isFinished());
    }

    /** A user's list holds only their microblogs; deleting one's own takes it off the square. */
    @Test
    public void userListAndDelete() throws Exception {
        long lisi = UcStub.get().uid("lisi");
        MicroblogDetailList his = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService()
                .getUserMicroblogList(lisi, 0, 20, true);
        assertEquals(1, his.getItems().size());
        assertEquals("Welcome to the square", his.getItems().get(0).getContent());

        MicroblogInfo mine = post("to be deleted");
        MicroblogServiceFactory.INSTANCE.getMicroblogService().deleteMicroblog(mine.getId());
        assertEquals(2, square(0, 20).getItems().size());
    }

    /** An empty microblog, another user's delete and a second vote are refused. */
    @Test
    public void refusals() throws Exception {
        assertRefused(400, () -> post(" "));
        String his = square(0, 20).getItems().get(0).getId();
        assertRefused(403, () -> MicroblogServiceFactory.INSTANCE.getMicroblogService().deleteMicroblog(his));

        VoteInfo vote = new VoteInfo();
        vote.setTitle("Where to go?");
        VoteItem park = new VoteItem();
        park.setItemText("Park");
        VoteItem lake = new VoteItem();
        lake.setItemText("Lake");
        vote.setItems(Arrays.asList(park, lake));
        VoteCommonDao dao = new VoteCommonDao();
        VoteInfo created = dao.createVote(vote, -1, -1);
        List<VoteResult> results = dao.doVote(created.getId(), Collections.singletonList("2"), -1, -1);
        assertEquals(1, results.size());
        assertEquals(2L, results.get(0).getItId());
        assertTrue(results.get(0).isVoted());
        assertRefused(409, () -> dao.doVote(created.getId(), Collections.singletonList("1"), -1, -1));
    }

    private interface Call {
        void run() throws DaoException;
    }

    private static void assertRefused(int status, Call call) {
        try {
            call.run();
            fail("not refused");
        } catch (DaoException e) {
            assertEquals(status, e.getStatus().getCode());
        }
    }
}
