/*
 * A ForwardMessageBean that also carries a decoded IMessage and an upload-success flag, both
 * hidden from JSON. The copy constructor copies all six bean fields. getMessage decodes the
 * content on first use and caches the result. equals and hashCode ignore the message and the flag
 * and compare only the bean fields.
 */
package com.nd.android.coresdk.message.forward;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.messageCodec.MessageDecoder;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ForwardMessageItem extends ForwardMessageBean implements Serializable {
    @JsonIgnore
    private IMessage message = null;

    @JsonIgnore
    private boolean uploadSuccess = true;

    public ForwardMessageItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public ForwardMessageItem(@NonNull ForwardMessageBean item) {
        this.setContent(item.getContent());
        this.setTime(item.getTime());
        this.setMsgId(item.getMsgId());
        this.setCustomType(item.getCustomType());
        this.setConversationId(item.getConversationId());
        this.setSender(item.getSender());
    }

    @JsonIgnore
    public void setMessage(IMessage message) {
        this.message = message;
    }

    @JsonIgnore
    public IMessage getMessage() {
        // Decodes only when no message is set and the custom type is empty. With a non-empty
        // custom type this returns null unless setMessage was called. A null decode result is
        // retried on the next call.
        if (message == null && TextUtils.isEmpty(getCustomType())) {
            message = MessageDecoder.parseChatContent(getContent(),
                    getSender(), getMsgId(), getTime(), 0L, getConversationId(), true, 0);
        }

        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // A plain ForwardMessageBean with the same fields is rejected here.
        if (!(o instanceof ForwardMessageItem)) {
            return false;
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * 是否上传成功
     */
    @JsonIgnore
    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    @JsonIgnore
    public void setIsUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }
}
