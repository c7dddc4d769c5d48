/*
 * Intercepts course and catalog load errors before the default handling. Both hooks toast the
 * message of a ShowToastException, pass the error to the expander's onCourseError and return true.
 */
package com.nd.hy.android.lesson.plugins.expand;

import android.util.Log;
import android.widget.Toast;

import com.nd.hy.android.lesson.core.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.lesson.data.exception.ShowToastException;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;

/**
 * 当课程出错时，插件判断是进行一些刷新操作
 *
 */
public class ErrorHandlerPlugin extends AbsCsPlugin {

    public ErrorHandlerPlugin(PluginContext pContext, PluginEntry pPluginEntry) {
        super(pContext, pPluginEntry);
    }

    /**
     * 课件还未刷新就执行
     *
     * @return calodelegate直接onError
     */
    @Override
    public boolean onBeforeCourseError(Throwable pThrowable) {
        Log.d("course-sdk", "onBeforeCourseError");
        // The toast is shown before the expander is told about the error.
        showToast(pThrowable);
        // 课件还未刷新就执行
        getExpander().onCourseError(pThrowable);
        return true;
    }

    /**
     * 目录还未刷新就执行
     *
     * @return calodelegate直接onError
     */
    @Override
    public boolean onBeforeCatalogError(Throwable pThrowable) {
        Log.d("course-sdk", "onBeforeCatalogError");
        showToast(pThrowable);
        // Catalog errors are reported through onCourseError as well; there is no catalog-specific
        // call here.
        getExpander().onCourseError(pThrowable);
        return true;
    }

    private void showToast(Throwable pThrowable) {
        // Only ShowToastException messages reach the user; any other throwable is passed on
        // silently.
        if (pThrowable instanceof ShowToastException) {
            try {
                Toast.makeText(getContext(), pThrowable.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (NullPointerException pE) {
                pE.printStackTrace();
            }
        }
    }
}
