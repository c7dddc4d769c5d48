package com.nd.android.cmtirt;

import android.app.Application;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.InteractionStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The comment and interaction SDK from the program's start (its component's interaction_url) against
 * the service's stand-in: what the square's comment and praise buttons rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentInteractionTest {

    private static final String MICROBLOG = "mb-1";

    @Before
    public void setUp() throws Exception {
        TestProgram.start();
        InteractionStub.clear();
    }

    private static CmtIrtComment comment(String content) throws DaoException {
        CmtIrtPostComment post = new CmtIrtPostComment();
        post.setBizType("MICROBLOG");
        post.setObjectType("OBJECT");
        post.setObjectId(MICROBLOG);
        post.setContent(content);
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(post);
    }

    private static CmtIrtPostInterAction praise() {
        CmtIrtPostInterAction action = new CmtIrtPostInterAction();
        action.setBizType("MICROBLOG");
        action.setObjectType("OBJECT");
        action.setObjectId(MICROBLOG);
        return action;
    }

    private static CmtIrtObjectCounter counter() throws DaoException {
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService()
                .getObjectCounterList("MICROBLOG", "OBJECT", Collections.singletonList(MICROBLOG), null, -1, -1)
                .getItems().get(0);
    }

    /** Commenting on a microblog and praising it change its counters; undoing the praise takes it back. */
    @Test
    public void commentAndPraiseChangeTheCounts() throws Exception {
        comment("first!");
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise());
        CmtIrtObjectCounter counter = counter();
        assertEquals(1, counter.getComment());
        assertEquals(1, counter.getPraise());
        assertTrue(counter.isPraised());

        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject("MICROBLOG", "OBJECT", MICROBLOG);
        counter = counter();
        assertEquals(0, counter.getPraise());
        assertFalse(counter.isPraised());
    }

    /** A microblog's comments come newest first, a page at a time below the last one seen. */
    @Test
    public void commentsPageNewestFirst() throws Exception {
        comment("one");
        comment("two");
        CmtIrtComment three = comment("three");
        CmtIrtCommentList page = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService()
                .getCommentList("MICROBLOG", MICROBLOG, 0, 2, true);
        assertEquals(3, page.getCount());
        assertEquals("three", page.getItems().get(0).getContent());
        assertEquals("two", page.getItems().get(1).getContent());
        page = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService()
                .getCommentList("MICROBLOG", MICROBLOG, page.getItems().get(1).getCmtId(), 2, false);
        assertEquals(1, page.getItems().size());
        assertEquals("one", page.getItems().get(0).getContent());

        CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().deleteComment("MICROBLOG", three.getId(), -1, -1);
        assertEquals(2, counter().getComment());
    }

    /** The service refuses an empty comment, a second praise and undoing a praise never given. */
    @Test
    public void refusalsReachTheCallerAsDaoExceptions() throws Exception {
        assertRefused(400, () -> comment("  "));
        CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise());
        assertRefused(409, () -> CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(praise()));
        assertRefused(404, () -> CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService()
                .cancelPraiseObject("MICROBLOG", "OBJECT", "mb-2"));
        assertEquals(1, counter().getPraise());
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
