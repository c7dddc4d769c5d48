package com.nd.android.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.nd.android.flower.activity.FlowerSendActivity;
import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.android.flower.activity.FlowerThankDataActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.UcStub;

/**
 * The flower component's day's task (cmp://com.nd.social.flower/sendFlowerTask) and thanks
 * (cmp://com.nd.social.flower/thank) pages from the program's start, signed in as zhangsan: the
 * task lists the users the backpack service recommends, whose send button opens the send page to
 * that user; a thanks message set on the thanks page is kept by the service and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerPagesTest {
    private Application app;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theDaysTaskListsUsersAndOpensTheSendPage() throws Exception {
        FlowerTaskActivity task = MainTestSupport.openPage(caller, "cmp://com.nd.social.flower/sendFlowerTask?itemcount=2",
                FlowerTaskActivity.class);
        GridView grid = (GridView) ((ViewGroup) task.findViewById(android.R.id.content)).getChildAt(0);
        long lisi = UcStub.get().uid("lisi");
        MainTestSupport.waitFor(() -> cellOf(grid, lisi) != null);
        assertEquals(2, grid.getAdapter().getCount());

        shadowOf(app).clearNextStartedActivities();
        cellOf(grid, lisi).findViewById(R.id.flower_send_btn).performClick();
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(FlowerSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(lisi, send.getLongExtra("flower_uid", 0));
    }

    @Test
    public void aThanksMessageIsKeptAndShownAgain() throws Exception {
        FlowerThankDataActivity thanks = MainTestSupport.openPage(caller, "cmp://com.nd.social.flower/thank", FlowerThankDataActivity.class);
        EditText text = thanks.findViewById(R.id.flower_msg_set_edtext);
        text.setText("Thank you for the flowers");
        thanks.findViewById(R.id.flower_msg_set_confirm).performClick();
        MainTestSupport.waitFor(() -> !text.isEnabled());

        FlowerThankDataActivity again = MainTestSupport.openPage(caller, "cmp://com.nd.social.flower/thank", FlowerThankDataActivity.class);
        EditText shown = again.findViewById(R.id.flower_msg_set_edtext);
        MainTestSupport.waitFor(() -> "Thank you for the flowers".equals(shown.getText().toString()));
        assertFalse(shown.isEnabled());
    }

    /** The grid's cell of the user. */
    private static View cellOf(GridView grid, long uid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Long.valueOf(uid).equals(grid.getChildAt(i).getTag(R.id.adapter_task_tag))) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }
}
