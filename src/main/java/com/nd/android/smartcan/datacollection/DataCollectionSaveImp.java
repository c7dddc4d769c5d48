/*
 * Routes buffered collected events to EventSave sinks obtained from DataCollectionHandler. saveLog
 * takes the buffer's backing Deque. When no per-trace sinks are registered, it hands the whole
 * deque to the default sink. Otherwise it regroups the events by trace name into deques kept in
 * defaultDequeMap and saves each group with its own sink or the default one. Those group deques
 * persist between calls, so events from a failed save stay queued and go out again with the next
 * batch.
 */
package com.nd.android.smartcan.datacollection;

import android.content.Context;
import android.util.Log;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 日志数据的保存
 */
public class DataCollectionSaveImp implements IDataSave{
    private static String TAG = DataCollectionSaveImp.class.getSimpleName();
    /**
     * Pending events per group, keyed by trace name or by defaultKey; a group is cleared only
     * after its save returns without throwing.
     */
    private HashMap<String, Deque<EventInfo>> defaultDequeMap = new HashMap<String, Deque<EventInfo>>();
    /**
     * Collects every event whose trace name has no registered sink.
     */
    private String defaultKey = "defaultKey";
    /**
     * 构造函数
     *
     */
    public DataCollectionSaveImp(){
        // Boolean.FALSE unboxes to false, so this body never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setConfigParam(Context context,int moduleId, int blockId, String name, String networkEnv, Map config) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean saveLog(IBuffer buffer) {
        EventSave defaultEventSave = DataCollectionHandler.getEventSave();
        Map<String,EventSave> mulEventSave = DataCollectionHandler.getMulSave();

        Deque<EventInfo> buff = null;
        Object o = buffer.getOriginalStorage();
        if (o != null && o instanceof Deque) {
            buff = (Deque<EventInfo>) o;
        }
        // A missing, non-Deque or empty buffer reports false and nothing is saved.
        if (buff == null || buff.isEmpty()) {
            return false;
        }
        if (null == mulEventSave || mulEventSave.isEmpty()){
            if (defaultEventSave != null){
                defaultEventSave.save(buff);
            }else{
                Log.w(TAG,"mEventSave is null");
            }
        }else{
            for (EventInfo info:buff){
                if (info == null){
                    continue;
                }
                String trace = info.getTraceName();
                // An unknown trace, e.g. "foo" with no sink under "foo", falls back to the shared
                // default group.
                if (mulEventSave.get(trace) == null){
                    trace = defaultKey;
                }
                Deque<EventInfo> deque = defaultDequeMap.get(trace);
                if (deque == null){
                    deque = new LinkedList<EventInfo>();
                    defaultDequeMap.put(trace,deque);
                }
                deque.add(info);
            }
            //clear buffer
            buff.clear();
            //save log
            for (String traceName:defaultDequeMap.keySet()){
                // A group under defaultKey, or one whose trace sink is no longer in the map, is
                // saved through the default sink.
                EventSave eventSave = mulEventSave.get(traceName);
                if (eventSave == null){
                    eventSave = defaultEventSave;
                }
                if (eventSave != null){
                    try {
                        eventSave.save(defaultDequeMap.get(traceName));
                        defaultDequeMap.get(traceName).clear();
                    } catch (Exception e){
                        Log.w(TAG,String.valueOf(e.getMessage()), e);
                    }
                }else{
                    Log.w(TAG,"mEventSave is null");
                }
            }
        }
        // True means the batch was taken, even when individual group saves failed and were only
        // logged.
        return true;
    }

    @Override
    public String getName() {
        return null;
    }
}
