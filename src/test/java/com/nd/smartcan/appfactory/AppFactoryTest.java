package com.nd.smartcan.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.smartcan.accountclient.TestProgram;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.generate.ConfigFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app factory from the program's start, behind the signature check: the Application's steps
 * (the generated configuration and the component entries), the AppDelegate, then ClassDelegate's
 * afterCreate, which builds the AppFactoryConfig and runs AppFactory.init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppFactoryTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void start() throws Exception {
        TestProgram.start();
    }

    private void start(IJsonFactory configuration) throws Exception {
        TestProgram.start(configuration);
    }

    private ComponentManager componentManager() {
        return (ComponentManager) AppFactory.instance().getProtocol("cmp");
    }

    @Test
    public void startInitialisesFromTheGeneratedConfiguration() throws Exception {
        start();

        AppFactory factory = AppFactory.instance();
        assertTrue(factory.isAllHaveInit());
        assertEquals("8", factory.getEnvironment("env"));
        List<ComponentEntry> entries = factory.getComponentEntries();
        // the announced components with an Android class: the 72 with service properties and 17 without
        assertEquals(89, entries.size());
        assertTrue(factory.getIApfComponent().componentExist("com.nd.sdp.uc_component", false));
        assertTrue(factory.existProtocol("http"));
        assertNotNull(componentManager());
    }

    @Test
    public void componentsInTheBuildAreCreatedAndOthersSkipped() throws Exception {
        start();

        ComponentManager manager = componentManager();
        assertTrue(manager.getComponentWithoutInit("KEY_APP_FACTORY_SystemEventCom_ID") instanceof SystemEventCom);
        for (ComponentEntry entry : AppFactory.instance().getNormalComponentEntries()) {
            String id = entry.mNamespace + "." + entry.mName;
            boolean inBuild;
            try {
                Class.forName(entry.mEntryClass);
                inBuild = true;
            } catch (ClassNotFoundException | LinkageError e) {
                inBuild = false;
            }
            assertEquals(id, inBuild, manager.getComponentWithoutInit(id) != null);
        }
    }

    @Test
    public void registeredEventsReachTheirComponent() throws Exception {
        start();
        AppFactory factory = AppFactory.instance();
        String id = "KEY_APP_FACTORY_SystemEventCom_ID";
        factory.registerEvent(app, "test_login", id, "sentLoginEvent", true);

        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("uid", 4711L);
        // sentLoginEvent answers nothing, so there are no results; the uid shows it ran before
        // triggerEventSync returned.
        factory.triggerEventSync(app, "test_login", param);

        assertEquals("4711", ((SystemEventCom) factory.getComponent(id)).getUid());
    }

    @Test
    public void asyncEventThatWaitsEndsWhenItsListenerIsLeftOut() throws Exception {
        start();
        String id = "KEY_APP_FACTORY_SystemEventCom_ID";
        AppFactory.instance().registerEvent(app, "test_wait", id, "sentLoginEvent", true);
        // the listener whose page the event's handler opened is left out of the dispatch
        HandlerEventInfo opened = new HandlerEventInfo();
        opened.setWantReristerId(id);
        opened.setHandlerEventDealWithMethod("sentLoginEvent");
        final MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("__wait_done", true);
        Thread caller = new Thread(() -> componentManager().triggerEventAsync(app, "test_wait", param,
                Arrays.asList(opened)));
        caller.setDaemon(true);
        caller.start();
        caller.join(10000);

        assertFalse("the caller still waits", caller.isAlive());
    }

    @Test
    public void announcedClassWithoutAComponentIsSkipped() throws Exception {
        final IJsonFactory generated = new ConfigFactory();
        start(new IJsonFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public Map<String, Object> getMapByPath(String path) {
                Map<String, Object> map = generated.getMapByPath(path);
                if ("app/announce.json".equals(path)) {
                    Map<String, Object> classOnly = new java.util.HashMap<>();
                    classOnly.put("android", "com.example.NoComponent");
                    ((List<Object>) map.get("native")).add(classOnly);
                }
                return map;
            }

            @Override
            public List<Object> getListByPath(String path) {
                return generated.getListByPath(path);
            }
        });

        assertTrue(AppFactory.instance().isAllHaveInit());
        assertEquals(89, AppFactory.instance().getComponentEntries().size());
    }

    @Test
    public void configurationIsReadForTheAppAndItsComponents() throws Exception {
        start();
        AppFactory factory = AppFactory.instance();

        assertEquals("YOUR_APP_ID", factory.getEnvironment("appid"));
        assertEquals("none", factory.getEnvironment("no_such_key", "none"));
        IConfigBean exam = factory.getConfigManager().getServiceBean("com.nd.hy.e-exam");
        assertEquals("http://auxo-exam-service.edu.web.platform.example", exam.getProperty("eexam_host", null));
    }

    @Test
    public void languageChangeIsKeptForTheNextStart() throws Exception {
        start();
        AppFactory factory = AppFactory.instance();

        assertTrue(factory.setAppLanguageType(app, "en"));
        assertFalse(factory.setAppLanguageType(app, "en"));
        assertEquals("en", factory.getAppLanguageType());

        start();
        assertEquals("en", AppFactory.instance().getAppLanguageType());
    }

    @Test
    public void releaseBuildWithoutTheAppSignatureStopsTheStart() throws Exception {
        final IJsonFactory generated = new ConfigFactory();
        start(new IJsonFactory() {
            @Override
            public Map<String, Object> getMapByPath(String path) {
                Map<String, Object> map = generated.getMapByPath(path);
                if (map != null && map.containsKey("stage")) {
                    map.put("stage", "release");
                }
                return map;
            }

            @Override
            public List<Object> getListByPath(String path) {
                return generated.getListByPath(path);
            }
        });

        assertFalse(AppFactory.instance().isAllHaveInit());
        assertNull(AppFactory.instance().getProtocolManager());
        assertEquals(app.getString(com.nd.app.factory.tbdx.R.string.appfactory_apk_changed),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataCenterFindsProvidersByNameAndFilterAndTellsObservers() throws Exception {
        start();
        IDataCenter center = AppFactory.instance().getDataCenter();
        final Map<String, String> values = new java.util.HashMap<>();
        center.addKvDataProvider(new KvDataProviderBase() {
            @Override
            public String getProviderName() {
                return "test_provider";
            }

            @Override
            public List<String> getProviderFilter() {
                return Arrays.asList("test_filter");
            }

            @Override
            public String getString(String key) {
                return values.get(key);
            }

            @Override
            public void upDate(String key, String value) {
                values.put(key, value);
                notifyChange(key, value);
            }
        });
        final List<String> seen = new ArrayList<>();
        center.getKvProvider("test_provider").addObserver("count", new IKvDataObserver() {
            @Override
            public void onChange(KvDataProviderBase provider, String key, String value) {
                seen.add(key + "=" + value);
            }
        });

        center.queryKvProviderByFilter("test_filter").get(0).upDate("count", "3");

        assertEquals(Integer.valueOf(3), center.getKvProvider("test_provider").getInt("count"));
        assertEquals(Arrays.asList("count=3"), seen);
        assertNull(center.getKvProvider("no_such_provider"));
    }
}
