/*
 * Body of a system notification whose content is JSON. getCommand reads the "cmd" field, and
 * processBusiness hands the message to the processor that the factory builds for that command. The
 * parsed JSON object is transient and cached, so it is rebuilt from mContent after
 * deserialization.
 */
package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageBody extends BaseBody {

    private static final long serialVersionUID = 6531505285484762122L;

    private transient JSONObject jsonObject = null;

    private String command = "";

    public SystemMessageBody() {
        super();
        mContentType = "ntf/json";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A non-empty command is cached after the first parse. Empty content returns "" without
     * caching. A parse error or a missing "cmd" leaves the command empty, so the next call parses
     * again.
     */
    public String getCommand() {
        if (!TextUtils.isEmpty(command)) {
            return command;
        } else {
            if (TextUtils.isEmpty(mContent))
                return "";

            try {
                JSONObject jsonObject = new JSONObject(mContent);
                command = jsonObject.optString("cmd");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return command;
        }
    }

    public JSONObject getJSONObject () {
        if (TextUtils.isEmpty(mContent)) {
            return null;
        } else {
            if (jsonObject != null)
                return jsonObject;
            try {
                jsonObject = new JSONObject(mContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    /**
     * With no matching processor, or on any exception while creating or running it, the message
     * finishes here. Otherwise the processor's needStore chooses CONTINUE over FINISH.
     */
    @NonNull
    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        try {
            ISysMsgProcessor iSysMsgProcessor = SysMsgProcessorFactory.getInstance().generateProcessor(message, this);
            if (null == iSysMsgProcessor) {
                return ProcessorResult.FINISH;
            }
            // messages of origin 3 skip the business processing
            if (!(message.getMessageOrigin() == 3))
                iSysMsgProcessor.procBusiness();
            return iSysMsgProcessor.needStore() ? ProcessorResult.CONTINUE : ProcessorResult.FINISH;
        } catch (Exception e) {
            e.printStackTrace();
            return ProcessorResult.FINISH;
        }
    }
}
