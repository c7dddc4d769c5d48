package com.nd.hy.android.cs.wrap;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.cs.wrap.model.UploadTask_Table;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.FlowContentObserver;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The upload tasks of the content-service wrapper in the app's own database, which FlowManager.init
 * loads (as the exam platform starts it before CsWrapperManager.init), watched as
 * CsWrapperManager.watchUploadTask watches them and written as UploadAsyncTask writes them.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskDatabaseTest {

    @Test
    public void watcherHearsEachWriteOfAnUploadTask() throws Exception {
        Application app = TestProgram.start();
        FlowManager.init(new FlowConfig.Builder(app).build());
        List<BaseModel.Action> heard = new ArrayList<>();
        FlowContentObserver.OnModelStateChangedListener listener = (table, action, keys) -> heard.add(action);
        FlowContentObserver observer = new FlowContentObserver();
        observer.registerForContentChanges(app, UploadTask.class);
        observer.addModelChangeListener(listener);

        ExtendUploadData data = new ExtendUploadData();
        data.setOtherName("answer.jpg");
        UploadTask task = new UploadTask("task1", data, "/sdcard/answer.jpg", "session1", 0);
        task.insert();
        UploadTask stored = new Select().from(UploadTask.class).where(UploadTask_Table.mTaskId.eq("task1")).querySingle();
        stored.setState(UploadTask.STATE_FINISH);
        stored.update();
        observer.removeModelChangeListener(listener);
        SQLite.delete(UploadTask.class).execute();

        assertEquals("answer.jpg", stored.getExtendUploadData().getOtherName());
        assertEquals(Arrays.asList(BaseModel.Action.INSERT, BaseModel.Action.UPDATE), heard);
        assertEquals(0, new Select().from(UploadTask.class).queryList().size());
    }
}
