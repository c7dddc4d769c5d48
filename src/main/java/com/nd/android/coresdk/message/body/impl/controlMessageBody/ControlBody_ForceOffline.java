/*
 * Forced-offline control. Receiving it makes MessageDispatcher handle being forced offline.
 * Sending it encodes a command with its source, the server time and a point id. Unlike the base
 * control body, it requires feedback and is sent with DefaultMessageSender.
 */
package com.nd.android.coresdk.message.body.impl.controlMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.IMServerTimeUtil;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageSender.impl.DefaultMessageSender;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 踢下线
 */
public class ControlBody_ForceOffline extends ControlBody {
    private static final long serialVersionUID = -5699312269741403332L;
    private long pointId;
    public ControlBody_ForceOffline() {
        mIsNeedFeedback = true;
        mControlType = ControlBody.FORCE_OFF_LINE;
        mSender = new DefaultMessageSender();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        MessageDispatcher.instance.onForceOffLine();
        return ProcessorResult.FINISH;
    }

    /**
     * If setPointId was never called, this produces
     * {"cmd":"FORCE_OFF_LINE","from":"android","time":<server time>,"point_id":0}. The time is
     * computed at encode time, so two encodings can differ.
     */
    @Override
    public void putValue(JSONObject jsonObject) throws JSONException{
        //命令id
        jsonObject.put("cmd",ControlBody.FORCE_OFF_LINE);
        //来源
        jsonObject.put("from","android");
        //时间
        jsonObject.put("time", IMServerTimeUtil.getInstance().computeServerTime());
        //记录点id
        jsonObject.put("point_id",pointId);
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public long getPointId() {
        return pointId;
    }
}
