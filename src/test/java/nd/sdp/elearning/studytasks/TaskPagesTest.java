package nd.sdp.elearning.studytasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.hy.android.elearning.EleTestSupport;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.elearning.studytasks.view.tasknew.NewTaskDetailActivity;
import nd.sdp.elearning.studytasks.view.tasknew.TaskMainActivity;
import nd.sdp.elearning.studytasks.view.test.ElTaskComponentTestActivity;
import stubserver.TaskStub;

/**
 * The study tasks (ele-compulsory-learning-business) of a signed-in user, from the task list's
 * address, against the task gateway's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskPagesTest {
    private static final String COMPONENT = "cmp://com.nd.sdp.component.ele-compulsory-learning-business/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestProgram.start();
    }

    @After
    public void tearDown() {
        MainTestSupport.closePages();
    }

    private void signIn() throws Exception {
        UcTestSupport.logIn(app, "lisi", "def123456");
        EleTestSupport.idle();
        shadowOf(app).clearNextStartedActivities();
        EleTestSupport.openProject();
    }

    /**
     * The list's first tab holds the tasks under way; a task opened from it shows its detail and
     * is marked read.
     */
    @Test
    public void taskListOpensATask() throws Exception {
        signIn();
        TaskMainActivity page = EleTestSupport.openPage(COMPONENT + "tasklist", TaskMainActivity.class);
        List<String> names = new ArrayList<>();
        EleTestSupport.waitFor(() -> names(page, names).size() == 2);
        assertEquals(List.of("Safety training", "Code of conduct"), names);
        MainTestSupport.tap(MainTestSupport.shownRow(page.findViewById(R.id.rv_task_list), "Safety training"));

        NewTaskDetailActivity detail = MainTestSupport.waitForStarted(NewTaskDetailActivity.class);
        long uid = UCManager.getInstance().getCurrentUserId();
        EleTestSupport.waitFor(() -> TaskStub.read(uid, "task-1"));
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), "Safety training");
        MainTestSupport.shownRow(detail.getWindow().getDecorView(), detail.getString(R.string.el_task_wait_completed));
        List<String> subTasks = new ArrayList<>();
        EleTestSupport.waitFor(() -> names(detail, subTasks).size() == 2);
        assertEquals(List.of("Fire safety", "Safety exam"), subTasks);
        // its first tab shows the task's intro from the server
        MainTestSupport.shownRow(detail.findViewById(R.id.vp_task_detail), "Safety training: what every member learns");
        // its first sub task opens its course
        MainTestSupport.tap(MainTestSupport.shownRow(subTaskTab(detail), "Fire safety"));
        MainTestSupport.waitForStarted(CourseStudyActivity.class);
    }

    /**
     * The sub tasks' tab of a task done in order shows its tip above the sub tasks; a sub task
     * locked until the one before it is passed opens nothing: the page says it is locked.
     */
    @Test
    public void lockedSubTaskDoesNotOpen() throws Exception {
        signIn();
        NewTaskDetailActivity detail = EleTestSupport.openPage(COMPONENT + "taskdetail?taskId=task-1", NewTaskDetailActivity.class);
        List<String> subTasks = new ArrayList<>();
        EleTestSupport.waitFor(() -> names(detail, subTasks).size() == 2);
        View tab = subTaskTab(detail);
        MainTestSupport.shownRow(tab, detail.getString(R.string.el_task_order_sub_task_tip));
        assertEquals(List.of(), MainTestSupport.idWords(tab));
        MainTestSupport.tap(MainTestSupport.shownRow(tab, "Safety exam"));
        EleTestSupport.waitFor(() -> detail.getString(R.string.el_task_sub_locked_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** With the component's isUCSync setting, a login has the user's data synchronized (eoms). */
    @Test
    public void loginSynchronizesTheUser() throws Exception {
        ElStudyTasksProperty.setIsUcSync(true);
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        // the app factory tells the components of the login two seconds after it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        EleTestSupport.waitFor(() -> TaskStub.synced(uid));
    }

    /** The component's test page opens the page whose address is typed into it. */
    @Test
    public void testPageOpensTheAddressTypedIn() throws Exception {
        signIn();
        ElTaskComponentTestActivity page = EleTestSupport.openPage(COMPONENT + "test", ElTaskComponentTestActivity.class);
        ((EditText) page.findViewById(R.id.et)).setText(COMPONENT + "tasklist");
        MainTestSupport.tap(page.findViewById(R.id.bt));
        EleTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        EleTestSupport.started(TaskMainActivity.class);
    }

    /** The page handed out for a task's detail address is that task's detail page. */
    @Test
    public void taskDetailPageIsHandedOut() throws Exception {
        PageWrapper page = AppFactory.instance().getPage(app, new PageUri(COMPONENT + "taskdetail?taskId=task-1"));
        assertEquals(NewTaskDetailActivity.class.getName(), page.getClassName());
        assertEquals("task-1", page.getIntent(app).getStringExtra("task_id"));
    }

    /** Taps the detail's sub task tab; returns the page under the tabs. */
    private static View subTaskTab(NewTaskDetailActivity detail) throws Exception {
        MainTestSupport.tap(MainTestSupport.shownRow(detail.findViewById(R.id.tab_layout_task_detail), detail.getString(R.string.el_task_detail_title)));
        return detail.findViewById(R.id.vp_task_detail);
    }

    private static List<String> names(android.app.Activity page, List<String> names) {
        names.clear();
        RecyclerView list = page.findViewById(R.id.rv_task_list);
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_task_name);
                if (name != null && name.getVisibility() == View.VISIBLE) {
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
    }
}
