/*
 * Logs the current call stack as a warning, optionally capped to a number of frames and tagged for
 * log filtering. The two shorter overloads delegate to the full one with an empty tag and no frame
 * limit.
 */
package com.nd.android.im.filecollection.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @Description 本类是打印错误/调试信息工具
 */
public class ErrorUtils {
    public ErrorUtils()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 打印堆积栈信息
     */
    public static void printCallStack()
    {
        printCallStack("", 0);
    }

    /**
     * 打印堆积栈信息
     * @param TAG 该TAG用来过滤打印日志
     */
    public static void printCallStack(String TAG)
    {
        printCallStack(TAG, 0);
    }

    /**
     * 打印堆积栈信息
     * @param TAG 该TAG用来过滤打印日志
     * @param nLine 打印层数
     */
    public static void printCallStack(String TAG, final int nLine)
    {
        // A null or empty tag falls back to "callstack", which is the tag both shorter overloads
        // end up using.
        if(TextUtils.isEmpty(TAG)) TAG = "callstack";
        int count = 0;
        StringBuilder sb = new StringBuilder("");
        // The exception only captures the stack; frame 0 is this method itself, so it appears in
        // the output.
        Exception e1 = new Exception("hhhhhhhhhhhhhhhhhhh");
        StackTraceElement[] trace = e1.getStackTrace();
        // nLine of zero or below prints every frame; a larger value is capped, e.g. nLine 50 with
        // 12 frames prints 12.
        if(nLine <= 0){
            count = trace.length;
        }
        else if(trace.length >= nLine){
            count = nLine;
        }
        else{
            count = trace.length;
        }
        for (int i = 0; i < count; i++){
            sb.append(" " + trace[i] + "\n");
        }
        Log.w(TAG, sb.toString());
    }
}
