/*
 * Maps control type strings to ControlBody classes and creates a new body for a type on demand.
 * The private constructor first registers the eight built-in types, then each IControlBodyCreator
 * found by AnnotationServiceLoader. This lets injected modules add types without changing this
 * class. getBody then instantiates the registered class by reflection.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import com.nd.android.coresdk.common.AbstractFactory;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.message.body.interfaces.IControlBodyCreator;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;

/**
 * 控制消息实现类的工厂
 */
public class ControlBodyFactory extends AbstractFactory<String,Class<? extends ControlBody>> implements SingleInstantiatable {

    private ControlBodyFactory() {
        register(ControlBody.TYPING, ControlBody_Typing.class);
        register(ControlBody.SHAKING,ControlBody_Shaking.class);
        register(ControlBody.BURN,ControlBody_Burn.class);
        register(ControlBody.RECALL_MESSAGE,ControlBody_Recall.class);
        register(ControlBody.UPLOAD_TO_SERVER,ControlBody_UploadToServer.class);
        register(ControlBody.UPLOAD_TO_SERVER_RESPOND,ControlBody_UploadToServerResponse.class);
        register(ControlBody.FORCE_OFF_LINE,ControlBody_ForceOffline.class);
        register(ControlBody.UPDATE_MSG_FLAG,ControlBody_UpdateFlag.class);
        //加载多注入的bodySimple
        AnnotationServiceLoader<IControlBodyCreator> iControlBodyCreatorAnnotationServiceLoader = AnnotationServiceLoader.load(IControlBodyCreator.class);
        Iterator<IControlBodyCreator> bodyCreatorIterator = iControlBodyCreatorAnnotationServiceLoader.iterator();
        while (bodyCreatorIterator.hasNext()) {
            IControlBodyCreator iControlBodyCreator = bodyCreatorIterator.next();
            register(iControlBodyCreator.getControlType(), iControlBodyCreator.getControlBodyClass());
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when the type is unregistered or the class cannot be instantiated, for example
     * when it has no accessible no-argument constructor, so callers must check for null. Each call
     * returns a new instance.
     */
    public ControlBody getBody(String controlType) {
        ControlBody result = null;
        Class<? extends ControlBody> clazz = this.get(controlType);
        if (clazz != null) {
            try {
                result = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
