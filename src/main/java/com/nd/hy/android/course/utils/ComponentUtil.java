/*
 * Resolves the Fragment classes offered by the note and Q&A components and reports whether the
 * collection, note and enroll components are installed. Each fragment getter fires a synchronous
 * AppFactory event, reads a class name from the first result and loads it with Class.forName. A
 * successful result is cached in a static field. A failure returns null without caching, so the
 * next call asks again.
 */
package com.nd.hy.android.course.utils;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 组件工具类
 */
public class ComponentUtil {

    /**
     * A null value means the class has not been resolved yet or the last attempt failed.
     */
    private static Class sNoteFragmentClass = null;

    private static Class sQaFragmentClass = null;

    public ComponentUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Class<Fragment> getNoteFragmentClass() {
        if (sNoteFragmentClass == null) {
            // Only the first returned MapScriptable is read. An empty array, a null array or a
            // missing class_name all log a message and return null.
            MapScriptable[] params = AppFactory.instance().triggerEventSync(AppContextUtils.getContext(),
                    "event_request_new_note_class", null);
            if (params == null || params.length == 0 || params[0].get("class_name") == null) {
                Log.d("CourseInfoFragment", "get note class fail");
                return null;
            }
            String className = (String) params[0].get("class_name");
            sNoteFragmentClass = getFragmentClass(className);
        }
        return sNoteFragmentClass;
    }

    public static Class<Fragment> getQaFragmentClass() {
        if (sQaFragmentClass == null) {
            // Same pattern as the note lookup, but this event's result uses the key className
            // instead of class_name.
            MapScriptable[] params = AppFactory.instance().triggerEventSync(AppContextUtils.getContext(),
                    "ele_qa_get_qa_main_fragment", null);
            if (params == null || params.length == 0 || params[0].get("className") == null) {
                Log.d("CourseInfoFragment", "get qa class fail");
                return null;
            }
            String className = (String) params[0].get("className");
            sQaFragmentClass = getFragmentClass(className);
        }
        return sQaFragmentClass;
    }

    /**
     * 收藏组件是否存在
     */
    public static boolean isCollectionComponentExist() {
        return AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.e101-collection");
    }

    public static boolean isNoteComponentExist() {
        return AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.ele-note");
    }

    public static boolean isEnrollComponentExist() {
        return AppFactory.instance().getIApfComponent().componentExist("com.nd.sdp.component.elearn-enroll");
    }

    /**
     * The cast is unchecked, so the loaded class is not verified here to extend Fragment. When the
     * class is missing, the stack trace is printed and null is returned.
     */
    private static Class<Fragment> getFragmentClass(String className) {
        Class<Fragment> fragmentClass = null;
        try {
            fragmentClass = (Class<Fragment>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return fragmentClass;
    }

}
