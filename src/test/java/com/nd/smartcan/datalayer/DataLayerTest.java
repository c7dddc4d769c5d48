package com.nd.smartcan.datalayer;

import android.app.Application;
import android.database.Cursor;

import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A detail data source: the REST resource fetched once, then read from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    @Test
    public void detailIsFetchedThenServedFromCache() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        StubServer.start().host("cache.example", ex -> {
            hits.incrementAndGet();
            StubServer.send(ex, 200, "{\"uid\":42,\"name\":\"Ann\"}");
        });
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        // the cache is written by an AsyncTask; run it at once so the second read finds it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        IDataResult fetched = newLayer().retrieveData(true).get("user");
        IDataResult cached = newLayer().retrieveData(false).get("user");

        assertTrue(fetched.next());
        assertEquals("Ann", fetched.resultDictionary().get("name"));
        assertTrue(cached.next());
        assertEquals("Ann", cached.resultDictionary().get("name"));
        assertEquals(1, hits.get());
    }

    @Test
    public void aNewVersionsKeyAndColumnTakeEffectAndTheRowsStay() {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        String table = "note" + System.nanoTime();
        DbConfManager.shareInstance().updateTable("[{\"table_name\":\"" + table + "\",\"version\":1,\"columns\":["
                + "[\"id\",\"int\",\"0\"],[\"text\",\"varchar\",\"''\"],[\"primary key\",\"id\"]]}]");
        ISQLiteDb db = DbManager.instance().getDb();
        db.execSQL("insert into " + table + " (id,text) values (1,'first')");

        // version 2 adds a column and keys the rows by id and text
        DbConfManager.shareInstance().updateTable("[{\"table_name\":\"" + table + "\",\"version\":2,\"columns\":["
                + "[\"id\",\"int\",\"0\"],[\"text\",\"varchar\",\"''\"],[\"tag\",\"varchar\",\"'none'\"],"
                + "[\"primary key\",\"id,text\"]]}]");
        db.execSQL("insert into " + table + " (id,text) values (1,'second')");

        Cursor rows = db.rawQuery("select text, tag from " + table + " order by text", null);
        try {
            assertEquals(2, rows.getCount());
            assertTrue(rows.moveToFirst());
            assertEquals("first", rows.getString(0));
            assertEquals("none", rows.getString(1));
        } finally {
            rows.close();
        }
    }

    @Test
    public void dbSourceCountsAQueryWrittenInUpperCase() throws Exception {
        AppContextUtils.init(RuntimeEnvironment.getApplication());
        Map<String, Object> define = new HashMap<>();
        define.put("type", "db");
        define.put("sql", "SELECT name FROM sqlite_master");
        DataLayerBase layer = new DataLayerBase();
        layer.addDataSource("tables", define);

        IDataResult tables = layer.retrieveData(false).get("tables");

        int rows = 0;
        while (tables.next()) {
            rows++;
        }
        assertEquals(rows, tables.total());
    }

    private static DataLayerBase newLayer() {
        Map<String, Object> api = new HashMap<>();
        api.put("ns", "test");
        api.put("name", "user");
        Map<String, Object> define = new HashMap<>();
        define.put("type", "cacheProxy");
        define.put("mode", "detail");
        define.put("url", "https://cache.example/v0.1/users/42");
        define.put("apiId", api);
        define.put("expire", 3600);
        DataLayerBase layer = new DataLayerBase();
        layer.addDataSource("user", define);
        return layer;
    }
}
