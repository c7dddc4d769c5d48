package nd.sdp.android.im.sdk.im.message;

/**
 * 消息基础创建接口，用于公共设置
 */
public interface IMessageCreator {
    /**
     * 设置是否是阅后即焚消息
     * @param isBurn 是否阅后即焚
     */
    public IMessageCreator setIsBurn(boolean isBurn);
    /**
     * 设置是否是定时消息
     * @param isTimer 是否是定时消息
     */
    public IMessageCreator setIsTimer(boolean isTimer);

    /**
     * 设置是否是离线消息
     */
    public IMessageCreator setIsOffline(boolean isOffline);
    
    /**
     * 设置按照接口顺序投递消息 
     */
    public IMessageCreator setIsSendInOrder(boolean bOrder);
    
    /**
     * Each setter returns the creator so settings can be chained before create().
     */
    public IMessageCreator setFlag(int flag);
    
    /**
     * 设置闪动码
     * @param blinkCode 闪动码
     */
    public IMessageCreator setBlinkCode(int blinkCode);
    
    
	/**
	 * Builds the message from the settings made so far.
	 */
	ISDPMessage create();
}
