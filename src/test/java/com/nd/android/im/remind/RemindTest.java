package com.nd.android.im.remind;

import static com.nd.sdp.uc.UcTestSupport.logIn;
import static com.nd.sdp.uc.UcTestSupport.startProgram;
import static com.nd.sdp.uc.UcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.Switch;

import com.nd.android.coresdk.ImTestSupport;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.AlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;
import com.nd.android.im.remind.sdk.domainModel.remindList.CreateRemindParam;
import com.nd.app.factory.tbdx.R;
import com.nd.component.MainTestSupport;
import com.nd.pbl.pblcomponent.alert.AlertSettingActivity;
import com.nd.pbl.pblcomponent.alert.DailyBusiness;
import com.nd.pbl.pblcomponent.alert.DailyComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The remind component from the program's start: a signed-in user's business creates a daily
 * remind on the remind server, lists it from the device's store and from the server, and the
 * alarm that the server's notice (update_alarm) announces is stored and set on the device's alarm
 * manager; a remind missing its title, or repeating an order number, is refused. The daily
 * remind's page (alertSetting) turns it off and on again, also at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemindTest {

    /** A business of another component, as the daily task or the live component registers one. */
    private static class Business extends AlarmBusiness {
        Business() {
            super("TEST_DAILY", "daily", 0);
        }

        @Override
        public IViewProvider getViewProvider() {
            return null;
        }
    }

    private static CreateRemindParam dailyRemind(String orderNo, String title) {
        long uid = BusinessConfig.getInstance().getUserID();
        CreateRemindParam param = new CreateRemindParam();
        param.setBizCode("TEST_DAILY");
        param.setBizOrderNo(orderNo);
        param.setSender(uid);
        param.setRecver(uid);
        param.setModalities(Collections.singletonList("CLOCK"));
        param.setTitle(title);
        AlarmContentText text = new AlarmContentText();
        text.setContent("sign out before leaving");
        List<BaseAlarmContent> contents = new ArrayList<>();
        contents.add(text);
        param.setContents(contents);
        RemindStrategyTime time = new RemindStrategyTime();
        time.setCronExpression("0 30 18 ? * MON,TUE,WED,THU,FRI,SAT,SUN *");
        time.setIsCyclic(1);
        time.setStartTime(System.currentTimeMillis());
        List<BaseRemindStrategy> strategies = new ArrayList<>();
        strategies.add(time);
        param.setStrategies(strategies);
        return param;
    }

    @Test
    public void createListAndRing() throws Exception {
        Application app = startProgram();
        logIn(app, "zhangsan", "abc123456");
        // the log-in event (sent 2 s after the log-in) synchronizes the user's alarms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> AlarmSynchronizer.getInstance().isSyncSuccess());
        Business business = new Business();
        RemindManager.getInstance().registerBussiness(business);

        ICreatedRemind remind = business.getCreatedRemindList()
                .createRemind(dailyRemind("DAILY_1", "daily clear")).toBlocking().first();
        long remindTime = remind.getData().getRemindTime();
        assertTrue(remindTime > System.currentTimeMillis());
        List<ICreatedRemind> stored = business.getCreatedRemindList().getFromDbSync(0, 20);
        assertEquals(1, stored.size());
        assertEquals("daily clear", stored.get(0).getData().getTitle());
        assertEquals(remind.getRemindID(), business.getCreatedRemindList().getFromServerSync(0, 20).get(0).getRemindID());

        // the server's alarm of the remind, sent to the user, as its sender sees it
        final ICreateRunningAlarm sent = business.getCreatedAlarmList().getRunning().toBlocking().first().get(0);
        assertEquals(remind.getRemindID(), sent.getRemindID());
        MapScriptable notice = new MapScriptable();
        notice.put("content", "{\"biz_code\":\"TEST_DAILY\",\"alarm_id\":\"" + sent.getAlarmID() + "\",\"status\":\"CREATED\"}");
        AppFactory.instance().triggerEvent(app, "com.nd.social.remindcomponent/update_alarm", notice);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // (the life component's daily alarm, made at log-in, may be scheduled first)
        waitFor(() -> alarms.peekNextScheduledAlarm() != null
                && business.getReceivedAlarmList().getRunningByID(sent.getAlarmID()).toBlocking().first() != null);
        assertEquals(remindTime, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        IRecvRunningAlarm received = business.getReceivedAlarmList().getRunningByID(sent.getAlarmID()).toBlocking().first();
        assertEquals("daily clear", received.getTitle());
    }

    @After
    public void closePages() {
        MainTestSupport.closePages();
    }

    /** The user's daily reminds in the device's store (a remind stored more than once among them). */
    private static List<RemindBean> dailyReminds() throws Exception {
        List<RemindBean> reminds = new ArrayList<>();
        for (ICreatedRemind remind : ImTestSupport.onWorker(() -> DailyBusiness.getInstance().getCreatedRemindList().getFromDbSync(0, 20))) {
            reminds.add(remind.getData());
        }
        return reminds;
    }

    @Test
    public void theDailyRemindIsTurnedOffAndOnAgainOnItsPage() throws Exception {
        Application app = startProgram();
        logIn(app, "wangwu", "ghi123456");
        // the log-in event (sent 2 s after the log-in) makes the user's daily remind
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ImTestSupport.onWorker(DailyComponent::getRemind) != null);
        shadowOf(app).clearNextStartedActivities();
        Switch daily = MainTestSupport.openPage(app, "cmp://com.nd.pbl.pblcomponent/alertSetting", AlertSettingActivity.class)
                .findViewById(R.id.starapp_life_alert_setting_daily);
        waitFor(daily::isChecked);
        MainTestSupport.tap(daily);
        waitFor(() -> dailyReminds().stream().anyMatch(remind -> "ROLLBACK".equals(remind.getStatus())));
        // the page hears of it on the main thread, just after it is stored
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // on again: the remind taken back left its order number free
        int toasts = ShadowToast.shownToastCount();
        MainTestSupport.tap(daily);
        // a second remind is made
        waitFor(() -> dailyReminds().stream().map(RemindBean::getRemindID).distinct().count() == 2);
        assertTrue(daily.isChecked());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void theDailyRemindSwitchedOffAndOnAgainAtOnceIsOnAgain() throws Exception {
        Application app = startProgram();
        logIn(app, "zhaoliu", "jkl123456");
        // the log-in event (sent 2 s after the log-in) makes the user's daily remind
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ImTestSupport.onWorker(DailyComponent::getRemind) != null);
        shadowOf(app).clearNextStartedActivities();
        Switch daily = MainTestSupport.openPage(app, "cmp://com.nd.pbl.pblcomponent/alertSetting", AlertSettingActivity.class)
                .findViewById(R.id.starapp_life_alert_setting_daily);
        waitFor(daily::isChecked);
        // off, and on again before the remind is taken back
        MainTestSupport.tap(daily);
        MainTestSupport.tap(daily);
        assertTrue(daily.isChecked());
        // the remind is taken back and a new one made, so the alarm is on as the switch shows
        waitFor(() -> dailyReminds().stream().map(RemindBean::getRemindID).distinct().count() >= 2
                && dailyReminds().stream().anyMatch(remind -> !"ROLLBACK".equals(remind.getStatus())));
        assertTrue(daily.isChecked());
    }

    @Test
    public void incompleteOrRepeatedRemindRefused() throws Exception {
        Application app = startProgram();
        logIn(app, "lisi", "def123456");
        Business business = new Business();
        RemindManager.getInstance().registerBussiness(business);
        try {
            business.getCreatedRemindList().createRemind(dailyRemind("DAILY_2", "")).toBlocking().first();
            fail("a remind without a title was made");
        } catch (IllegalArgumentException expected) {
            // refused before any request
        }
        business.getCreatedRemindList().createRemind(dailyRemind("DAILY_2", "daily")).toBlocking().first();
        try {
            business.getCreatedRemindList().createRemind(dailyRemind("DAILY_2", "daily")).toBlocking().first();
            fail("an order number was used twice");
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof DaoException);
            assertEquals("REMIND/BIZ_ORDER_NO_EXISTS",
                    ((DaoException) expected.getCause()).getExtraErrorInfo().getCode());
        }
        assertEquals(1, business.getCreatedRemindList().getFromDbSync(0, 20).size());
    }
}
