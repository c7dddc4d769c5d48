package com.nd.smartcan.frame.dao;

import android.app.Application;

import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** A cache DAO as the SDK's parts use it: answers kept in the cache, read again without the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDaoTest {

    private final AtomicInteger mDetailCalls = new AtomicInteger();
    private final AtomicInteger mListCalls = new AtomicInteger();

    public static class Book {
        public long id;
        public String title;
    }

    public static class BookDao extends CacheDao<Book> {
        @Override
        protected String getResourceUri() {
            return "http://cache.f3core.example/v1/books?$offset=${__start}&$limit=${__count}";
        }

        @Override
        protected com.nd.smartcan.frame.model.DataSourceDefine getDefaultDetailDefine() {
            return super.getDefaultDetailDefine().withApi("http://cache.f3core.example/v1/books/${id}").withExpire(3600);
        }

        @Override
        protected com.nd.smartcan.frame.model.DataSourceDefine getDefaultListDefine() {
            return super.getDefaultListDefine().withKeyField("id").withSortField("id").withExpire(3600);
        }
    }

    @Before
    public void setUp() throws Exception {
        new AppDelegate(RuntimeEnvironment.getApplication(), false);
        // the cache is written by AsyncTasks; run them at once so the next read finds the answer
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StubServer.start().host("cache.f3core.example", ex -> {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/v1/books/7")) {
                mDetailCalls.incrementAndGet();
                StubServer.send(ex, 200, "{\"id\":7,\"title\":\"Tides\"}");
            } else if (path.equals("/v1/books")) {
                mListCalls.incrementAndGet();
                StubServer.send(ex, 200, "{\"items\":[{\"id\":1,\"title\":\"Ash\"},{\"id\":2,\"title\":\"Birch\"}],\"count\":2}");
            } else {
                StubServer.send(ex, 404, "{\"code\":\"NOT_FOUND\",\"message\":\"no book\"}");
            }
        });
    }

    private static Map<String, Object> id(long id) {
        return new HashMap<String, Object>(Collections.singletonMap("id", id));
    }

    @Test
    public void detailIsReadFromTheCacheUntilForcedOrCleared() throws Exception {
        BookDao dao = new BookDao();

        assertEquals("Tides", dao.get(id(7)).title);
        assertEquals("Tides", dao.get(id(7)).title);
        assertEquals(1, mDetailCalls.get());

        dao.get(id(7), true);
        assertEquals(2, mDetailCalls.get());

        dao.clearDetailCache();
        dao.get(id(7));
        assertEquals(3, mDetailCalls.get());
    }

    @Test
    public void listIsKeptInTheCacheAndSearchable() throws Exception {
        BookDao dao = new BookDao();
        Map<String, Object> page = new HashMap<>();
        page.put("__count", 20);
        page.put("__page", 0);

        List<Book> books = dao.list(page, false);
        assertEquals(2, books.size());
        dao.list(page, false);
        assertEquals(1, mListCalls.get());

        List<Book> found = dao.searhListCache("id = 2", 0, 10);
        assertEquals(1, found.size());
        assertEquals("Birch", found.get(0).title);
    }

    @Test
    public void serverErrorReachesTheCallerAsDaoException() {
        try {
            new BookDao().get(id(404));
            fail();
        } catch (DaoException e) {
            assertEquals(404, e.getStatus().getCode());
            assertEquals("NOT_FOUND", e.getExtraErrorInfo().getCode());
        }
    }
}
