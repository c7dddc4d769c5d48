package com.nd.sdp.uc;

import static com.nd.sdp.uc.UcTestSupport.clickForToast;
import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.openPage;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static com.nd.sdp.uc.UcTestSupport.string;
import static com.nd.sdp.uc.UcTestSupport.type;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainContainerActivity;
import com.nd.component.MainTestSupport;
import com.nd.sdp.uc.ui.activity.UcChooseIdentityActivity;
import com.nd.sdp.uc.ui.activity.UcChooseRegionCodeActivity;
import com.nd.sdp.uc.ui.activity.UcChooseOrgActivity;
import com.nd.sdp.uc.ui.activity.UcChooseUserActivity;
import com.nd.sdp.uc.ui.activity.UcCompleteInfoActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.sdp.uc.ui.activity.UcSettingAccountSecurityActivity;
import com.nd.sdp.uc.ui.activity.UcSettingActivity;
import com.nd.sdp.uc.ui.activity.UcSettingUpdateMobileActivity;
import com.nd.sdp.uc.ui.activity.UcUpdateMobileActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.UcStub;

/**
 * The account pages of the logged-in user: the settings list and the account security page it
 * opens (the users of the login to switch between among its rows), the identity chosen among the user's org nodes, the organisations to switch between (none in an
 * app that is not SDP-migrated), and a new mobile with the SMS code sent to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UcAccountPagesTest {
    private Application app;

    @Before
    public void start() throws Exception {
        app = startProgram();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /**
     * zhangsan's account security page, its rows opening their pages; his login holds a second
     * account, so it offers the switch: the chooser lists both, the current one ticked; the other
     * one tapped takes the tick, and OK on the toolbar makes it the current user.
     */
    @Test
    public void settingsOpenTheAccountSecurityPageWhoseRowsOpenTheirPages() throws Exception {
        logIn(app, "zhangsan", "abc123456");
        UcSettingActivity setting = openPage(app, "cmp://com.nd.sdp.uc_component/setting", UcSettingActivity.class);
        ListView list = (ListView) setting.findViewById(android.R.id.list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(string(R.string.uc_component_logout), list.getAdapter().getItem(4).toString());
        MainTestSupport.shownRow(list, string(R.string.uc_component_logout));

        shadowOf(list).performItemClick(0);
        UcSettingAccountSecurityActivity security = MainTestSupport.nextStarted(UcSettingAccountSecurityActivity.class);
        View page = security.getWindow().getDecorView();
        MainTestSupport.tap(MainTestSupport.shownRow(page, "13800000001")); // the phone's row
        MainTestSupport.waitForStarted(UcSettingUpdateMobileActivity.class);
        MainTestSupport.tap(MainTestSupport.shownRow(page, string(R.string.uc_component_mod_pw)));
        MainTestSupport.waitForStarted(UcModifyPasswordActivity.class);

        MainTestSupport.tap(MainTestSupport.shownRow(page, string(R.string.uc_component_switch_user)));
        UcChooseUserActivity chooser = MainTestSupport.waitForStarted(UcChooseUserActivity.class);
        ListView users = (ListView) chooser.findViewById(android.R.id.list);
        String suffix = "@" + UcStub.ORG_ID + "(" + UcStub.ORG_NAME + ")";
        String second = UcStub.SECOND_ACCOUNTS[0][1];
        assertTrue(ticked(users, "zhangsan" + suffix));
        assertFalse(ticked(users, second + suffix));
        MainTestSupport.tap(MainTestSupport.shownItem(users, second + suffix));
        MainTestSupport.waitFor(() -> ticked(users, second + suffix));
        assertFalse(ticked(users, "zhangsan" + suffix));
        MainTestSupport.tap(MainTestSupport.shownRow(chooser.findViewById(R.id.toolbar), string(R.string.uc_component_yes)));
        waitFor(chooser::isFinishing);
        assertEquals(UcStub.get().uid(second), UCManager.getInstance().getCurrentUserId());
    }

    /** Whether the row showing the text shows its tick: a picture at a size a user sees. */
    private static boolean ticked(ListView list, String text) throws Exception {
        ImageView tick = (ImageView) MainTestSupport.shownItem(list, text).findViewById(R.id.iv_tick);
        return MainTestSupport.shown(tick) && tick.getDrawable() != null && tick.getWidth() >= 16;
    }

    @Test
    public void aUserOfTwoNodesChoosesOneAndGoesOnToTheMainPage() throws Exception {
        // zhaoliu works in both departments (his password is changed only by UcPasswordTest, after this class)
        logIn(app, "zhaoliu", "jkl123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        UcSettingActivity setting = openPage(app, "cmp://com.nd.sdp.uc_component/setting", UcSettingActivity.class);
        MainTestSupport.clickShownItem((ListView) setting.findViewById(android.R.id.list), string(R.string.uc_component_choose_identity));
        UcChooseIdentityActivity page = MainTestSupport.nextStarted(UcChooseIdentityActivity.class);
        ListView nodes = (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        MainTestSupport.shownRow(nodes, UcStub.NODES[1][1]);
        shadowOf(app).clearNextStartedActivities(); // the sign-in's own main page
        MainTestSupport.clickShownItem(nodes, UcStub.NODES[0][1]);
        MainTestSupport.waitForStarted(MainContainerActivity.class);
        assertEquals(UcStub.NODES[0][0], UcStub.get().userJson(uid).getJSONObject("org_exinfo").getString("node_id"));
    }

    @Test
    public void switchOrgOfAnAppNotMigratedFindsNoOrganisationAndCloses() throws Exception {
        logIn(app, "zhangsan", "abc123456");
        ShadowToast.reset();
        UcChooseOrgActivity page = openPage(app, "cmp://com.nd.sdp.uc_component/switch_org", UcChooseOrgActivity.class);
        waitFor(page::isFinishing);
        assertEquals(string(R.string.uc_component_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateMobileWithTheSmsCodeSentToTheNewNumber() throws Exception {
        logIn(app, "lisi", "def123456");
        UcUpdateMobileActivity page = openPage(app, "cmp://com.nd.sdp.uc_component/update_mobile",
                UcUpdateMobileActivity.class);
        type(page, R.id.et_mobile, "13900000002");
        MainTestSupport.tap(page.findViewById(R.id.tvSendCode));
        waitFor(() -> UcStub.get().smsCode("13900000002") != null);

        type(page, R.id.et_mobile_code, "000000");
        assertEquals(string(R.string.uc_component_sms_expired), clickForToast(page, R.id.btn_next));

        type(page, R.id.et_mobile_code, UcStub.get().smsCode("13900000002"));
        assertEquals(string(R.string.uc_component_mobile_phone_success), clickForToast(page, R.id.btn_next));
        assertTrue(page.isFinishing());
        assertEquals("13900000002", UCManager.getInstance().getCurrentUser().getUserInfo(true).getMobile());
    }

    /** A region tapped in the region list narrowed by the letters typed is the one the new number takes. */
    @Test
    public void theRegionTappedInTheNarrowedListIsTheOneChosen() throws Exception {
        logIn(app, "lisi", "def123456");
        UcUpdateMobileActivity page = openPage(app, "cmp://com.nd.sdp.uc_component/update_mobile",
                UcUpdateMobileActivity.class);
        MainTestSupport.tap(page.findViewById(R.id.tv_region));
        Intent choose = shadowOf(page).getNextStartedActivityForResult().intent;
        UcChooseRegionCodeActivity chooser = MainTestSupport.build(UcChooseRegionCodeActivity.class, choose);
        ListView regions = (ListView) chooser.findViewById(android.R.id.list);
        regions.setFilterText("Fran");
        MainTestSupport.clickShownItem(regions, "France");
        assertTrue(chooser.isFinishing());
        shadowOf(page).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("France(+33)", ((TextView) page.findViewById(R.id.tv_region)).getText().toString());
    }

    @Test
    public void completeInfoShowsTheNicknameAndSavesANewOne() throws Exception {
        logIn(app, "zhangsan", "abc123456");
        long uid = UCManager.getInstance().getCurrentUserId();
        String shown = UcStub.get().userJson(uid).getString("nick_name");
        UcCompleteInfoActivity page = openPage(app, "cmp://com.nd.sdp.uc_component/complete_info", UcCompleteInfoActivity.class);
        EditText nickname = (EditText) page.findViewById(R.id.et_nickname);
        waitFor(() -> shown.equals(nickname.getText().toString()));

        type(page, R.id.et_nickname, shown + " Z");
        assertEquals(string(R.string.uc_component_complete_info_ok), clickForToast(page, R.id.btn_next));
        assertTrue(page.isFinishing());
        assertEquals(shown + " Z", UcStub.get().userJson(uid).getString("nick_name"));
    }
}
