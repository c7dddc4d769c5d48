package com.nd.android.flower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.flower.activity.FlowerSendActivity;
import com.nd.android.flower.view.FlowerTypeView;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.UcTestSupport;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackpackStub;
import stubserver.UcStub;

/**
 * Sending flowers (cmp://com.nd.social.flower/sendFlower) from the program's start, signed in as
 * zhangsan: the page shows the flowers left, a quick choice of three sends them to lisi, who has
 * received three more; a quick sending (quickSendFlower) sends without a page; a sending to oneself
 * is refused with the service's code.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowerSendTest {
    private Application app;
    private Activity caller;
    private long zhangsan;

    @Before
    public void setUp() throws Exception {
        app = UcTestSupport.startProgram();
        UcTestSupport.logIn(app, "zhangsan", "abc123456");
        zhangsan = UcStub.get().uid("zhangsan");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private FlowerSendActivity open(long uid) throws Exception {
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.flower/sendFlower?uid=" + uid);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(FlowerSendActivity.class.getName(), intent.getComponent().getClassName());
        final FlowerSendActivity page = MainTestSupport.build(FlowerSendActivity.class, intent);
        // the flowers left, as the service counts them (the number one can send is the service's too)
        String[] shown = app.getString(R.string.flower_left_and_you_can_send,
                BackpackStub.held(zhangsan, BackpackStub.FLOWER), 999999).split("999999");
        UcTestSupport.waitFor(() -> {
            String text = ((TextView) page.findViewById(R.id.tv_left_count_send_flower)).getText().toString();
            return text.startsWith(shown[0]) && text.endsWith(shown.length > 1 ? shown[1] : "");
        });
        return page;
    }

    /** Taps the quick choice of the number of flowers and confirms; the toast the caller then shows. */
    public static String send(FlowerSendActivity page, String count) throws Exception {
        ViewGroup choices = (ViewGroup) page.findViewById(R.id.ll_send_type_group);
        for (int i = 0; i < choices.getChildCount(); i++) {
            FlowerTypeView choice = (FlowerTypeView) choices.getChildAt(i);
            if (count.equals(((TextView) choice.getChildAt(1)).getText().toString())) {
                MainTestSupport.tap(choice);
            }
        }
        ShadowToast.reset();
        MainTestSupport.tap(page.findViewById(R.id.tv_send_flower_confirm));
        assertTrue(page.isFinishing());
        UcTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    @Test
    public void sendsFlowersToAnotherUser() throws Exception {
        long lisi = UcStub.get().uid("lisi");
        int held = BackpackStub.held(zhangsan, BackpackStub.FLOWER);
        int received = BackpackStub.received(lisi);
        FlowerSendActivity page = open(lisi);

        assertEquals(app.getString(R.string.flower_send_dialog_send_suc_def), send(page, "3"));
        assertEquals(held - 3, BackpackStub.held(zhangsan, BackpackStub.FLOWER));
        assertEquals(received + 3, BackpackStub.received(lisi));
    }

    @Test
    public void quickSendsFlowersWithoutAPage() throws Exception {
        long lisi = UcStub.get().uid("lisi");
        int held = BackpackStub.held(zhangsan, BackpackStub.FLOWER);
        int received = BackpackStub.received(lisi);
        shadowOf(app).clearNextStartedActivities();
        AppFactory.instance().goPage(caller, "cmp://com.nd.social.flower/quickSendFlower?uid=" + lisi + "&flowercount=2");
        UcTestSupport.waitFor(() -> BackpackStub.received(lisi) == received + 2);
        assertEquals(held - 2, BackpackStub.held(zhangsan, BackpackStub.FLOWER));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSendingToOneselfIsRefused() throws Exception {
        int held = BackpackStub.held(zhangsan, BackpackStub.FLOWER);
        FlowerSendActivity page = open(zhangsan);

        assertEquals("You can't send flowers to this person", send(page, "3"));
        assertEquals(held, BackpackStub.held(zhangsan, BackpackStub.FLOWER));
    }
}
