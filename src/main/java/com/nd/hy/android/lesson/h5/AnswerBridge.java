/*
 * Lets an H5 page call native code through the @JsMethod methods, each of which posts an EventBus
 * event so native lesson code learns when the page is ready or an exercise ends.
 */
package com.nd.hy.android.lesson.h5;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerBridge {
    public static final String COMPONENT = "AnswerBridge";

    public AnswerBridge() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod()
    public void H5PageReady(INativeContext context, JSONObject param) {
        EventBus.postEvent("e_lesson_h5_page_ready");
    }

    @JsMethod
    public void exerciseFinish(INativeContext context, JSONObject param) {
        Boolean result = null;
        try {
            // If the result key is missing, the JSONException is caught and the event is still
            // posted with a null result; a non-Boolean value throws an uncaught
            // ClassCastException.
            result = (Boolean) param.get("result");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        EventBus.postEvent("e_lesson_exercise_finish", result);
    }


}
