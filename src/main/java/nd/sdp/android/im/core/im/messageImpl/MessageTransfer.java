/*
 * Turns core IMessage objects into SDK SDPMessageImpl wrappers. It looks up the runtime class of
 * the message body in a fixed table and creates the matching wrapper by reflection, passing the
 * message as the only constructor argument. Bodies whose class is not in the table become
 * CustomMessageImpl. The list overload applies the same conversion to each element and keeps their
 * order.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.message.body.impl.ArticleMessageBody;
import com.nd.android.coresdk.message.body.impl.BoxMessageBody;
import com.nd.android.coresdk.message.body.impl.DirectoryMessageBody;
import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.android.coresdk.message.body.impl.PspEventMessageBody;
import com.nd.android.coresdk.message.body.impl.RichMessageBody;
import com.nd.android.coresdk.message.body.impl.SmileyMessageBody;
import com.nd.android.coresdk.message.body.impl.StreamMessageBody;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.UnknownMessageBody;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.DispatchMessageBody;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.SyncMessageBody;
import com.nd.android.coresdk.message.body.impl.cnfMessageBody.TelMessageBody;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Burn;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Recall;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Shaking;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_Typing;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UploadToServer;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_UploadToServerResponse;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.SystemMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AssociateMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FolderBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Burn;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_ForceOffline;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Recall;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Shaking;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_Typing;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_UploadToServer;
import nd.sdp.android.im.core.im.messageImpl.controlMessage.ControlMessage_UploadToServerResponse;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class MessageTransfer {
	/**
	 * The table is keyed by the body's exact class, and the lookup does not walk superclasses, so
	 * a subclass of a listed body falls through to CustomMessageImpl. Each value class needs a
	 * constructor that accepts the message passed in by translate. A new body type must be added
	 * here or it will come back as a custom message.
	 */
	@SuppressWarnings("rawtypes")
	private static HashMap<Class,Class<? extends SDPMessageImpl>>  bodyToImplClass = new HashMap<Class, Class<? extends SDPMessageImpl>>() {
		{
			put(ArticleMessageBody.class, ArticleMessageImpl.class);
			put(AssociateMessageBody.class, AssociateMessageImpl.class);
			put(AudioBody.class, AudioMessageImpl.class);
			put(BoxMessageBody.class, BoxMessageImpl.class);
			put(ImageBody.class, PictureMessageImpl.class);
			put(ControlBody_Burn.class, ControlMessage_Burn.class);
			put(ControlBody_ForceOffline.class, ControlMessage_ForceOffline.class);
			put(ControlBody_Recall.class, ControlMessage_Recall.class);
			put(ControlBody_Shaking.class, ControlMessage_Shaking.class);
			put(ControlBody_Typing.class, ControlMessage_Typing.class);
			put(ControlBody_UploadToServer.class, ControlMessage_UploadToServer.class);
			put(ControlBody_UploadToServerResponse.class,ControlMessage_UploadToServerResponse.class);
			put(DispatchMessageBody.class, DispatchMessageImpl.class);
			// Both file and folder bodies share one wrapper, so callers cannot tell them apart by
			// the wrapper's class.
			put(FileBody.class, FileMessageImpl.class);
			put(FolderBody.class, FileMessageImpl.class);
			put(LinkMessageBody.class, LinkMessageImpl.class);
			put(PspEventMessageBody.class, PspEventMessageImpl.class);
			put(RichMessageBody.class, RichMessageImpl.class);
			put(SmileyMessageBody.class, SmileyMessageImpl.class);
			put(StreamMessageBody.class, StreamMessageImpl.class);
			put(SyncMessageBody.class, SyncMessageImpl.class);
			put(SystemMessageBody.class, SystemMessageImpl.class);
			put(TelMessageBody.class, TelMessageImpl.class);
			put(TextMessageBody.class, TextMessageImpl.class);
			put(UnknownMessageBody.class, UnknownMessageImpl.class);
			put(VideoMessageBody.class, VideoMessageImpl.class);
			put(DirectoryMessageBody.class, DirectoryMessageImpl.class);
		}
	};

	public MessageTransfer() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static <T extends IMessage> SDPMessageImpl translate(T message){
		// A null message gives null rather than a wrapper, and the list overload keeps that null
		// as an entry.
		if (message == null) {
			return null;
		}
		// getClass returns the concrete runtime class. For example, a TextMessageBody gives
		// TextMessageImpl.
		Class c = bodyToImplClass.get(message.getBody().getClass());
		if (c == null) {
			// This path casts the message to IMMessage, so an unmapped body inside any other
			// IMessage type fails the cast.
			return new CustomMessageImpl((IMMessage)message);
		}

		// The message is the single constructor argument. What happens when no suitable
		// constructor exists depends on ReflectUtils.createByConstructor.
		return (SDPMessageImpl)ReflectUtils.createByConstructor(c, new Object[]{message});
	}


	public static <T extends IMessage> List<ISDPMessage> translate(List<T> messageList){
		List<ISDPMessage> list;
		// When ArrayUtils reports the input as empty, a new empty list is returned, so callers
		// always get a list they can add to.
		if (ArrayUtils.isEmpty(messageList)) {
			list = new ArrayList<>();
		} else {
			list = new ArrayList<>();
			// Each element is translated in order and added even when the result is null. The
			// output therefore has the same length and positions as the input; for example, [text,
			// null] gives [TextMessageImpl, null].
			for (T message : messageList) {
				ISDPMessage imessage = MessageTransfer.translate(message);
				list.add(imessage);
			}
		}

		return list;
	}

}
