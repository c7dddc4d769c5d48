/*
 * Reads two JSON array files through the app context and turns them into ComponentEntry objects.
 * init stores the context and file names, parses the announce file into a map from component id to
 * its "android" value, then parses the build file and looks up each component's id in that map.
 * Each build entry also gets a property map built from its properties text and a list of
 * HandlerEventInfo built from its event object. Both parse steps read fields set by init, so init
 * has to run first; getComponentEntries then returns the list that parsing appended to.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * appfactory json parse
 *
 */
public class JsonComponentParserImp implements IComponentParser {
    private static final String KEY_NATIVE = "native";
    private String buildFileName;
    private String anounceFileName;
    private List<ComponentEntry> componentEntries ;
    /**
     * Initial capacity only; the list grows beyond 20 entries.
     */
    private static final int DEFAULT_SIZE = 20;
    private static final String TAG = "JsonComponentParserImp";
    private Context context;

    public JsonComponentParserImp(){
        // The list is created once and only appended to, so each further init call adds its
        // entries after the earlier ones.
        componentEntries = new ArrayList<ComponentEntry>(DEFAULT_SIZE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.nd.smartcan.appfactory.utils.IComponentParser#init(android.content.Context, java.lang.String, java.lang.String)
     */
    @Override
    public void init(Context context, String buildFileName, String
            anounceFileName) {
        this.context = context;
        this.buildFileName = buildFileName;
        this.anounceFileName = anounceFileName;
        // Parsed first because the build step needs this map to fill the third constructor
        // argument of each entry.
        Map<String,String> anounceMap = parserAnounceJson();

        parserBuidJson(anounceMap);

    }

    //load componenetEntry
    public void parserBuidJson(Map<String,String> anounceMap){

        try {
            String strAppFile = JsonFileUtils.getJosnFromFile( context,buildFileName);
            // The whole build file must be a JSON array; a parse error here or in any element
            // stops the loop, but entries already added stay in the list.
            JSONArray appArr = new JSONArray(strAppFile);
            int length = appArr.length();
            for (int i = 0; i < length; i++) {
                JSONObject comClass = appArr.getJSONObject(i);
                //解析出component中的命名空间，名称等
                JSONObject tempCom = comClass.optJSONObject("component");
                //获取propertiies
                String tempPros = comClass.optString("properties");
                //获取得到event
                JSONObject tempEvent = comClass.optJSONObject("event");
                // Elements without a component object are skipped; a missing namespace or name
                // becomes an empty string through optString.
                if (tempCom != null) {
                    String nameSpacce = tempCom
                            .optString("namespace");
                    String name = tempCom.optString("name");

                    Map<String,Object> mapPro = parseProMap(tempPros,nameSpacce,name) ;
                    List<HandlerEventInfo> mHandlerEventInfo = parseEvent(tempEvent);

                    // The map lookup gives null for a component that the announce file does not
                    // list.
                    ComponentEntry entry = new ComponentEntry(nameSpacce,name,
                            anounceMap.get(ProtocolUtils.getComId(nameSpacce,name)),
                            mHandlerEventInfo,mapPro
                            );
                    componentEntries.add(entry);
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件"+buildFileName+" 出现异常，请检查"+e.getMessage());
        }
    }

    /**
     * event 解析
     * @param tempEvent event 节点的JSON对象
     * @return 事件信息列表，没有事件时为null
     */
    public List<HandlerEventInfo> parseEvent(JSONObject tempEvent){
        List<HandlerEventInfo> mHandlerEventInfo = null;
        // A null or empty event object gives null, not an empty list.
        if(tempEvent != null && tempEvent.length() > 0){
            mHandlerEventInfo = new ArrayList<HandlerEventInfo>();
            Iterator<String> iter = tempEvent.keys() ;
            while(iter.hasNext()){
                String eventName = iter.next() ;
               JSONArray eventJsonArray = tempEvent.optJSONArray(eventName);

                if(eventJsonArray != null && eventJsonArray.length() != 0 ){
                   // Only the first object in each event's array is used; any later handlers in
                   // the same array are ignored.
                   JSONObject eventJsonObject = eventJsonArray.optJSONObject(0);
                   if(eventJsonObject != null && eventJsonObject.length() > 0){
                      HandlerEventInfo element = new HandlerEventInfo();
                      element.setmWantReristerEventName(eventName);
                      // A sync value of "1" marks the registration as synchronous.
                      element.setIsSyncRegister(eventJsonObject.optString("sync") ==null || "1".equals(eventJsonObject.optString("sync")));
                      element.setHandlerEventDealWithMethod(eventJsonObject.optString("handler"));
                      element.setClassPath(eventJsonObject.optString("anClass"));
                      JSONObject hc = eventJsonObject.optJSONObject("component");

                      // Without a nested component object, the target id stays unset on the event
                      // info.
                      if(hc != null){
                          element.setWantReristerId(ProtocolUtils.getComId(hc.optString("namespace"), hc.optString("name")));
                      }
                      mHandlerEventInfo.add(element);
                   }
                }
            }
        }

        return mHandlerEventInfo;
    }

    private Map<String,Object> parseProMap(String mPropertyStr,String nameSpacce,String mName){
        // The label names build.json and the component id, and it is passed to
        // JsonFileUtils.parseProMap together with the raw properties text.
        String compare = "文件[build.json] id 是 "+ ProtocolUtils.getComId(nameSpacce,mName);
        return JsonFileUtils.parseProMap(mPropertyStr,compare);
    }


    //解析anounce.json
    @Deprecated
    public Map<String,String>  parserAnounceJson(){
        // Never null: a read or parse failure returns whatever ids were collected before it.
        Map<String,String> result = new HashMap<String, String>();

        try {
            String strAppFile = JsonFileUtils.getJosnFromFile(context,anounceFileName);
            JSONArray appArr = new JSONArray(strAppFile);
            int length = appArr.length();
            for (int i = 0; i < length; i++) {
                JSONObject comClass = appArr.getJSONObject(i);
                //解析出component中的命名空间，名称等
                JSONObject tempCom = comClass.optJSONObject("component");
                if (tempCom != null) {
                    String nameSpacce = tempCom
                            .optString("namespace");
                    String name = tempCom.optString("name");

                    String packaName = comClass.optString("android");
                    // Keys come from ProtocolUtils.getComId; a later element with the same id
                    // overwrites the earlier value, and a missing "android" field stores an empty
                    // string.
                    result.put(ProtocolUtils.getComId(nameSpacce,
                            name),packaName);
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件"+anounceFileName+" 出现异常，请检查"+e.getMessage());
        }
        return result;
    }
}
