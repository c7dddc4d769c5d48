/*
 * Static helpers for the org module. They cover Jackson conversion between JSON and objects, maps
 * and lists, each with a fresh ObjectMapper, and org.json pretty printing. They also find ids
 * missing from user or node lists, read service configuration, bind the org host as a global HTTP
 * argument and send a local broadcast. The rest normalize ext info values to strings and check the
 * locale language.
 */
package com.nd.social3.org.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

  private static final String TAG = "org.internal.utils";

  private Util() {
  }


  /**
   * A fresh default ObjectMapper is used, so JSON properties with no matching field in clazz make
   * readValue throw.
   */
  public static <T> T json2pojo(String jsonStr, Class<T> clazz) throws IOException {

    ObjectMapper objectMapper = new ObjectMapper();
    return objectMapper.readValue(jsonStr, clazz);
  }

  public static <T> List<T> json2List(String json, Class<T> clazz) throws IOException {
    ObjectMapper mapper = new ObjectMapper();
    // Builds the type ArrayList<clazz> so elements bind to clazz instead of generic maps.
    JavaType javaType = mapper.getTypeFactory().constructParametricType(ArrayList.class, clazz);
    return mapper.readValue(json, javaType);
  }

  public static Map<String, Object> json2map(String jsonStr) throws IOException {

    ObjectMapper objectMapper = new ObjectMapper();
    // With a raw Map target, nested objects come back as maps and arrays as lists.
    return objectMapper.readValue(jsonStr, Map.class);
  }

  public static <T> String map2jsonStr(Map<String, T> map) throws IOException {
    ObjectMapper objectMapper = new ObjectMapper();
    return objectMapper.writeValueAsString(map);
  }

  public static String obj2json(Object obj) throws IOException {
    ObjectMapper objectMapper = new ObjectMapper();
    // Map keys are sorted so the same content gives the same string: {b:1, a:2} is written as
    // {"a":2,"b":1}.
    objectMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
    return objectMapper.writeValueAsString(obj);
  }

    @NonNull
    public static String toJsonString(Map<String, Object> map) {
        // A null or empty map gives "", not "{}". Output is indented by 2 spaces, and a
        // JSONException raised while formatting is rethrown as IllegalArgumentException.
        if (map == null || map.isEmpty()) {
            return "";
        }

        try {
            return new JSONObject(map).toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("can not transfer to JSON");
        }
    }

  /**
   * Tries the text as an object, then as an array, and returns the input unchanged if neither
   * parses. Null or empty input is returned as is.
   */
  public static String beautifyJson(String json) {

    if (EntStringUtil.isEmpty(json)) {
      return json;
    }

    try {
      return new JSONObject(json).toString(2);
    } catch (JSONException e) {
      Log.e(TAG, e.getMessage());
      try {
        return new JSONArray(json).toString(2);
      } catch (JSONException e2) {
        Log.e(TAG, e2.getMessage());
      }
    }
    return json;
  }

    /**
   * 找出给出的uid中，userInfos未包含的uid。
   *
   * @param userInfos 用户信息集合,可能为null
   * @param uids 待检查的uid，可能为null
   * @return uids中，userInfos未包含的uid，非null
   */
  @NonNull
    public static List<Long> findUnsatisfiedUids(@Nullable List<? extends UserInfo> userInfos,
                                                 @Nullable List<Long> uids) {
        final ArrayList<Long> unsatisfied = new ArrayList<>();
        if (uids == null || uids.isEmpty()) {
          // nothing to do
        } else if (userInfos != null && !userInfos.isEmpty()) {
          int userSize = userInfos.size();
          int uidSize = uids.size();

          // Ids are wrapped in UidContainer so removeAll compares long values. removeAll drops
          // every matching occurrence and keeps input order, so uids [1,2,2,3] against users with
          // uid 2 give [1,3].
          ArrayList<UidContainer> uidContainers = new ArrayList<>(uidSize);
          for (Long uid : uids) {
            uidContainers.add(new UidContainer(uid));
          }

          ArrayList<UidContainer> userContainers = new ArrayList<>(userSize);
          for (UserInfo userInfo : userInfos) {
            userContainers.add(new UidContainer(userInfo.getUid()));
          }

          uidContainers.removeAll(userContainers);
          for (UidContainer uidContainer : uidContainers) {
            unsatisfied.add(uidContainer.getUid());
          }

        } else {
          // With no user infos, every uid is copied, duplicates included.
          unsatisfied.addAll(uids);
        }

        return unsatisfied;
      }

  /**
   * Same algorithm as findUnsatisfiedUids, but userInfos holds NodeInfo items compared by
   * getNodeId, and uids holds node ids. The result is never null.
   */
  @NonNull
  public static List<Long> findUnsatisfiedNodeIds(@Nullable List<? extends NodeInfo> userInfos,
                                                  @Nullable List<Long> uids) {
    final ArrayList<Long> unsatisfied = new ArrayList<>();
    if (uids == null || uids.isEmpty()) {
      // nothing to do
    } else if (userInfos != null && !userInfos.isEmpty()) {
      int userSize = userInfos.size();
      int uidSize = uids.size();

      ArrayList<UidContainer> uidContainers = new ArrayList<>(uidSize);
      for (Long uid : uids) {
        uidContainers.add(new UidContainer(uid));
      }

      ArrayList<UidContainer> userContainers = new ArrayList<>(userSize);
      for (NodeInfo userInfo : userInfos) {
        userContainers.add(new UidContainer(userInfo.getNodeId()));
      }

      uidContainers.removeAll(userContainers);
      for (UidContainer uidContainer : uidContainers) {
        unsatisfied.add(uidContainer.getUid());
      }

    } else {
      unsatisfied.addAll(uids);
    }

    return unsatisfied;
  }

  /**
   * 工具方法，绑定org Host，在url全局公参中使用OrgBaseUrl
   */
  public static void setupHost() {
    // Reads "org_host" for the "com.nd.social3.orgs" service and binds it as the global argument
    // OrgBaseUrl. Each call replaces the bound value with the current host.
    HostManager manager = HostManager.instance();
    String host = manager.getHost("com.nd.social3.orgs", "org_host");
    GlobalHttpConfig.bindArgument("OrgBaseUrl", host);
  }

  /**
   * 从组件配置中获取Host
   * @return Host
   */
  static String getHostFromConfig(String serviceName, String configName, String defaultHost) {
    final IConfigManager configManager = AppFactory.instance().getConfigManager();
    final IConfigBean config = configManager.getServiceBean(serviceName);
    // defaultHost is passed to getProperty as the fallback value.
    return config.getProperty(configName, defaultHost);
  }

  /**
   *     读取org组件的配置项
   */
  public static final String getPropertyFromConfig(String propertyName, String defValue){
    final IConfigManager configManager = AppFactory.instance().getConfigManager();
    final IConfigBean config = configManager.getServiceBean("com.nd.social3.orgs");
    return config.getProperty(propertyName, defValue);
  }

  public static boolean vorgCompiledInApk(ILog log) {
    try {
      // Class.forName either returns a class or throws, so the result is true exactly when the
      // class can be loaded. Only ClassNotFoundException is caught.
      Class<?> clazz = Class.forName("com.nd.android.smartcan.vorg.VORGManager");
      if (clazz != null) {
        return true;
      }
    } catch (ClassNotFoundException e) {
      log.w(TAG, "class 'VOrgManager' didn't be compiled in the apk");
    }
    return false;
  }

  public static void sendUpdateCurrentUidIntent(Context context) {
    Intent intent = new Intent();
    // The action is the decimal text of a resource id, so a receiver has to register with the same
    // String.valueOf(R.id.org_lb_current_uid_update).
    intent.setAction(String.valueOf(R.id.org_lb_current_uid_update));
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * 兼容之前返回标签为"uc.sdp.nd.signature", 处理成"personal_signature"
   */
  public static void compatSignature(UserInfo  userInfo) {
    if (userInfo != null) {
      Map<String, Object> map = userInfo.getExtInfo();
      if(map != null && map.containsKey("uc.sdp.nd.signature")) {
        // The old key is kept, and any existing personal_signature value is overwritten.
        map.put("personal_signature", map.get("uc.sdp.nd.signature"));
      }
    }
  }


  public static void compatSignature(List<UserInfo> userInfoList) {

    if (userInfoList != null && userInfoList.size() != 0) {
      for(UserInfo u : userInfoList) {
        compatSignature(u);
      }
    }
  }
  
	/**
	 * 将 Map<String, Object> ext map 里面的value统一转换为 String
	 * 例如：java.utils.ArrayList 转为 json 字符串
	 */
  public static Map<String, String> transferExtInfo(Map<String, Object> extMap) {
	    // Returns a new map; a null input gives an empty map. String values are kept, null values
	    // become "", and other values become JSON, so a list [1,2] becomes "[1,2]". A value that
	    // fails to serialize becomes "".
	    Map<String, String> extNewMap = new HashMap<String, String>();
	    if (null != extMap) {
	    	Iterator<String> keysIte = extMap.keySet().iterator();
	    	while (keysIte.hasNext()) {
	    		String key = keysIte.next();
        String value = "";
	    		Object objValue = extMap.get(key);
        if (objValue instanceof String) {
	    			if (null != objValue ) {
              value = objValue.toString();
            }
	    		} else {
	    			try {
	    				if (null != objValue) {
                value = Util.obj2json(objValue);
              }
          } catch (IOException e) {
          }
        }
        extNewMap.put(key, value);
	    	}
	    }
	    return extNewMap;
	}
  

	/**
	 * 判断当前语言是否是中文
	 * @return true: 是中文  false: 非中文
	 */
  public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// The language code "zh" matches, while "en" does not.
		if (language.endsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}

  /**
   * Gives long ids value equality. hashCode matches Long.hashCode, so ids equal by value hash the
   * same.
   */
  private static final class UidContainer {
    private final long mUid;

    private UidContainer(long uid) {
      mUid = uid;
    }

    public long getUid() {
      return mUid;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof UidContainer)) {
        return false;
      }

      UidContainer that = (UidContainer) o;

      return mUid == that.mUid;
    }

    @Override
    public int hashCode() {
      return (int) (mUid ^ (mUid >>> 32));
    }
  }

  /**
   * Matches on node id rather than equals. info must be non-null whenever the list is non-empty.
   */
  public static boolean containNode(List<NodeInfo> list, NodeInfo info) {
    if (list == null || list.isEmpty()) {
      return false;
    }
    for (NodeInfo i: list) {
      if (i.getNodeId() == info.getNodeId()) {
        return true;
      }
    }
    return false;
  }

}
