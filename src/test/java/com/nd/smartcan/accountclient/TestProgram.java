package com.nd.smartcan.accountclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.android.im.chatroom_sdk.SdkInstanceHolder;
import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.domainModel.alarmList.CreateAlarmCacheManager;
import com.nd.hy.android.configs.NewElearningConfigs;
import com.nd.hy.android.enroll.utils.EnrollLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.module_im.ImDataSync;
import com.nd.sdp.android.mixgateway.MixGateway;
import com.nd.sdp.ele.android.download.core.service.proxy.local.LocalDownloadService;
import com.nd.sdp.ele.android.video.plugins.phonestate.PhoneStateReceiver;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.connect.NotifyService;
import com.nd.sdp.im.imcore.services.CoreConnectServiceImpl;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.core.AppUtils;
import com.nd.sdp.im.transportlayer.core.CoreService;
import com.nd.sdp.im.transportlayer.core.CrashHandler;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.ComponentEntryMgr;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.delegate.ClassDelegate;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.frame.AppDelegate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import nd.sdp.android.im.core.im.conversation.ConversationTransfer;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.GroupManager;
import rx.Subscription;

import stubserver.ImStub;
import stubserver.StubServer;

/**
 * Starts the program behind the signature check (the steps ClassDelegate.onCreate runs after it)
 * with the stand-in servers.
 */
public final class TestProgram {
    /** The crashes on the program's threads since its start ended, which fail the test that runs it (the waitFor helpers, MainTestSupport.closePages). */
    private static final List<Throwable> CRASHES = new ArrayList<>();

    private static final Thread.UncaughtExceptionHandler HOST_CRASH_HANDLER = (thread, e) -> {
        System.err.println("crash on " + thread.getName() + ":");
        e.printStackTrace();
        if (inProgram(e)) {
            synchronized (CRASHES) {
                CRASHES.add(e);
            }
        }
    };

    /** Whether the program's code (or a library it runs) threw it: not the host's alone (the JVM's keep-alive cleaner closing a TLS socket). */
    private static boolean inProgram(Throwable e) {
        for (; e != null; e = e.getCause()) {
            for (StackTraceElement frame : e.getStackTrace()) {
                if (!frame.getClassName().matches("(java|javax|jdk|sun|android|com\\.android|libcore|dalvik|org\\.conscrypt|org\\.robolectric)\\..*")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Fails the test when one of the program's threads crashed since its start. */
    public static void assertNoCrash() {
        synchronized (CRASHES) {
            if (!CRASHES.isEmpty()) {
                throw new AssertionError("the program crashed", CRASHES.get(0));
            }
        }
    }

    /** The services the last start bound: intent, component, binder. */
    private static final List<Object[]> BOUND = new ArrayList<>();

    private TestProgram() {
    }

    /**
     * A new program (AppFactory and ComponentEntryMgr are process singletons): the Application's
     * step before the check, then those after it; the user center keeps no user from an earlier
     * test.
     */
    public static Application start() throws Exception {
        return start(null);
    }

    /** The same with another app configuration (null keeps the generated one). */
    public static Application start(IJsonFactory configuration) throws Exception {
        StubServer.start();
        // Until this program binds its services, a bind of the earlier program (the IM's
        // connection layer is a process singleton) meets that program's services, as in its process.
        Application app = RuntimeEnvironment.getApplication();
        for (Object[] bound : BOUND) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent((Intent) bound[0],
                    (ComponentName) bound[1], (IBinder) bound[2]);
        }
        // The earlier program's components end the work that its events gave them on the app
        // factory's pool (a sign-in's event starts the IM and the remind sync there) before it is
        // replaced: a step of it that ran into this program would start a sync without a user.
        awaitComponentTasks();
        endEarlierIm();
        // The earlier program's mix gateway stops (its queue's thread and its period's timer end)
        // while its user is still signed in: what it still holds goes direct at once, signed, and
        // ends with that user's requests (sent after the log-out, a progress upload failed, and
        // its toast reached the next sign-in)
        MixGateway gateway = (MixGateway) get(MixGateway.class, "sInstance", null);
        if (gateway != null) {
            gateway.stop();
        }
        boolean earlierUser = endEarlierUser();
        // The host's handler of a crash on one of the program's threads (Android's runtime sets one):
        // it prints it, and the tests' JVM goes on (without one, the crash reporter ends the JVM).
        // A new process starts with it alone: the handlers the earlier program chained to it (the
        // IM's CrashHandler, a process singleton) end with that program.
        Thread.setDefaultUncaughtExceptionHandler(HOST_CRASH_HANDLER);
        resetSingleton(CrashHandler.class, "instance");
        resetSingleton(AppFactory.class, "mManager");
        resetSingleton(ComponentEntryMgr.class, "mManager");
        // the local broadcasts of the earlier program (its pages' receivers) end with it
        resetSingleton(LocalBroadcastManager.class, "mInstance");
        // and so does its mix gateway, with the errors it counted (a new process starts a new one)
        resetSingleton(MixGateway.class, "sInstance");
        // and so do the loads of the image loader (a process singleton): one whose result reached
        // the main looper after the test last ran it never ends (Robolectric empties the looper
        // between tests), and a later load of the same image (the sender's avatar that a received
        // message is notified with, before the IM acknowledges it) would wait for it for ever
        Glide glide = (Glide) get(Glide.class, "glide", null);
        if (glide != null) {
            ((Map<?, ?>) get(Engine.class, "jobs", get(Glide.class, "engine", glide))).clear();
        }
        // the shop's one toast was made on the earlier program's application
        resetSingleton(com.nd.android.store.util.ToastUtil2.class, "toast");
        // and the wallet's list of open pages followed that program's application
        resetSingleton(com.nd.sdp.star.wallet.utils.AppManager.class, "sInstance");
        // and so does the VIP component's memory cache of the users' grades
        ((Map<?, ?>) get(com.nd.pbl.vipcomponent.command.VipCacheCmd.class, "vipCacheMap", null)).clear();
        // the life component's daily alarm business keeps the lists of the earlier program's store
        resetSingleton(com.nd.pbl.pblcomponent.alert.DailyBusiness.class, "sInstance");
        // and so do the remind SDK's manager, synchronizer, services and caches; a sync of the
        // earlier program still under way ends first (5 s at most): its requests, signed with the
        // ended user's token, are answered "invalid token", which ends whichever user is signed in
        Object sync = get(AlarmSynchronizer.class, "ourInstance", null);
        for (long end = System.currentTimeMillis() + 5000; sync != null && System.currentTimeMillis() < end
                && get(AlarmSynchronizer.class, "mPublishSubject", sync) != null; ) {
            Thread.sleep(20);
        }
        renewSingleton(RemindManager.class, "ourInstance");
        renewSingleton(AlarmSynchronizer.class, "ourInstance");
        RemindServiceFactory.getInstance().clear();
        CreateAlarmCacheManager.getInstance().clear();
        // and so does the IM's group manager, with the data providers it gave that program's data center
        renewSingleton(GroupManager.class, "instance");
        // and so does the IM's data sync, which syncs once a login (the IM component's log-out lets
        // the next login sync again)
        ImDataSync.resetSync();
        // and so do the IM SDK's conversation wrappers (a chat room's holds that program's login to
        // the room) and the chat room SDK's transport and room managers
        ConversationTransfer.clear();
        SdkInstanceHolder.INSTANCE.clear();
        // and so do the e-learning project's ids that the earlier program looked up
        for (String ids : new String[] {"sProjectId", "sClientId", "sAppKey"}) {
            setStatic(NewElearningConfigs.class, ids, "");
        }
        // and so do the study tab's (its key parsed)
        com.nd.sdp.android.module.mutual.base.Config.sProjectId = 0;
        com.nd.sdp.android.module.mutual.base.Config.sClientId = 0;
        com.nd.sdp.android.module.mutual.base.Config.sAppKey = null;
        // and so do the sticky events an earlier sign-in left on the e-learning bus (a process
        // singleton) for the study tab, which it takes when it opens: a study tab opened behind
        // the key took them and looked the key up again
        com.nd.hy.android.commons.bus.EventBus.clearStickyEvents("mfAucUserLoginSuccess", "mfRequestChannelType");
        // and so does the business course's start, made once a process (CourseLaunchUtil.onInit, which
        // makes the e-learning download manager and binds it to the download service): one that
        // ran between two tests had its bind answered by Robolectric with no binder (no program's
        // service set yet), and its manager, never bound, dropped every later program's downloads;
        // and its events, registered once a process (afterInit) with the app factory of that time
        // (those of an earlier program's reached no component of this one)
        synchronized (CourseLaunchUtil.class) {
            setStatic(CourseLaunchUtil.class, "isOninit", false);
            setStatic(CourseLaunchUtil.class, "isAfterInit", false);
        }
        // (the old course component's start too, which sets up its hosts on the program's context)
        synchronized (com.nd.hy.android.course.utils.CourseLaunchUtil.class) {
            setStatic(com.nd.hy.android.course.utils.CourseLaunchUtil.class, "isOninit", false);
        }
        // and so does the enrolment's (its events registered once a process: those of an earlier
        // program's app factory reached no component of this one, whose embedded enrol buttons
        // never came)
        synchronized (EnrollLaunchUtil.class) {
            setStatic(EnrollLaunchUtil.class, "isOninit", false);
            setStatic(EnrollLaunchUtil.class, "isAfterInit", false);
        }
        // and so do the times the live play page last opened and closed (it opens no live or
        // replay within a second of them: a live opened early in the next program was dropped)
        for (String time : new String[] {"sStartMillis", "sDestoryMillis"}) {
            setStatic(com.nd.sdp.live.impl.play.SmartLivePlayActivity.class, time, 0L);
        }
        // and so does the live component's player kit, with the network receiver its players
        // registered on that program's application
        setStatic(com.nd.sdp.live.SmartLiveComponent.class, "videoLivePlayKitImp", null);
        // and so does the video players' phone state receiver, registered on that program's
        // application (started there, it is not registered on this one, and stopping it fails)
        Field phoneStateStarted = PhoneStateReceiver.class.getDeclaredField("mHasStarted");
        phoneStateStarted.setAccessible(true);
        phoneStateStarted.set(PhoneStateReceiver.INSTANCE, false);
        if (configuration != null) {
            AppFactory.instance().setJsonFactory(configuration);
        }
        AppFactory.instance().setComponentEntryInterface("ContainerApplication", ConfigUtils::getComponentEntries);
        new AppDelegate(app, false);
        Method afterCreate = ClassDelegate.class.getDeclaredMethod("afterCreate", Context.class);
        afterCreate.setAccessible(true);
        afterCreate.invoke(null, app);
        // and so does the microblog UI's set of the users the earlier user followed, made (as a
        // process makes it after its start) with this program's context, which it keeps the set in
        Field followed = com.nd.android.weiboui.business.FriendshipUserManager.class.getDeclaredField("mContext");
        followed.setAccessible(true);
        followed.set(com.nd.android.weiboui.business.FriendshipUserManager.Instance, AppFactory.instance().getApplicationContext());
        com.nd.android.weiboui.business.FriendshipUserManager.Instance.clearMemoryCache();
        // Robolectric binds no service by itself (a bind gets onServiceConnected with a null
        // binder, which no device gives): the program's IM services and the e-learning download
        // service are created and bound as Android does, and the IM settings point at the IM
        // stand-in.
        // (A start that the signature check stopped has no program to bind them to.)
        if (AppFactory.instance().getConfigManager() != null) {
            BOUND.clear();
            bindService(app, AppUtils.genNotifyServiceIntent(app), NotifyService.class);
            bindService(app, new Intent(app, CoreService.class), CoreService.class);
            bindService(app, new Intent(app, LocalDownloadService.class), LocalDownloadService.class);
            ImStub.get().pointProgram();
        }
        idle();
        awaitComponentTasks();
        // and so does one that the start found saved; the IM ends as at a log-out
        if (endEarlierUser() || earlierUser) {
            CoreSdkImpl.getConnectService().stopIM();
            awaitImClosed();
        }
        // the requests sent without a user (the start's, late ones of the earlier program) are
        // answered before the test signs in
        StubServer.start().awaitQuiet("");
        // what crashed while one program replaced the other (the earlier one's threads meeting the
        // app factory before this one made and configured it) is the switch's, which a device has not
        synchronized (CRASHES) {
            CRASHES.clear();
        }
        return app;
    }

    /**
     * The earlier test's user is logged out before the new program starts: a program started under
     * a signed-in user begins that user's work (the remind sync, the user's own details), which,
     * the user logged out under it, goes on without a token, and an invalid-token answer that
     * arrives after the test's sign-in ends the new user. The requests signed with the user's
     * token end first too. Whether there was one.
     */
    private static boolean endEarlierUser() throws Exception {
        try {
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            if (user != null) {
                UCManager.getInstance().logoutForce();
                // the IM connection of that user ends too, as at a log-out (an IM never started
                // is left alone: its start would bind its services before this program's are set)
                ITransportLayerManager im = transportManager();
                if (im != null && im.isConnected()) {
                    CoreSdkImpl.getConnectService().stopIM();
                }
                // and so do those it sends without a token after it (the IM's contact cache looks
                // up the users of the messages that came in), whose invalid-token answers too
                StubServer.start().awaitQuiet(user.getMacToken().getAccessToken(), "");
                return true;
            }
        } catch (IllegalStateException e) {
            // no UC component in the build has initialised the UC SDK: there is no user
        }
        return false;
    }

    /**
     * The tasks on the app factory's pool end. After a start: the components' asynchronous start
     * (their afterInitByAsyn) ends before a test goes on, as a step of it that ran into a test
     * would undo what the test set up (the IM hands the download manager its data processor there).
     */
    private static void awaitComponentTasks() throws InterruptedException {
        AppFactoryConfig config = AppFactory.instance().getApfConfig();
        if (config == null || !(config.mTaskExecutor instanceof ThreadPoolExecutor)) {
            return;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) config.mTaskExecutor;
        long end = System.currentTimeMillis() + 20000;
        while (pool.getCompletedTaskCount() < pool.getTaskCount() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * The earlier program's IM ends its login (and the message completion that follows it) before
     * that program is replaced, as with its process, and the completion starts anew. The IM's
     * connection thread is a process singleton: an attempt stopped halfway (its session closed)
     * would hold it until the login timeout, the new program's connection waiting behind it. A
     * completion that the replaced app factory broke off keeps its subscription, and the IM would
     * report itself still receiving after every later login.
     */
    private static void endEarlierIm() throws Exception {
        ITransportLayerManager manager = transportManager();
        if (manager == null) {
            return;
        }
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (manager.getConnectionStatus() == IMConnectionLayerStatus.Connecting
                || manager.isConnected() && !MessageCompleteManager.INSTANCE.isCompleteFinished())) {
            // the main thread runs meanwhile, as a device's does: the completion's notice of a
            // message waits for its sender's avatar, which the image loader hands over there
            idle();
            Thread.sleep(10);
        }
        Field field = MessageCompleteManager.class.getDeclaredField("subscription");
        field.setAccessible(true);
        Subscription subscription = (Subscription) field.get(MessageCompleteManager.INSTANCE);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        field.set(MessageCompleteManager.INSTANCE, null);
        field = MessageCompleteManager.class.getDeclaredField("completeFinished");
        field.setAccessible(true);
        field.set(MessageCompleteManager.INSTANCE, true);
        // and its cached list of conversations ends, as the IM component's log-out stops the IM (a
        // program whose IM ran has started the user center, which the IM manager's start asks)
        _IMManager.instance.stopIM();
    }

    /**
     * Runs the main looper. A late thread of the earlier program may have bound the IM's notification
     * or core connection (a restart of its IM) after this test's host was made and before this
     * program's binds: Robolectric answered it with no binder (no device does), which the connection
     * refuses. The core service this program creates binds the notification connection again, and
     * that bind, queued behind, gives it the binder. The core connection, left connected with no
     * operator (the IM's next start would be dropped), is bound again as when its service
     * disconnects, now meeting a service.
     */
    private static void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (IllegalArgumentException noBinder) {
            if ("coreLayerOperator == null".equals(noBinder.getMessage())) {
                CoreService.bind(RuntimeEnvironment.getApplication(),
                        (ServiceConnection) CoreConnectServiceImpl.getInstance().getCoreOperatorProxy());
            } else if (!"notificationOperator == null".equals(noBinder.getMessage())) {
                throw noBinder;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The IM's connection layer (a process singleton), null before any program started it. */
    private static ITransportLayerManager transportManager() throws Exception {
        return (ITransportLayerManager) get(TransportLayerFactory.class, "transportManager", TransportLayerFactory.INSTANCE);
    }

    private static void bindService(Application app, Intent intent, Class<? extends Service> service) {
        // created as the system creates it, without running the main looper first: a bind the
        // program's start made waits there, and must meet the service's binder, not none
        Service created = Robolectric.buildService(service, intent).get();
        created.onCreate();
        Object[] bound = {intent, new ComponentName(app, service), created.onBind(intent)};
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, (ComponentName) bound[1], (IBinder) bound[2]);
        BOUND.add(bound);
    }

    /**
     * Waits (10 s at most) until the IM's connection has closed: the IM component starts the IM at
     * a sign-in only from a closed connection, and one closing late would leave the next user
     * without it.
     */
    public static void awaitImClosed() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (IMCore.instance.getConnectService().getConnectionStatus() != IMConnectionLayerStatus.Disconnected
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    private static void renewSingleton(Class<?> cls, String field) throws Exception {
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        setStatic(cls, field, constructor.newInstance());
    }

    private static Object get(Class<?> cls, String field, Object owner) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void resetSingleton(Class<?> cls, String field) throws Exception {
        setStatic(cls, field, null);
    }

    private static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
