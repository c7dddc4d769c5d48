package com.nd.pbl.vipcomponent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.pbl.PblTestSupport;
import com.nd.pbl.vipcomponent.command.VipCacheCmd;
import com.nd.pbl.vipcomponent.command.VipCmd;
import com.nd.pbl.vipcomponent.upgrade.VipUpgradeActivity;
import com.nd.pbl.vipcomponent.upgrade.domain.SdkPayPostInfo;
import com.nd.sdp.android.ndpayment.widget.PaymentTranslentActivity;
import com.nd.sdp.walletpaycommon.cert.PaymentCertHelper;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.exception.StarCmdException;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;
import stubserver.UcStub;
import stubserver.VipStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP pages and the VIP grade, from the program's start with a signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipPageTest {
    private long uid;

    @Before
    public void setUp() throws Exception {
        PblTestSupport.startSignedIn("lisi", "def123456");
        uid = UCManager.getInstance().getCurrentUserId();
    }

    private static String text(ViewGroup list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.text)).getText().toString();
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The open page lists the grades on sale; a grade and a plan picked are confirmed to the payment, which answers unpaid. */
    @Test
    public void openPageConfirmsTheGradeAndPlanPickedToThePayment() throws Exception {
        // the wallet server's calls trust only the certificate it gave; the stand-in's is that
        PaymentCertHelper.saveCertificate(StubServer.caCertificate());
        VipUpgradeActivity page = PblTestSupport.openPage("cmp://com.nd.pbl.vip-component/vipopen", VipUpgradeActivity.class);
        final ViewGroup grades = page.findViewById(R.id.vip_grade_select_list);
        PblTestSupport.waitFor(() -> grades.getChildCount() == 2);
        assertEquals("VIP1", text(grades, 0));
        assertEquals("VIP2", text(grades, 1));
        MainTestSupport.shownRow(grades, "VIP2");
        MainTestSupport.tap(MainTestSupport.shownItem(grades, "VIP1"));
        MainTestSupport.tap(MainTestSupport.shownItem(page.findViewById(R.id.vip_plan_select_list), "1 month"));
        MainTestSupport.shownRow(page.findViewById(R.id.vip_real_price_layout), "10");
        MainTestSupport.shownRow(page.findViewById(R.id.vip_pay_way_select_list), "Alipay");
        MainTestSupport.tap(MainTestSupport.shownRow(page.getWindow().getDecorView(), page.getString(R.string.vip_component_activity_vip_upgrade_confirm)));
        MainTestSupport.waitForStarted(PaymentTranslentActivity.class);
        assertEquals(0, VipStub.grade(uid));
        MainTestSupport.backArrowCloses(page);
    }

    /** A friend picked to pay, then the asking cancelled: the order the user confirms raises the user's own grade. */
    @Test
    public void afterACancelledFriendPayTheOrderIsTheUsersOwn() throws Exception {
        // wangwu buys: the grades the other cases count (lisi's) stay as they were
        PblTestSupport.startSignedIn("wangwu", "ghi123456");
        long buyer = UCManager.getInstance().getCurrentUserId();
        PaymentCertHelper.saveCertificate(StubServer.caCertificate());
        VipUpgradeActivity page = PblTestSupport.openPage("cmp://com.nd.pbl.vip-component/vipopen", VipUpgradeActivity.class);
        MainTestSupport.tap(MainTestSupport.shownItem(page.findViewById(R.id.vip_grade_select_list), "VIP1"));
        MainTestSupport.tap(MainTestSupport.shownItem(page.findViewById(R.id.vip_plan_select_list), "1 month"));
        MainTestSupport.shownRow(page.findViewById(R.id.vip_pay_way_select_list), "Alipay");
        MainTestSupport.tap(page.findViewById(R.id.vip_friends_pay));
        long friend = UcStub.get().uid("zhangsan");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("uid", String.valueOf(friend)));
        PblTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MainTestSupport.tap(MainTestSupport.shownRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel"));
        MainTestSupport.tap(MainTestSupport.shownRow(page.getWindow().getDecorView(), page.getString(R.string.vip_component_activity_vip_upgrade_confirm)));
        MainTestSupport.waitForStarted(PaymentTranslentActivity.class);
        Field order = VipUpgradeActivity.class.getDeclaredField("mOrderId");
        order.setAccessible(true);
        VipStub.pay((String) order.get(page));
        assertEquals(1, VipStub.grade(buyer));
        assertEquals(0, VipStub.grade(friend));
    }

    /** A signed order stays unpaid until the payment settles it; then the grade provider shows it. */
    @Test
    public void gradeRisesOnlyOnceTheOrderIsPaid() throws Exception {
        SdkPayPostInfo info = new SdkPayPostInfo();
        info.setPay_way(1);
        info.setChannel("CHANNEL_CASH");
        info.setGood_id("vip1_1m");
        info.setUpgrade_method("OPEN");
        info.setNet_pay("10");
        final AtomicReference<HashMap> order = new AtomicReference<>();
        VipCmd.createVipPayOrder(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
                order.set(result);
            }
        }, info);
        PblTestSupport.waitFor(() -> order.get() != null);
        String orderNo = (String) ((Map) order.get().get("pay_params")).get("order_no");
        assertEquals(0, VipStub.grade(uid));

        VipStub.pay(orderNo);
        // as the upgrade page does once its order is paid (on closing): the user's grade kept on the
        // device (a page may have fetched it meanwhile) is cleared, and the next read asks the server
        VipCacheCmd.clearVipCache(uid);
        PblTestSupport.waitFor(() -> keptGrade(uid) == null);
        IKvDataProvider grades = AppFactory.instance().getDataCenter().getKvProvider("com.nd.pbl.vip-component:vip-provider");
        final AtomicReference<String> grade = new AtomicReference<>();
        grades.addObserver(String.valueOf(uid), (KvDataProviderBase base, String key, String value) -> grade.set(value));
        grades.getString(String.valueOf(uid));
        PblTestSupport.waitFor(() -> "1".equals(grade.get()));
    }

    /** The user's grade kept on the device (memory, else its database), as the VIP provider reads it. */
    private static Object keptGrade(long uid) throws Exception {
        Class<?> db = Class.forName("com.nd.pbl.vipcomponent.command.VipCacheDb");
        Method instance = db.getDeclaredMethod("getInstance");
        Method query = db.getDeclaredMethod("queryForId", String.class);
        instance.setAccessible(true);
        query.setAccessible(true);
        Object memory = VipCacheCmd.getVipFromCache(uid);
        return memory != null ? memory : query.invoke(instance.invoke(null), String.valueOf(uid));
    }

    /** An order the server refuses reaches the page as an error with the server's message. */
    @Test
    public void refusedOrderFailsWithTheServersMessage() throws Exception {
        SdkPayPostInfo info = new SdkPayPostInfo();
        info.setChannel("CHANNEL_CASH");
        info.setGood_id("vip1_1m");
        info.setUpgrade_method("OPEN");
        info.setNet_pay("1");
        final AtomicReference<Exception> failure = new AtomicReference<>();
        VipCmd.createVipPayOrder(new StarCallBack<HashMap>() {
            @Override
            public void onSuccess(HashMap result) {
            }

            @Override
            public void onFail(Exception e) {
                failure.set(e);
            }
        }, info);
        PblTestSupport.waitFor(() -> failure.get() != null);
        assertTrue(failure.get() instanceof StarCmdException);
        assertEquals("VIP/GOODS_NOT_FOUND", ((StarCmdException) failure.get()).getExtraErrorInfo().getCode());
        assertEquals(0, VipStub.grade(uid));
    }
}
