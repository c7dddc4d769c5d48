/*
 * Base for system-message processors. initParam must run first: it binds the message and body and
 * caches the body's parsed JSON. procBusiness then runs the shared core step and the subclass
 * step, in that order. By default a processor does not ask for its message to be stored.
 */
package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONObject;

public abstract class BaseSysMsgProcessor implements ISysMsgProcessor {
    protected IMMessage mMessage;
    protected SystemMessageBody mSystemMessage = null;
    protected JSONObject mMessageObject = null;

    public BaseSysMsgProcessor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Rejects a null body, and a body whose getJSONObject gives null because its content is empty
     * or unparseable, through ParamUtils.checkNotNull. The message itself is not checked.
     */
    public void initParam(IMMessage message, SystemMessageBody body) {
        mMessage = message;
        mSystemMessage = ParamUtils.checkNotNull(body, "System Message can not be null");
        mMessageObject = ParamUtils.checkNotNull(mSystemMessage.getJSONObject(), "System Message JSON object can not be null");
    }

    @Override
    public boolean needStore() {
        return false;
    }

    /**
     * Empty hook that procBusiness runs before procSelfBusiness.
     */
    protected void procImCoreBusiness () {

    }

    @Override
    public void procBusiness() {
        procImCoreBusiness();
        procSelfBusiness();
    }

    protected abstract void procSelfBusiness();

    @Override
    public String toString() {
        return "BaseSysMsgProcessor{" +
                "mMessage=" + mMessage +
                ", mMessageObject=" + mMessageObject +
                '}';
    }
}
