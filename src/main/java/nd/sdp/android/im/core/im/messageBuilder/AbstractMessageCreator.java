/*
 * Holds the option flags shared by every message creator and applies them to a core message
 * builder. A subclass first stores a builder in mMessageBuilder through one of its source methods.
 * Callers can chain any of the setters in any order, and the subclass's create() then calls
 * createIMMessage(), which copies the stored options onto the builder and builds the message. The
 * options live on the creator, not on the builder, so they may be set before or after the source
 * method.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.IMessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IMessageCreator;

/**
 * 消息 创建器基类
 *
 */
public abstract class AbstractMessageCreator implements IMessageCreator {
    /**
     * Set by a subclass source method or constructor; replacing it leaves the option fields below
     * as they were.
     */
    protected IMessageBuilder mMessageBuilder;
    private boolean isBurn = false;
    private boolean isTimer = false;
    private boolean isOffline = false;
    private boolean isSendInOrder = false;
    /**
     * Integer.MIN_VALUE marks the code as unset, and createIMMessage forwards it only when some
     * other value was set.
     */
    private int blinkCode = Integer.MIN_VALUE;
    private int flag = 0;

    public AbstractMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置阅后即焚
     */
    @Override
    public IMessageCreator setIsBurn(boolean isBurn) {
        this.isBurn = isBurn;
        return this;
    }

    /**
     * 设置定时消息
     */
    @Override
    public IMessageCreator setIsTimer(boolean isTimer) {
        this.isTimer = isTimer;
        return this;
    }

    /**
     * 设置离线消息
     */
    @Override
    public IMessageCreator setIsOffline(boolean isOffline) {
        this.isOffline = isOffline;
        return this;
    }

    /**
     * 消息设置为有序消息
     */
    @Override
    public IMessageCreator setIsSendInOrder(boolean isSendInOrder) {
        this.isSendInOrder = isSendInOrder;
        return this;
    }

    /**
     * 消息设置blinkCode
     */
    @Override
    public IMessageCreator setBlinkCode(int blinkCode) {
        this.blinkCode = blinkCode;
        return this;
    }

    /**
     * 消息设置flag
     */
    @Override
    public IMessageCreator setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    /**
     * 处理参数设置，后创建消息
     */
    protected IMMessage createIMMessage() {
        // Without a builder nothing is built and null is returned, so a create() call made before
        // any source method hands the wrapper a null message.
        if (mMessageBuilder == null) {
            return null;
        }
        // Only a true flag sets a burn time, the fixed value 10; false leaves the builder's own
        // burn setting untouched.
        if (isBurn) {
            mMessageBuilder.setBurnTime(10);
        }
        mMessageBuilder.setIsTimer(isTimer);
        if (blinkCode != Integer.MIN_VALUE) {
            mMessageBuilder.setBlinkCode(blinkCode);
        }
        mMessageBuilder.setIsOffline(isOffline);
        mMessageBuilder.setIsSendInOrder(isSendInOrder);
        mMessageBuilder.setFlag(flag);
        return (IMMessage) mMessageBuilder.build();
    }
}
