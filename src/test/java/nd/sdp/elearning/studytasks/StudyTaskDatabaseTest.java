package nd.sdp.elearning.studytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.accountclient.TestProgram;
import com.raizlabs.android.dbflow.config.EleTaskComponentGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.elearning.studytasks.db.EleTaskDatabase;
import nd.sdp.elearning.studytasks.module.PagerResultUserTaskVo;
import nd.sdp.elearning.studytasks.module.PagerResultUserTaskVo_Table;
import nd.sdp.elearning.studytasks.module.RecommendsBannerVo;
import nd.sdp.elearning.studytasks.module.UserLearningTaskEntity;
import nd.sdp.elearning.studytasks.module.UserLearningTaskEntity_Table;
import nd.sdp.elearning.studytasks.module.UserLearningTaskVo;
import nd.sdp.elearning.studytasks.module.UserSubTaskVo;
import nd.sdp.elearning.studytasks.module.UserSubTaskVo_Table;
import nd.sdp.elearning.studytasks.module.UserTaskVo;
import nd.sdp.elearning.studytasks.module.UserTaskVo_Table;
import nd.sdp.elearning.studytasks.store.GetUserTaskListStore;
import rx.Subscription;

/**
 * The study tasks' database (eleTaskDatabase) through the classes DBFlow generated for it, on the
 * runtime of stubs/java, started as the study tasks component starts it (ElStudyTasksHelper) and
 * used as its stores use it.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTaskDatabaseTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestProgram.start();
        FlowManager.init(new FlowConfig.Builder(app).build());
        FlowManager.initModule(EleTaskComponentGeneratedDatabaseHolder.class);
        new DbflowBrite();
    }

    private static UserLearningTaskVo task(String name) {
        UserLearningTaskVo task = new UserLearningTaskVo();
        task.setName(name);
        task.setPeriod(1);
        return task;
    }

    private static List<String> names(List<UserLearningTaskVo> tasks) {
        List<String> names = new ArrayList<>();
        for (UserLearningTaskVo task : tasks) {
            names.add(task.getName());
        }
        return names;
    }

    /** GetUserTaskListStore: the list page is saved under "user-status" and its bind re-emits it. */
    @Test
    public void taskListSavedIsReadBackByItsBind() {
        String sql = new Select().from(UserLearningTaskEntity.class)
                .where(UserLearningTaskEntity_Table.user_id.eq("1001-1")).getQuery();
        List<UserLearningTaskEntity> seen = new ArrayList<>();
        Subscription bind = DbflowBrite.Query.from("eleTaskDatabase", "UserLearningTaskEntity", UserLearningTaskEntity.class)
                .sql(sql).querySingle().subscribe(seen::add);
        UserLearningTaskEntity page = new UserLearningTaskEntity();
        page.setUserId("1001-1");
        page.setItems(Arrays.asList(task("Safety"), task("Ethics")));
        DbflowBrite.save(page);
        page.setItems(Arrays.asList(task("Safety"), task("Ethics"), task("Privacy")));
        DbflowBrite.save(page);
        bind.unsubscribe();

        assertEquals(3, seen.size());
        assertNull(seen.get(0));
        assertEquals(Arrays.asList("Safety", "Ethics"), names(seen.get(1).getItems()));
        assertEquals(Arrays.asList("Safety", "Ethics", "Privacy"), names(seen.get(2).getItems()));
        assertEquals(1, new Select().from(UserLearningTaskEntity.class).queryList().size());
    }

    /** GetUserTaskListStore: an empty later page keeps the tasks saved from the pages before it. */
    @Test
    public void emptyLaterPageKeepsTheSavedTasks() {
        UserLearningTaskEntity first = new UserLearningTaskEntity();
        first.setItems(new ArrayList<>(Arrays.asList(task("Safety"), task("Ethics"))));
        GetUserTaskListStore.get().save(first, 1, 0);
        UserLearningTaskEntity next = new UserLearningTaskEntity();
        next.setItems(new ArrayList<>());
        GetUserTaskListStore.get().save(next, 1, 1);

        UserLearningTaskEntity stored = new Select().from(UserLearningTaskEntity.class).querySingle();
        assertEquals(Arrays.asList("Safety", "Ethics"), names(stored.getItems()));
    }

    /** PagerResultUserTaskVoStore: a page saved by the model itself re-emits the page's bind. */
    @Test
    public void taskPageSavedByItselfReachesItsBind() {
        String sql = new Select().from(PagerResultUserTaskVo.class)
                .where(PagerResultUserTaskVo_Table.did.eq("10011")).getQuery();
        List<PagerResultUserTaskVo> seen = new ArrayList<>();
        Subscription bind = DbflowBrite.Query.from("eleTaskDatabase", "pager_result_user_task_vo", PagerResultUserTaskVo.class)
                .sql(sql).querySingle().subscribe(seen::add);
        UserTaskVo task = new UserTaskVo();
        task.setTaskName("Safety");
        PagerResultUserTaskVo page = new PagerResultUserTaskVo();
        page.setDid("10011");
        page.setTotalCount(1);
        page.setItems(Arrays.asList(task));
        page.save();
        bind.unsubscribe();

        assertEquals(2, seen.size());
        assertEquals("Safety", seen.get(1).getItems().get(0).getTaskName());
    }

    private static UserSubTaskVo subTask(String id, String taskId, int sort, boolean lock) {
        UserSubTaskVo subTask = new UserSubTaskVo();
        subTask.setSubTaskId(id);
        subTask.setTaskId(taskId);
        subTask.setSort(sort);
        subTask.setLock(lock);
        subTask.setUserId(1001L);
        return subTask;
    }

    /** GetUserSubTaskVoStore: a task's sub-tasks, saved in one transaction, come back in order. */
    @Test
    public void subTasksQueriedByUserAndTaskInOrder() {
        DatabaseWrapper database = FlowManager.getDatabase(EleTaskDatabase.class).getWritableDatabase();
        database.beginTransaction();
        try {
            UserSubTaskVo other = subTask("s9", "t1", 0, false);
            other.setUserId(2002L);
            DbflowBrite.save(UserSubTaskVo.class, Arrays.asList(subTask("s3", "t1", 3, false),
                    subTask("s1", "t1", 1, true), subTask("s2", "t2", 2, false), other));
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        List<UserSubTaskVo> found = new Select().from(UserSubTaskVo.class)
                .where(UserSubTaskVo_Table.user_id.eq(1001L))
                .and(UserSubTaskVo_Table.task_id.eq("t1"))
                .orderBy(UserSubTaskVo_Table.sort, true).queryList();

        assertEquals(2, found.size());
        assertEquals("s1", found.get(0).getSubTaskId());
        assertTrue(found.get(0).isLock());
        assertEquals("s3", found.get(1).getSubTaskId());
        assertFalse(found.get(1).isLock());
    }

    /** A saved task is updated in place when saved again, and gone once deleted. */
    @Test
    public void taskUpdatedThenDeleted() {
        UserTaskVo task = new UserTaskVo();
        task.setUserTaskId("ut1");
        task.setTaskId("t1");
        task.setUserId(1001);
        task.setStatus(0);
        task.save();
        task.setStatus(2);
        task.save();

        List<UserTaskVo> stored = new Select().from(UserTaskVo.class).where(UserTaskVo_Table.task_id.eq("t1")).queryList();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getStatus());

        stored.get(0).delete();
        assertFalse(task.exists());
        assertNull(new Select().from(UserTaskVo.class).where(UserTaskVo_Table.task_id.eq("t1")).querySingle());
    }

    /** The banners' row id comes from the database, and a user's newer banners replace the older. */
    @Test
    public void bannersKeepOneRowPerUser() {
        RecommendsBannerVo first = new RecommendsBannerVo();
        first.setUserId("1001");
        first.setTotal(1);
        DbflowBrite.save(first);
        RecommendsBannerVo second = new RecommendsBannerVo();
        second.setUserId("1001");
        second.setTotal(2);
        DbflowBrite.save(second);

        assertTrue(first.id > 0);
        List<RecommendsBannerVo> stored = new Select().from(RecommendsBannerVo.class).queryList();
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getTotal());
        DbflowBrite.delete(stored.get(0));
        assertEquals(0, stored.get(0).id);
        assertTrue(new Select().from(RecommendsBannerVo.class).queryList().isEmpty());
    }

    /** A key holding a quote is written into a bind's SQL as a literal that still matches it. */
    @Test
    public void quotedKeyMatchesInBindQuery() {
        UserLearningTaskEntity page = new UserLearningTaskEntity();
        page.setUserId("o'brien-1");
        page.setItems(Arrays.asList(task("Safety")));
        DbflowBrite.save(page);
        String sql = new Select().from(UserLearningTaskEntity.class)
                .where(UserLearningTaskEntity_Table.user_id.eq("o'brien-1")).getQuery();

        UserLearningTaskEntity found = DbflowBrite.Query.from("eleTaskDatabase", "UserLearningTaskEntity", UserLearningTaskEntity.class)
                .sql(sql).querySingle().toBlocking().first();

        assertEquals(Arrays.asList("Safety"), names(found.getItems()));
    }

    /** A database file of an older version opens with the tables that version lacked. */
    @Test
    public void olderDatabaseGetsMissingTables() {
        app.getDatabasePath("eleTaskDatabase.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("eleTaskDatabase.db"), null);
        old.execSQL("CREATE TABLE `UserLearningTaskEntity`(`user_id` TEXT,`items` TEXT, PRIMARY KEY(`user_id`))");
        old.setVersion(2);
        old.close();

        RecommendsBannerVo banner = new RecommendsBannerVo();
        banner.setUserId("1001");
        banner.save();

        assertEquals(1, new Select().from(RecommendsBannerVo.class).queryList().size());
    }
}
