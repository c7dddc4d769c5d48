/*
 * Clears View references that the system InputMethodManager keeps in private fields, so that a
 * Context held through those views can be released. It reaches the fields by reflection and nulls
 * each one whose View belongs to the given Context.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 整理内存泄漏类
 */
public class CleanLeakUtils
{

    public static void fixInputMethodManagerLeak(Context destContext)
    {
        // A null context returns at once, with nothing touched.
        if (destContext == null)
        {
            return;
        }

        try
        {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null)
            {
                return;
            }
            // These are private field names read from the platform InputMethodManager; a name
            // missing on a device throws NoSuchFieldException, which the inner catch logs before
            // the next name is tried.
            String[] viewArray = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
            if (viewArray == null || viewArray.length <= 0)
            {
                return;
            }

            for (String name : viewArray)
            {
                try
                {
                    Field filed = inputMethodManager.getClass().getDeclaredField(name);
                    if (!filed.isAccessible())
                    {
                        filed.setAccessible(true);
                    }
                    Object obj_get = filed.get(inputMethodManager);
                    if (obj_get != null && obj_get instanceof View)
                    {
                        View v_get = (View) obj_get;
                        // 只清理仍持有目标Context的View引用
                        if (v_get.getContext() != destContext)
                        {
                            // The first View that belongs to another Context ends the whole
                            // method, so names later in the array are not checked.
                            return;
                        }
                        // Nulling the field drops the manager's reference to the view, and through
                        // it the reference to destContext.
                        filed.set(inputMethodManager, null);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
