/*
 * Holds one message as the history message service returns it. Jackson maps the snake_case JSON
 * keys onto the private fields through @JsonProperty and ignores any unknown keys. The nested
 * user_info object becomes a HistoryMsgUserInfo. Time and the IDs stay strings exactly as sent.
 */
package com.nd.android.coresdk.message.search.history;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoryMsg
{
    public HistoryMsg()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public String getSender()
    {
        return sender;
    }

    public void setSender(final String sender)
    {
        this.sender = sender;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public void setMsgId(final String msgId)
    {
        this.msgId = msgId;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(final String time)
    {
        this.time = time;
    }

    /**
     * flag is a primitive int, so it reads 0 when the response has no flag key.
     */
    public int getFlag()
    {
        return flag;
    }

    public void setFlag(final int flag)
    {
        this.flag = flag;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(final String content)
    {
        this.content = content;
    }

    public String getConvMsgId()
    {
        return convMsgId;
    }

    public void setConvMsgId(final String convMsgId)
    {
        this.convMsgId = convMsgId;
    }

    public HistoryMsgUserInfo getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(final HistoryMsgUserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    /**
     * There is no setter for senderName; Jackson fills it from the "name" key through the field
     * annotation.
     */
    public String getSenderName() {
        return senderName;
    }

    @JsonProperty("sender")
    private String sender;

    @JsonProperty("msg_id")
    private String msgId;

    @JsonProperty("time")
    private String time;

    @JsonProperty("flag")
    private int flag;

    @JsonProperty("content")
    private String content;

    @JsonProperty("conv_msg_id")
    private String convMsgId;

    /**
     * This stays null when the response omits user_info, so callers must check it before reading
     * user details.
     */
    @JsonProperty("user_info")
    private HistoryMsgUserInfo userInfo;

    @JsonProperty("name")
    private String senderName;
}
