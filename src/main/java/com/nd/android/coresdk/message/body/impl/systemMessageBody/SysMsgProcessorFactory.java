/*
 * Singleton registry that maps a system-message command string to a processor class. The map
 * starts empty, so nothing is produced until injectContainer has registered classes. Lookups go
 * through a concurrent map, so registration and generation may happen on different threads.
 */
package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import android.text.TextUtils;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SysMsgProcessorFactory {
    private Map<String , Class<? extends BaseSysMsgProcessor>> processorClasses = new ConcurrentHashMap<>();

    private static SysMsgProcessorFactory instance = new SysMsgProcessorFactory();

    public  static SysMsgProcessorFactory getInstance(){
        return instance;
    }

    private SysMsgProcessorFactory () {
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
    }

    /**
     * Keys already present are kept, and duplicate keys are skipped, so later entries
     * of that map are still added.
     */
    public void injectContainer(Map<String, Class> classMap) {
        if (classMap != null) {
            for (Map.Entry<String, Class> classEntry : classMap.entrySet()) {
                if (!processorClasses.containsKey(classEntry.getKey()))
                    processorClasses.put(classEntry.getKey(), classEntry.getValue());
                else
                    continue;
            }
        }
    }
    /**
     * Looks up the body's command, builds the class through its no-argument constructor and calls
     * initParam on the result. It returns null when the body is null, its command is empty, no
     * class is registered for the command, or reflection yields no instance.
     */
    @SuppressWarnings("unchecked")
    public ISysMsgProcessor generateProcessor(IMMessage message, SystemMessageBody body) {
        BaseSysMsgProcessor baseSysMsgProcessor = null;
        if (body != null && !TextUtils.isEmpty(body.getCommand())) {
            Class processorClass = processorClasses.get(body.getCommand());
            if (processorClass != null) {
                baseSysMsgProcessor = (BaseSysMsgProcessor) ReflectUtils.createNoArgumentInstanceFromClass(processorClass);
                if (baseSysMsgProcessor != null) {
                    baseSysMsgProcessor.initParam(message, body);
                }
            }
        }
        return baseSysMsgProcessor;
    }
}
