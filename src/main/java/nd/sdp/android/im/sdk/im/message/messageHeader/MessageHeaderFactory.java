/*
 * Maps header key strings to header classes and builds a fresh header object for a key on request.
 * The single instance is created eagerly when the class loads. Its private constructor registers
 * every key-to-class pair, so the table is filled before getInstance can hand the instance out.
 * Callers go through getHeader, which asks the inherited get for the class and then instantiates
 * that class by reflection.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import com.nd.android.coresdk.common.AbstractFactory;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 消息头的工厂类，按消息头的key创建对应的消息头
 *
 */
public class MessageHeaderFactory extends AbstractFactory<String,
		Class<? extends BaseMessageHeader>> implements SingleInstantiatable {
	
	private static final MessageHeaderFactory instance = new MessageHeaderFactory();

	public static MessageHeaderFactory getInstance(){
		return instance;
	}
	
	private MessageHeaderFactory() {
		register(MessageHeader_At.KEY, MessageHeader_At.class);
		register(MessageHeader_Blink.KEY, MessageHeader_Blink.class);
		register("Popup-EndingTime", MessageHeader_EndTime.class);
		register(MessageHeader_LanguageResource.KEY_LANGUAGE_RESOURCE, MessageHeader_LanguageResource.class);
		register(MessageHeader_LanguageTemplate.KEY_LANGUAGE_TEMPLATE, MessageHeader_LanguageTemplate.class);
		register(MessageHeader_Receiver.CONTENT_RECEIVERS, MessageHeader_Receiver.class);
		register(MessageHeader_SupportLanguage.KEY_SUPPORT_LANGUAGE,
				MessageHeader_SupportLanguage.class);
		register(MessageHeader_SupportPlatform.KEY,MessageHeader_SupportPlatform.class);
		register(MessageHeader_Timer.KEY, MessageHeader_Timer.class);
		register(MessageHeader_BurnAfterRead.KEY, MessageHeader_BurnAfterRead.class);
		register(MessageHeader_PerformanceStyle.KEY, MessageHeader_PerformanceStyle.class);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Each call makes a new object through the class's no-argument constructor, so two lookups of
	 * the same key never return the same object. It returns null both for a key that get does not
	 * know and when instantiation throws. For example, getHeader("Content-At") gives a new
	 * MessageHeader_At, while an unknown key gives null.
	 */
	public BaseMessageHeader getHeader(String key) {
		Class<? extends BaseMessageHeader> cls = get(key);
		if (cls != null) {
			try {
				return  cls.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
