/*
 * Gathers the string keys, URI strings, trace tags and small enums that this module's code
 * compares against, so that every caller uses the same literal. Most fields are static final
 * Strings or ints with literal initializers, which makes them compile-time constants. Java copies
 * such constants into each class that reads them, so changing a value here only takes effect in
 * callers once they are recompiled. The nested classes RN, DAO, PLUGIN and EXTERNAL_WEBSITE group
 * further keys under a qualifying name. Several keys share the same text across groups, so a value
 * read back does not tell which constant produced it. Every constructor, including the enum
 * constructors, holds the same unreachable branch that names Hack.class.
 */
package com.nd.smartcan.appfactory.keying;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 跟keying组件相关的key集中这里
 * 
 */
public final class ProtocolConstant {

	/**
	 * Private, so the class serves only as a namespace of constants. The guard reads
	 * Boolean.FALSE, which is a field and not a constant expression, so the language does not
	 * discard the branch the way it would for a literal false. The Hack.class reference therefore
	 * stays in the class, while the print never runs. Keep Boolean.FALSE rather than false if that
	 * reference must survive.
	 */
	private ProtocolConstant() {
		// 永不执行，仅保留对Hack类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final String KEY_GUEST_LOGIN_FORCE = "guest_login_force";//用户强制登录
	
	// Component，Html，Plugin, react协议的标志
	public static final String KEY_COMPONENT_MANAGER = "cmp";
	public static final String KEY_PLUGIN_MANAGER = "plugin";
    /**
     * Same text as BB and TYPE_PROTOCOL.HTML, so an equals check against any of the three gives
     * the same answer, and a matched "http" cannot show which constant the caller meant.
     */
    public static final String KEY_HTML_PAGE_MANAGER = "http";
    public static final String KEY_LOCAL_HTML_PAGE_MANAGER = "local";
    public static final String KEY_REACT_NATIVE_MANAGER = "react";
    /**
     * Neither "https" nor the "local" value above has a TYPE_PROTOCOL constant, so
     * TYPE_PROTOCOL.isEqual returns false for both.
     */
    public static final String KEY_HTTPS_PRO = "https";
    public static final String BB = "http";
    
    public static final String Lazy_Component_Track_Is_Open = "lazyComponentTrackIsOpen";//监控

    /**
     * ac中绑定的组件ID
     */
    public static final String ID_APP_FACTORY_SYSTEM_EVENT_COM = "KEY_APP_FACTORY_SystemEventCom_ID";
    
    public static final String ID_IM_COM = "com.nd.social.im";
    
	// 跳转首屏页面
	public static final String EVENT_SEND_OPEN_CONTAIN_ACTIVITY = "event_send_open_tab_activity";
	
	// main页面的Component 
	public static final String MAIN_COMID = "com.nd.smartcan.appfactory.main_component";
	
	// 首屏虚拟page
	public static final String MAIN_VIRTUAL_PAGE_NAME = "main_virtual";
	public static final String MAIN_VIRTUAL_URI = "cmp://com.nd.smartcan.appfactory.demo.main_component/main_virtual";

	// main页面的Component，是和Launch的标志一样的;
	// 只有在real的时候才需要结合这两个标志, 否则只用前面的那个MAIN_COMID的标志;
	public static final String REAL_MAIN_COMID = "com.nd.smartcan.appfactory.demo.main_component";
	
	public static final String UI_MONITOR_PREFERENCE_NAME = "logUIMonitor_config";//界面监控
	public static final String UI_MONITOR_IS_SEND_TOSELF = "isSendToSelf";
	public static final String UI_MONITOR_TIME_COST_THRESHOLD = "timeThreshold";
	public static final String UI_MONITOR_IS_UPLOAD_TOSERVER = "isUploadToServer";
	public static final String UI_MONITOR_OPEN_ONSTARTUP = "openMonitorOnStartup";
    
	// main页面的pageID, 由Ucloud动态传递, MainContainerActivity可以用于判断是否要显示tab的key
	public static final String DEFAULT_MAIN_PAGE_ID = "tab";
	public static final String APF_MAIN_PAGE = "_apf_main_page";
	public static final String APP_FACTORY = "app_factory";
	
	public static final String MAIN_PAGE = "main_page";
	
	public static final String ALLOW_GUEST = "_allow_guest";
	
	public static final String LOCAL_CONFIG = "local_config";
	 
    public static final String REQUEST_LOGIN_EVENT_NAME = "uc_start_page_login";//用户触发的登录事件
	
    public static final String IDENTIFIER = "@";
    public static final String KEY_ONLINE = "online";
    
    public static final String H5_COMPONENT_ID = "com.nd.apf.h5.widget"; 
    public static final String DEFAULTVALUE = "defaultValue";
    public static final String DEFAULT_PROPERTY_VALUE = "";
    public static final String URI_MAIN = "cmp://com.nd.smartcan.appfactory.demo.main_component/main";
    public static final String BEGIN_CHECK_UPDATE = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version";
    
    public static final String PKG_ID = "pkgid";
    public static final String APP_ID = "appid";
    public static final String KEY_ENV = "env";
    public static final String PRE_PER = "appfactory_per@@";
    public static final String TRACE_TAG_PER = "appFactoryPerformance";//对应数据库的Tag字段
    public static final String TRACE_TAG = "appfactoryDao";	//对应数据库的Tag字段
    public static final String TRACE_TAG_START_APP = "startApp";
    public static final String TRACE_TAG_AFTER_INITIAL = "afterInit";
    public static final String TRACE_TAG_ON_INITIAL = "onInit";
    public static final String TRACE_TAG_LOGIN_IN = "loginInEvent";//登入
    public static final String TRACE_TAG_LOGOUT = "logOutEvent";//登出
    public static final String TRACE_TAG_START_TAB_VIEW = "startTabView";//开始加载存放app的UI
	public static final String TRACE_TAG_TRIGGER_EVENT_SYNC = "triggerEventSync";//同步事件
    
    public static final String TRACE_TAG_ID = "id";
    public static final String TRACE_TAG_EVENT_NAME = "eventName";
    public static final String TRACE_TAG_EXTENDINFO = "extendInfo";
    public static final String TRACE_TAG_ISSTART = "isStart";
    public static final String TRACE_TAG_EEND_TIME = "timeMillis";
    
    public static final String BUNDLE = "bundle";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    /**
     * Same text as RN.KEY_DATA and DAO.KEY_DATA.
     */
    public static final String DATA = "data";
    public static final String COMPONENT = "component";
    public static final String KEY_COMMAND = "key_command";
    public static final String MESSAGE = "message";
    /**
     * Same text as EXTERNAL_WEBSITE.RESULT_TYPE.
     */
    public static final String RESULT = "result";
    public static final String RETURNMESSAGE = "returnMessage";
    
    /**
     * Every APP_LIFE_ constant below starts with this text, so startsWith(APP_LIFE) matches all of
     * them. Most append the stage directly: APP_LIFE + "end_provider" equals
     * APP_LIFE_END_PROVIDER. Three put an underscore after "time": distribute_event,
     * main_container_activity and skin_loader_wait.
     */
    public static final String APP_LIFE = "app_life_time";     //第三方只要使用这部分的埋点 APP_LIFE + ":" + 阶段（,区分耗时） 
    
    public static final String APP_LIFE_END_PROVIDER = "app_life_timeend_provider"; // 容器里的时间
    
    public static final String APP_LIFE_END_ATTACHBASECONTEXT = "app_life_timeend_attachBaseContext"; // 从activity创建映射为: 应用初始化
    
    public static final String APP_LIFE_END_ONCREATE = "app_life_timeend_oncreate";// 组件初始化那部分上报为:      UC 初始化
    //开始
    public static final String APP_LIFE_DISTRIBUTE_EVENT = "app_life_time_distribute_event";
    
    public static final String APP_LIFE_SKIN_LOADER = "app_life_timeskin_loader";
    
    public static final String APP_LIFE_SPLASH_END = "app_life_timesplash_end_gopage_next";
    
    public static final String APP_LIFE_END_CHECK_STORE = "app_life_timeend_check_store";
    
    public static final String APP_LIFE_UC_BEGIN = "app_life_timegopage_uc_begin";// 组件
    
    public static final String APP_LIFE_END_BUSINESS_COM_ON_INI = "app_life_timeend_business_com_on_init";	// 业务的onInit
    
    public static final String APP_LIFE_END_BUSINESS_COM_AFTER_INI = "app_life_timeend_business_com_after_init";// 业务的afterInit
    
    public static final String APP_LIFE_UC_END = "app_life_timegopage_uc_end";// 组件
    
    public static final String APP_LIFE_END_BUSINESS_COM_ALL_LONGIN_EVENT = "app_life_timeend_business_com_all_login";
    
    public static final String APP_LIFE_MAIN_BEGIN = "app_life_timegopage_main_begin";
    
    public static final String APP_LIFE_END_CREATE_FIRST_TAB = "app_life_timeend_create_first_tab";
    
    public static final String APP_LIFE_END_APPFACTORY = "app_life_timeend_appfactory";			// appfactory的onCreate 到 第一次执行到debugme组件的onCreate
    
    public static final String APP_LIFE_END_MAF = "app_life_timeend_maf";
    
    public static final String APP_LIFE_BUSINESS_CALL_JUST_ONE = "app_life_timebusiness_all_just_one";	//业务调用
    

    public static final String APP_LIFE_MAIN_CONTAINER_ACTIVITY = "app_life_time_main_container_activity";//上报容器ID
    
    public static final String APP_LIFE_SKIN_LOADER_WAIT = "app_life_time_skin_loader_wait";
    
    public static final String SYNC_EVENT_WHEN_INIT = "sync_event_when_init";
    
    public static final String TRIGGER_EVENT_WHEN_INIT = "trigger_event_when_init";
    
    /**
     * Each OPEN_STRICTMODE_ key is this value plus "_" plus a suffix, so all of them share the
     * prefix "open_strictmode_". The suffixes mix snake_case and camelCase, for example disk_read
     * beside penaltyDialog. Matching is case-sensitive, so spell them exactly as they stand.
     */
    public static final String OPEN_STRICTMODE = "open_strictmode";
    public static final String OPEN_STRICTMODE_PENALTY_DIALOG = "open_strictmode_penaltyDialog";
    public static final String OPEN_STRICTMODE_PENALTY_FLASH_SCREEN = "open_strictmode_penaltyFlashScreen";
    public static final String OPEN_STRICTMODE_PENALTY_DROPBOX = "open_strictmode_penaltyDropBox";
    public static final String OPEN_STRICTMODE_NETWORK = "open_strictmode_network";
    public static final String OPEN_STRICTMODE_DISK_READ = "open_strictmode_disk_read";
    public static final String OPEN_STRICTMODE_DISK_WRITE = "open_strictmode_disk_write";
    public static final String OPEN_STRICTMODE_LEAKED_SQLLITE_OBJECTS = "open_strictmode_LeakedSqlLiteObjects";

    
    public static final String OPEN_STRICTMODE_ACTIVITY_LEAKS = "open_strictmode_ActivityLeaks";
    public static final String OPEN_STRICTMODE_CLEARTEXT_NETWORK = "open_strictmode_CleartextNetwork";
    public static final String OPEN_STRICTMODE_CONTENT_URI_WITHOUT_PERMISSION = "open_strictmode_ContentUriWithoutPermission";
    public static final String OPEN_STRICTMODE_CUSTOM_SLOW_CALLS = "open_strictmode_CustomSlowCalls";
    public static final String OPEN_STRICTMODE_FILE_URI_EXPOSURE = "open_strictmode_FileUriExposure";
    public static final String OPEN_STRICTMODE_LEAKED_CLOSABLE_OBJECTS = "open_strictmode_LeakedClosableObjects";
    public static final String OPEN_STRICTMODE_LEAKED_REGISTRATION_OBJECTS = "open_strictmode_LeakedRegistrationObjects";
    public static final String OPEN_STRICTMODE_RESOURCE_MISMATCHES = "open_strictmode_ResourceMismatches";
    public static final String OPEN_STRICTMODE_UNBUFFERED_IO = "open_strictmode_UnbufferedIo";
    public static final String OPEN_STRICTMODE_UNTAGGED_SOCKETS = "open_strictmode_UntaggedSockets";

    
    public static final String KEY_PAGE_ID = "pageid";

	public final static String KEY_IS_NETWORK_CONNECTIVITY = "key_is_network_connection"; //网络连接与否的监听事件

	public final static String DOT = ".";
	public static final String KEY_EVENT_REGISTER_ASYNC = "1";
	public static final String KEY_EVENT_REGISTER_SYNC = "1";
	public static final String EVENT_ASYNC_WAIT_DONE = "__wait_done";
	
	public final static String KEY_ADAPTER_LONIN_EVENT = "KEY_ADAPTER_LONIN_EVENT";
	public final static String KEY_ADAPTER_LONIN_OUT_EVENT = "KEY_ADAPTER_LONIN_OUT_EVENT";

	/**
	 * 日志级别
	 */
	public static final String LOG_ALL = "ALL";
	/**
	 * The eight LOG_ values are listed from ALL through OFF and are all upper case. An equals
	 * check is case-sensitive, so "debug" does not match LOG_DEBUG.
	 */
	public static final String LOG_TRACE = "TRACE";
	public static final String LOG_DEBUG = "DEBUG";
	public static final String LOG_INFO = "INFO";
	public static final String LOG_WARN = "WARN";
	public static final String LOG_ERROR = "ERROR";
	public static final String LOG_FATAL = "FATAL";
	public static final String LOG_OFF = "OFF";
	/**
	 *  自定义事件
	 */
	public static final String EVENT_SYSTEM_HOME = "event_system_home_on_click";
	public static final String EVENT_INIT_X5 = "event_init_x5";
	public static final String EVENT_EXIT_APPLICATION = "event_exit_application";
	public static final String EVENT_OPEN_DEVTOOL = "event_open_devtool";

	public final static String KEY_TYPE_FOR_UC = "type";
	public final static String KEY_UC_UID = "uid";
	/**
	 * These two are ints, unlike the string keys around them, so compare them with == and not with
	 * equals.
	 */
	public final static int TYPE_FOR_UC_1 = 1;
	public final static int TYPE_FOR_UC_0 = 0;
	
	// 第三方事件
	public static final String REPORT_EX_NAME = "report_exception_name";
	public static final String REPORT_EX_PARAM_KEY = "report_exception_param_key";
	/**
	 * 定义跟系统有关的key值
	 */
	public static final String SYSTEM_HOME_KEY = "homekey";
	public static final String SYSTEM_RECENT_APPS = "recentapps";
	public static final String SYSTEM_LOCK_APPS = "lock";
	public static final String SYSTEM_REASON = "reason";
	/**
	 * The deprecated INT_ codes are not contiguous and do not equal ENV_TYPE ordinals. INT_DEV is
	 * 1 while ENV_TYPE.DEV.ordinal() is 0, and INT_PRE_FORMAL is 5 while
	 * ENV_TYPE.PRE_FORMAL.ordinal() is 7. Converting between the two therefore needs an explicit
	 * mapping.
	 */
	@Deprecated
	public static final int INT_DEV = 1;
	@Deprecated
	public static final int INT_TEST = 2;
	@Deprecated
	public static final int INT_PRE_FORMAL = 5;
	@Deprecated
	public static final int INT_PRESSUER_TEST = 6;
	@Deprecated
	public static final int INT_INTEGRATION = 7;
	@Deprecated
	public static final int INT_FORMAL = 8;
	@Deprecated
	public static final int INT_FORMAL_B = 9;
	@Deprecated
	public static final int INT_AWS = 10;
	@Deprecated
	public static final int INT_PARTY_HOME = 16;
	
	/**
	 * 定义主页份环境配置名称
	 */
	public static final String Prefs_Apf_Dev = "ApfDev";

	/**
	 * 帐号是否为游客
	 */
	public static final String IS_GUEST = "isGuest";
	/**
	 * Hyphenated header-style names. They differ from PKG_ID and APP_ID, which are "pkgid" and
	 * "appid", so the two pairs are not interchangeable.
	 */
	public final static String SDP_PKG_ID = "sdp-pkg-id";
	public final static String SDP_APP_ID = "sdp-app-id";
	
	public static final String PUBLIC = "public";

	/**
	 * Two constants with no fields, at ordinals 0 and 1.
	 */
	public enum TYPE_BADGET {
		HAVE_MSG,
		NOT_MSG;

		/**
		 * Runs once per constant when the enum initializes, so twice here. The guarded print never
		 * executes.
		 */
		TYPE_BADGET() {
			// 永不执行，仅保留对Hack类的引用
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Each constant carries one scheme string. These equal KEY_COMPONENT_MANAGER,
	 * KEY_HTML_PAGE_MANAGER, KEY_PLUGIN_MANAGER and KEY_REACT_NATIVE_MANAGER, but they are written
	 * as separate literals, so a change to one side must be copied to the other by hand.
	 */
	public enum TYPE_PROTOCOL {
		COMPONENT("cmp"),
		HTML("http"),
		PLUGIN("plugin"),
		REACT("react");

		/**
		 * Assigned only in the constructor. No code here writes it later, so each constant keeps
		 * its scheme for its whole life.
		 */
		private String mType;

		private TYPE_PROTOCOL(String value) {
			this.mType = value;
			// 永不执行，仅保留对Hack类的引用
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Returns the scheme, not the name. String concatenation and String.valueOf(HTML) give
		 * "http", while name() still gives "HTML". TYPE_PROTOCOL.valueOf("http") throws
		 * IllegalArgumentException, because valueOf looks up names and not schemes.
		 */
		public String toString() {
			return mType;
		}

		/**
		 * Exact, case-sensitive comparison against the scheme. mType is never null, so a null
		 * argument returns false instead of throwing. COMPONENT.isEqual("cmp") is true, while
		 * HTML.isEqual("HTTP") and HTML.isEqual("https") are both false.
		 */
		public boolean isEqual(String value) {
			return this.mType.equals(value);
		}
	}

	public static final String SUCCESS_MAG = null;
    
    public static final String ORDER_BY = "__order_by";
    
    
    public static final String EXIST = "exist";
    public static final String SCOPE_KEY = "scope";    
    public static final String SCOPE_VALUE_APP = "app";
    public static final String SCOPE_VALUE_COMPONENT_INTEGRATION = "component_integration";
    public static final String SCOPE_VALUE_COMPONENT_FUNCTION = "component_function";
	/**
	 * Several RN values repeat other keys. KEY_API and TYPE_API are both "api", LANGUAGE_SENSITIVE
	 * and API_ID_LANGUAGE are both "languageSensitive", and KEY_DATA equals the outer DATA.
	 */
	public static class RN {
		public final static String KEY_API = "api";
		public final static String HTTP_METHOD = "http_method";
		public final static String KEY_DATA = "data";
		public final static String KEY_TYPE = "type";
		public final static String TYPE_JSON = "json";
        public final static String TYPE_API = "api";
		public final static String KEY_ALIAS = "alias"; // 别名
		public final static String KEY_HOST = "host"; // host ， 可以动态修改
		//Binding info
		public static final String OPTIONS = "options";
		public static final String BIND = "bind";
		public final static String CACHE = "isCache";
		public final static String EXPIRE = "expire";
		public final static String NOT_AUTH = "_maf_no_authorization";
		public final static String LASTPAGE_CONDITION = "lastPageCondition";
		public final static String LANGUAGE_SENSITIVE = "languageSensitive";
		
		// action
		public final static String KEY_ACTION = "action";
		// Route
		public final static String API_URI = "uri";
		public final static String API_ID_NAME = "name";
		public final static String API_ID_NS = "ns";
		public final static String API_ID_LANGUAGE = "languageSensitive";
		
		public static final String KEY_GLOBAL = "global";
		public static final String KEY_HANDLER = "handler";
		public static final String KEY_MODE = "mode";
		/**
		 * Integer mode values. The string values MODE_DETAIL and MODE_LIST further down are a
		 * separate vocabulary, so one equality check cannot test both kinds.
		 */
		public static final int MODE_STATIC = 0;
		public static final int MODE_API = 1;
		public static final String KEY_API_ID = "apiId"; // api调用的标记， 从数据里获取
		public static final String KEY_FIELD = "key_field";
		public static final String KEY_RESPONSE_FIELD = "response_field";
		public static final String SORT_FIELD = "sort_field";
		public static final String KEY_PAGE_FILED_COUNT = "__count";
		public static final String TOTAL_SIZE = "total_size";
		
		//页面参数
		public static final String INDEX ="index";
		public static final String PAGE_SIZE ="pagesize";
		public static final String PAGE ="page";
		public static final String EVENT_NAME ="eventName";
		public static final String WIDGET_ID = "widgetId";
		public static final String GROUP_NAME = "groupName";
		public static final String VIEW_MODEL = "viewModel";
		public static final String PROPERTY_NAME = "propertyName";
		
		public static final String _MAF_HEADER = "_maf_header";
		public static final String _MAF_MERGE_PREVIOUS_DATA = "_maf_merge_previous_data";
		
		public static final String  LAST_PAGE = "isLastPage";

		/**
		 * A boolean default, unlike the string keys around it.
		 */
		public static final boolean DEFAULT_MAF_MERGE_PREVIOUS_DATA = false;
				
		public static final String UTF_8 = "UTF-8";
		
		public static final String MODE_DETAIL = "detail";
		public static final String MODE_LIST = "list";
		
		//分页器
		public static final int DEFAULT_PAGE = 0;
		/**
		 * Plain int defaults. DEFAULT_PAGE is 0, DEFAULT_PAGE_SIZE is 50 and
		 * DEFAULT_LASTPAGE_CONDITION is 1.
		 */
		public static final int DEFAULT_PAGE_SIZE = 50;
		public static final int DEFAULT_LASTPAGE_CONDITION = 1;
		
		/**
		 * Public, so RN can be instantiated. It still holds no instance state, because every
		 * member is static.
		 */
		public RN() {
			// 永不执行，仅保留对Hack类的引用
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
	/**
	 * The method values "post" and "get" are lower case, so an equals check against "POST" fails.
	 * KEY_OPTIONS has the same text as RN.OPTIONS.
	 */
	public static class DAO {
		public static final String KEY_DATA = "data";
		public static final String KEY_ID = "id";
		public static final String KEY_PARAM = "param";
		public static final String KEY_OPTIONS = "options";
		public static final String KEY_METHOD = "method";
		public static final String KEY_HEADERS = "headers";
		public static final String KEY_POST = "post";
		public static final String KEY_GET = "get";
		public static final String KEY_URI = "uri";

		/**
		 * Same unreachable guard as the outer constructor. It runs only if a DAO instance is
		 * created.
		 */
		public DAO() {
			// 永不执行，仅保留对Hack类的引用
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
	/**
	 * Lower-case method names that complement DAO's "post" and "get". KEY_PAGE has the same text
	 * as RN.PAGE.
	 */
	public static class PLUGIN {
		public static final String KEY_PUT = "put";//属性  PUT 
		public static final String KEY_PATCH = "patch";//属性  PATCH 
		public static final String KEY_DELETE = "delete";//属性  DELETE 
		public static final String KEY_MATCH ="match";//匹配
		public static final String KEY_PAGE ="page";//页面

		public PLUGIN() {
			// 永不执行，仅保留对Hack类的引用
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
    /**
     * RESULT_TYPE has the same text as the outer RESULT. The other three values are the possible
     * entries stored under it.
     */
    public static class EXTERNAL_WEBSITE {
        public static final String RESULT_TYPE = "result"; // 返回网站类型

        // 黑名单的情况， 该网站已收收录在后台的黑名单列表里面
        public static final String BLACK_LIST = "blacklist";

        // 正常的情况， 还没有收录到黑名单里面的网站
        public static final String NORMAL = "normal";

        // 当该网站地址， 不满足标准的时候， 提示用
        public static final String NOT_EXISTS = "not_exists";

        public EXTERNAL_WEBSITE() {
            // 永不执行，仅保留对Hack类的引用
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
	
	/**
	 * Ordinals follow declaration order. UNKNOWN sits at 6, between FORMAL_B and PRE_FORMAL.
	 * Inserting or reordering constants shifts every later ordinal. valueOf needs exact names:
	 * PRE_FORMAL and PREFORMAL are distinct constants, and valueOf("PRE_AWS") throws because the
	 * constant is spelled Pre_AWS.
	 */
	public enum ENV_TYPE {
		DEV, // 开发环境
		TEST, // 测试环境
		PRESSUER_TEST, // 压力环境
		INTEGRATION, // 集成环境
		FORMAL, // 正式环境
		FORMAL_B, // 正式B环境
		UNKNOWN, // 未知环境
		PRE_FORMAL, // 预发布环境
		AWS, // 亚马逊环境
		PARTY_HOME,
		/**
		 * The environments the e-learning components also name; added last, so no stored ordinal
		 * shifts.
		 */
		DEBUG, TEST2, PREFORMAL, INTERNAL, EXTRANET, DYEJIA,
		/** Named by my study's and the specialty courses' platform choice. */
		PRE, DEMO, DEVELOPMENT, RELEASE, Pre_AWS,
		/** Named by the cloud album's school-role service. */
		NONE, BETA,
		/** Named by the web pages' environment value (nnv's AuthUtil). */
		PD,
		/** Named by the specialty courses' platform choice. */
		SIT, UAT, FORMAL_1, FORMAL_2, FORMAL_3, FORMAL_4, SIT_AWS, SIT_DYEJIA;

		/**
		 * Runs once for each of the 32 constants when the enum class initializes, giving ordinals
		 * 0 to 31. The guarded print never executes.
		 */
		ENV_TYPE() {
			// 永不执行，仅保留对Hack类的引用
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
