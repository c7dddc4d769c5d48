package com.nd.hy.android.lesson.utils;

import android.support.v4.app.Fragment;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The exercise component's catalog and knowledge fragments, which the course shows as tabs; null
 * when that component is not in the program.
 */
public class FragmentClassUtil {

    public static Class<Fragment> getExerciseCatalogFragmentClass() {
        return getFragmentClass("com.nd.ele.exercise.GetCatalogFragmentClass");
    }

    public static Class<Fragment> getExerciseKnowledgeFragmentClass() {
        return getFragmentClass("com.nd.ele.exercise.GetKnowledgeFragmentClass");
    }

    @SuppressWarnings("unchecked")
    private static Class<Fragment> getFragmentClass(String event) {
        MapScriptable[] results = AppFactory.instance().triggerEventSync(AppContextUtil.getContext(), event, null);
        if (results == null || results.length == 0 || results[0] == null || results[0].get("className") == null) {
            return null;
        }
        try {
            return (Class<Fragment>) Class.forName(String.valueOf(results[0].get("className")));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
