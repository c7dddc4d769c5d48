/*
 * Base for message headers written as key:value lines. Subclasses supply the value text by
 * overriding getHeaderString, which returns null here, so a plain BaseMessageHeader writes nothing
 * in appendHeader. Equality and hash code use only key and value; the add-on-send flag and
 * forwardability take no part in them.
 */
package nd.sdp.android.im.core.im.messageImpl.messageHeader;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * <p>消息头基类，用来表示消息头的基础属性接口。
 * <p>消息头作为附加内容随着消息的发送而发送，具体结构：
 * <p>key:value
 */
public class BaseMessageHeader implements Serializable {
    /**
     * 标识key
     */
    protected String mKey = "";

    /**
     * Raw value stored by setValue; appendHeader does not read it directly but writes whatever
     * getHeaderString returns.
     */
    protected String mValue;

    /**
     * False until setAddOnSend changes it; isAddOnSend reports it unchanged.
     */
    protected boolean mIsAddOnSend = false;

    /**
     * 设置消息头value
     *
     * @param value 消息头的value,作为字符串传入
     */
    public void setValue(String value) {
        this.mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * 设置是否在发送时追加本消息头
     */
    public void setAddOnSend(boolean addOnSend){
        mIsAddOnSend = addOnSend;
    }

    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o == null) {
            return flag;
        }
        if (this == o) {
            flag = true;
        } else if (o instanceof BaseMessageHeader) {
            BaseMessageHeader temp = (BaseMessageHeader) o;
            // mKey is dereferenced without a null check, so it must stay non-null (it starts as an
            // empty string); a null value equals only another null value.
            flag = mKey.equals(temp.mKey) && (mValue != null ? mValue.equals(temp.mValue) : temp.mValue == null);
        }
        return flag;
    }

    @Override
    public int hashCode() {
        int result = mKey.hashCode();
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    /**
     * 以 key:value 的形式追加消息头
     */
    public void appendHeader(StringBuilder result) {
        String temp = getHeaderString();
        // A null or empty header text skips the whole line, key included; for example, key a with
        // text 1 appends a:1 followed by CR LF.
        if (!TextUtils.isEmpty(temp)) {
            result.append(mKey);
            result.append(':');
            result.append(temp);
            result.append("\r\n");
        }
    }

    public String getHeaderString() {
        return null;
    }

    /**
     * 消息头是否可转发
     */
    public boolean isForwardable() {
        // Headers default to not forwardable; a subclass must override this to be carried along on
        // forward.
        return false;
    }

    /**
     * 消息是否需要在发送时追加消息头
     */
    public boolean isAddOnSend(){
        return mIsAddOnSend;
    }
}
