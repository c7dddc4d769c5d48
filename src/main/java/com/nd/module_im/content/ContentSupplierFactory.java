/*
 * Eagerly created singleton that maps a system-message command string to a ContentSupplier class
 * and builds suppliers by reflection. A command resolves only after registerPresenters has added
 * it. createPresenter then calls that class's public (Context, SystemMessageImpl, View)
 * constructor. An empty command, an unknown command or a reflection failure gives null.
 */
package com.nd.module_im.content;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

public class ContentSupplierFactory {
    private static ContentSupplierFactory instance = new ContentSupplierFactory();
    /**
     * Values are raw classes; only those with that public three-argument constructor can be
     * instantiated.
     */
    private Map<String, Class> presenterClasses;

    public static ContentSupplierFactory getInstance(){
        return instance;
    }

    private ContentSupplierFactory() {
        presenterClasses = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void registerPresenters(Map<String, Class> presenterClasses){
        // A null map registers nothing.
        if( presenterClasses == null ){
            return;
        }

        // Entries are copied in iteration order. A key that is already registered is skipped, so
        // it never overwrites, and the remaining entries, including new ones, are still copied.
        for (Map.Entry<String, Class> entry : presenterClasses.entrySet()) {
            if (!this.presenterClasses.containsKey(entry.getKey())) {
                this.presenterClasses.put(entry.getKey(), entry.getValue());
            } else {
                continue;
            }
        }
    }

    public ContentSupplier createPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view){
        // With a null message or an empty command, the lookup is skipped and null is returned.
        if( message == null || TextUtils.isEmpty(message.getCommand()) ){
            return null;
        }

        Class clazz = presenterClasses.get(message.getCommand());
        if( clazz == null ){
            return null;
        }

        try {
            // getConstructor finds public constructors only. If the class has no such constructor,
            // NoSuchMethodException is printed and null returned. An exception thrown inside the
            // constructor arrives wrapped in InvocationTargetException. A class that does not
            // implement ContentSupplier fails the cast with an uncaught ClassCastException.
            return (ContentSupplier)clazz.getConstructor(Context.class, SystemMessageImpl.class, BaseSysMsgItemPresenter.View.class).newInstance(context,message,view);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
