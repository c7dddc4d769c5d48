/*
 * Gives message bodies their shared state and defaults: content type, content string, the
 * feedback, save and show flags, the sender and a burn remain time. Subclasses set mContentType in
 * their constructors and override encode, search text and recall text as needed. Equality and
 * hashing depend on the content string alone. The remain time comes from a message extension or
 * from a per-class default.
 */
package com.nd.android.coresdk.message.body.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.common.tools.cloneUtils.annotation.Clonable;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageSender.IMessageSender;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

/**
 * 消息体基类
 */
@Clonable
public abstract class BaseBody implements IMessageBody {
    private static final long serialVersionUID = -3312574793836778018L;
    protected String          mContentType;
    /**
     * Transient, so it is not kept when the body is serialized and is null after deserialization
     * until setSender is called.
     */
    protected transient IMessageSender mSender;  //标记发送给谁用的

    protected boolean         mIsNeedFeedback            = true; //该消息是否需要进行ACK之类的反馈
    protected boolean         mIsNeedShowInConversation  = true; //消息是否需要展示到会话界面上
    protected boolean         mIsNeedSaveDb              = true; //该消息是否需要入库
    protected   String mContent;
    /**
     * Zero means unset, in which case getRemainTime falls back to getDefaultRemainTime.
     */
    private     int    remainTime                     = 0;    //移除时间
    public static final int DEFAULT_BURN_TIME = 10 ;

    public BaseBody() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSearchText() {
        return null;
    }

    /**
     * 消息内容类型,在创建body对象时填入
     *
     * @return contentType
     */
    @Override
    public String getContentType() {
        return mContentType;
    }
    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public IMessageSender getSender() {
        return mSender;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * 在消息返回给APP层后调用，该函数内可以执行特定的业务逻辑处理, 如后端通知
     *
     * @param message 消息对象
     * @return 处理结果
     */
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        return ProcessorResult.CONTINUE;
    }

    /**
     * 将消息主体对象编码成字符串对象便于触发消息发送流程
     *
     * @return 编码后的字符串
     */
    @Override
    public String encode() {
        return mContent;
    }

    /**
     * 消息内容
     */
    @Override
    public String getContent() {
        return mContent;
    }
    public void    setContent(String content) {
        mContent = content;
    }

    /**
     * Compares only mContent, so bodies of different subclasses or content types with equal
     * content strings are equal, and two null contents are equal as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseBody)) return false;

        BaseBody baseBody = (BaseBody) o;

        if (mContent != null) {
            return mContent.equals(baseBody.mContent);
        } else {
            return baseBody.mContent == null;
        }
    }

    /**
     * Hashes only mContent, with 0 for null, so it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return mContent != null ? mContent.hashCode() : 0;
    }

    /**
     * 需要ACK之类的反馈
     */
    public boolean isNeedFeedback() {
        return mIsNeedFeedback;
    }

    /**
     * Subclasses may override this to change the fallback used when no remain time was supplied;
     * the base class returns 10 seconds.
     */
    protected int getDefaultRemainTime() {
        return DEFAULT_BURN_TIME;
    }

    /**
     * 获取消息被阅读后，到群消息被移除（避免过早被移除），
     *
     * @return 秒，单位是秒-
     */
    public int getRemainTime() {
        if (remainTime == 0) {
            return getDefaultRemainTime();
        }
        return remainTime;
    }

    public boolean isNeedAutoResend() {
        return true;
    }

    public String getRecallMsg() {
        return null;
    }

    /**
     * Reads the REMAIN_TIME extension of the message as an int. A result of 0 leaves the current
     * remain time untouched, so a value set earlier is kept. For example, an extension of 30 makes
     * getRemainTime return 30 instead of the default 10.
     */
    public void addExtIfNeed(IMMessage msg) {
        int extRemainTime = StringUtils.stringToInt(msg.getExtValue("REMAIN_TIME"));
        if (extRemainTime != 0) {
            remainTime = extRemainTime;
        }
    }

    /**
     * 消息是否需要入库
     */
    public boolean isNeedSaveDb() {
        return mIsNeedSaveDb;
    }

    /**
     * Does nothing in the base class; TextMessageBody overrides it to switch its content type.
     */
    public void setBurn() {

    }

    public void setSender(IMessageSender sender){
       this.mSender = sender;
    }
}
