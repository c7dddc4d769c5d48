package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.forward.ForwardMessageBean;
import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageBuilder.AssociateMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.AudioMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.BoxMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.ControlMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.CustomMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.DispatchEventMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.FileMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.LinkMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.PictureMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.PspEventMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.RichMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.SmileyMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.SyncMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.TelMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.TextMessageCreator;
import nd.sdp.android.im.core.im.messageBuilder.VideoMessageCreator;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/**
 * 创建消息的抽象工厂类
 */
public class MessageFactory {
    /**
     * Every method is static; instances carry no state.
     */
    public MessageFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建文本消息
     * @param text 消息文本内容
     * @return IMessageCreator 消息
     */
    public static IMessageCreator createTextMessage(String text) {
        return new TextMessageCreator().text(text);
    }

    /**
     * 创建音频消息
     * @param audioPath 语音文件的本地路径
     * @return 语音文本创建对象
     */
    public static IMessageCreator createAudioMessage(String audioPath) throws IMException {
        return new AudioMessageCreator().fromPath(audioPath);
    }

    /**
     * 创建语音消息，根据语音路径信息
     * @param sourceAudioInfoEx 语音信息
     * @return 语音文本创建对象
     */
    public static IMessageCreator createAudioMessageByMd5(@NonNull MessageAudioInfo sourceAudioInfoEx) throws IMException {
        return new AudioMessageCreator().fromFileInfo(sourceAudioInfoEx);
    }

    /**
     * 创建文件消息，根据文件路径
     * @param path 文件路径
     * @return 文件消息创建对象
     */
    public static IMessageCreator createFileMessage(@NonNull String path) throws IMException {
        return new FileMessageCreator().fromPath(path);
    }
    
    /**
     * 创建文件消息
     * @param soureceFileInfo 文件信息
     * @return 文件消息创建对象
     */
    public static IMessageCreator createFileMessageByMd5(@NonNull MessageFileInfo soureceFileInfo) throws IMException {
        return new FileMessageCreator().fromFileInfo(soureceFileInfo);
    }

    /**
     * 根据文件路径，创建图片消息
     * @param path 图片路径
     * @param compress 是否压缩原图
     * @return 图片消息创建对象
     */
    public static IMessageCreator createPictureMessage(String path, boolean compress) throws IMException {
    	// Picture messages from every entry point are marked for in-order sending.
    	return new PictureMessageCreator().fromPath(path, compress).setIsSendInOrder(true);
    }
    /**
     * 根据文件路径，创建图片消息
     * @param path 图片路径
     * @return 图片消息创建对象
     */
    public static IMessageCreator createPictureMessage(String path) throws IMException {
        // Same as the two-argument form with compress set to false.
        return new PictureMessageCreator().fromPath(path, false).setIsSendInOrder(true);
    }

    /**
     * 根据图片的md5消息，创建图片消息
     * @param sourcePictureInfoEx 图片信息
     * @return 图片消息创建对象
     */
    public static IMessageCreator createPictureMessageByMd5(@NonNull MessagePictureInfo sourcePictureInfoEx) throws IMException {
    	return new PictureMessageCreator().fromFileInfo(sourcePictureInfoEx).setIsSendInOrder(true);
    }
    /**
     * 同步消息
     * @param content 消息文本内容
     * @return IMessageCreator 消息
     */
    public static IMessageCreator createSyncMessage(String content) {
        return new SyncMessageCreator().text(content);
    }
    /**
     * 创建tel消息
     * @param content 消息文本内容
     * @return IMessageCreator 消息
     */
    public static IMessageCreator createTelMessage(String content) {
        return new TelMessageCreator().text(content);
    }
    
    /**
     * 把字符串转化成一个消息
     * @param content 消息内容        
     * @return 一个消息
     */
    public static ISDPMessage parseFromString(String content) {
        // Builds a message from a serialized string, the reverse of getting its raw form.
        return SDPMessageImpl.parseFromString(content);
    }

    /**
     * 创建控制消息 
     * @param type 控制消息类型 <seealso cref="ControlType"/>
     */
    public static IMessageCreator createControlMessage(@NonNull ControlType type) {
        // Control messages carry only a type; the overload below adds key-value parameters.
        return new ControlMessageCreator().fromType(type);
    }

    /**
     * 创建控制消息
     * @param type 控制消息类型 <seealso cref="ControlType"/>
     * @param extra 消息键值对参数
     * @return IMessageCreator 可设置消息属性的消息创建对象
     */
    public static IMessageCreator createControlMessageWitherParams(@NonNull ControlType type, Map<String, String> extra) {
        return new ControlMessageCreator().fromTypeWithParam(type, extra);
    }
    /**
     * 创建PspEvent消息
     * @param data 消息内容
     * @param name psp事件属性
     * @return IMessageCreator 可设置消息属性的消息创建对象
     */
    public static IMessageCreator createPspEventMessage(String data, String name) {
        return new PspEventMessageCreator().fromEvent(data, name);
    }

    /**
     * 创建富文本消息
     * @return IMessageCreator 不可设置消息属性的消息创建对象
     */
    public static IMessageCreator createBoxMessage(String body) {
        return new BoxMessageCreator().text(body);
    }

    /**
     * 创建链接消息
     * @param imgUrl 消息图标
     * @param title  消息标题
     * @param desc   消息描述
     * @param showName 显示名称
     * @param showUrl 显示url
     * @return IMessageCreator 不可设置消息属性的消息创建对象
     */
    public static IMessageCreator createLinkMessage(
            String imgUrl,String title, MessagePictureInfo sourcePictureInfoEx, String desc, String showName, String showUrl) throws IMException {
        return new LinkMessageCreator().from(imgUrl, title, sourcePictureInfoEx, desc, showName, showUrl);
    }

    /**
     * 创建视频消息
     * @param sourceAudioInfoEx 视频信息封装
     * @param picList 缩略图信息封装
     * @return IMessageCreator 可设置消息属性的消息创建对象
     */
    public static IMessageCreator createVideoMessage(@NonNull MessageVideoInfo sourceAudioInfoEx,@NonNull MessagePictureInfo picList) throws IMException {
        return new VideoMessageCreator().fromFileInfo(sourceAudioInfoEx,picList);
    }

    /**
     * 创建视频消息
     * @param path 视频路径
     * @param thumbFilePath 缩略图路径
     * @param compress 是否压缩原图
     * @return IMessageCreator 可设置消息属性的消息创建对象
     */
    public static IMessageCreator createVideoMessage(String path, String thumbFilePath, boolean compress) throws IMException {
        return new VideoMessageCreator().fromPath(path, thumbFilePath, compress);
    }

    /**
     * 创建派发事件消息
     * @param eventType 消息类型
     * @param appName  接入方app
     * @param body 消息体
     * @return IMessageCreator
     */
    public static IMessageCreator createDispatchEventMessage(@NonNull String eventType, @NonNull String appName, String body) {
        return new DispatchEventMessageCreator().fromEvent(eventType, appName, body);
    }

    /**
     * 创建表情消息
     * @param src 消息路径
     * @param message 消息名称
     * @param smileywithpkg 国标
     * @param smiley_tip 表情提示内容
     * @param mark 表情标记
     * @param width 表情宽度
     * @param height 表情高度
     * @return IMessageCreator
     */
    public static IMessageCreator createSmileyMessage(String src,String message,String smileywithpkg,String smiley_tip,String mark,int width,int height,boolean isSmiley ) throws IMException {
    	return new SmileyMessageCreator().fromSrc(src, message, smileywithpkg, smiley_tip, mark, width, height, isSmiley);
    }
    
    /**
     * 复制消息
     */
    public static ISDPMessage cloneMessage(ISDPMessage source) throws IMException{
		// A null source is rejected with IMException before the cast.
		if(source==null){
			throw new IMException("original message must not be null");
		}
		// Cloning supports only SDPMessageImpl; other implementations fail with
		// ClassCastException.
		SDPMessageImpl msgImpl = (SDPMessageImpl)source;
		return msgImpl.cloneMessage();
	}

	/**
	 * 创建聚合消息
	 * @param forwardMessageList 聚合消息数组,数组大小不能少于2
	 * @param startTime 聚合消息聚合的起始时间
	 * @param endTime 聚合消息聚合的结束时间
	 * @param title 聚合消息标题
	 * @param summary 聚合消息摘要
	 */

	public static IMessageCreator createAssociateMessage(List<ForwardMessage> forwardMessageList, long startTime, long endTime, String title, String summary, int recordSize) throws IMException {
		// At least two messages are needed; for example, a list of 1 is rejected and a list of 2
		// is accepted.
		if(forwardMessageList==null || forwardMessageList.size()<2){
			throw  new IMException("the size of forward message list must more than 1");
		}
		if(title==null){
			throw new IMException("the title of forward message can't be null");
		}
		if(summary==null){
			throw new IMException("the summary of forward message can't be null");
		}
		// Both times must be at least 1, and start may equal end: start 5, end 5 passes, while
		// start 6, end 5 fails.
		if(startTime<1||endTime<1|| startTime>endTime){
			throw new IMException("time less than 1 or startTime bigger than endTime");
		}
        List<ForwardMessageItem> forwardMessageList1=new ArrayList<>();
        for(ForwardMessage forwardMessage:forwardMessageList){
            // Each wrapper is converted into a new core item; the wrappers' own items are not
            // passed on.
            SDPMessageImpl sdpMessageV2=(SDPMessageImpl) forwardMessage.getMessage();
            // Without a message body, the item is rebuilt from the plain fields (custom type,
            // conversation, content, time, id and sender).
            if (sdpMessageV2 == null) {
                ForwardMessageBean forwardMessageBean = new ForwardMessageBean();
                forwardMessageBean.setCustomType(forwardMessage.getCustomType());
                forwardMessageBean.setConversationId(forwardMessage.getConversationId());
                forwardMessageBean.setContent(forwardMessage.getContent());
                forwardMessageBean.setTime(forwardMessage.getTime());
                forwardMessageBean.setMsgId(forwardMessage.getMsgId());
                forwardMessageBean.setSender(forwardMessage.getSender());
                ForwardMessageItem forwardMessageItem = new ForwardMessageItem(forwardMessageBean);
                forwardMessageList1.add(forwardMessageItem);
            } else {
                // With a body, only the core message is carried; the wrapper's separate sender,
                // time and content are not copied.
                ForwardMessageItem forwardMessageItem = new ForwardMessageItem();
                forwardMessageItem.setMessage(sdpMessageV2.getMessage());
                forwardMessageList1.add(forwardMessageItem);
            }
        }
		// recordSize is passed on without any check.
		return new AssociateMessageCreator().fromForwardMessages(forwardMessageList1, startTime, endTime, title, summary, recordSize);
	}

	/**
	 * 创建聚合消息(从反序列化字符串)
	 * @param serializedString 聚合消息反序列化字符串
	 * @throws IMException
	 */
	public static IMessageCreator createAssociateMessage(String serializedString) throws IMException {
		// The string is parsed by the creator; errors surface as IMException.
		return new AssociateMessageCreator().fromSerializedString(serializedString);
	}

	/**
	 * 创建富文本消息
	 * @param body 消息体
	 * @return IMessageCreator
     */
	public static IMessageCreator createRichMessage(String body) {
		return new RichMessageCreator().fromContent(body);
	}

	public static IMessageCreator createCustomMessage(String type, String content){
		// The type must not be null, but content may be null.
		if (type == null) {
			throw new IllegalArgumentException("contentType can not be null");
		}
		return new CustomMessageCreator(type,content);
	}

	public static IMessageCreator createCustomMessage(IMessageBody messageBody){
		// Throws IllegalArgumentException, not IMException, like the other custom overload.
		if (messageBody == null) {
			throw new IllegalArgumentException("message body can not be null");
		}
		return new CustomMessageCreator(messageBody);
	}
}
