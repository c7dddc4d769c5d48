/*
 * Presents a core associate message body (a bundle of forwarded messages with a title, time range,
 * image and summary) through IAssociateMessage. Most getters read the body held by the base class.
 * The image is converted between PictureFileImpl and ImageBody in both directions. The forwarded
 * list can be read directly, through an Observable, or fetched as a resource. newInstance builds a
 * fresh message from SDK ForwardMessage objects by unwrapping them into core items.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AssociateMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.forward.ForwardMessageItemList;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;

import rx.Observable;
import rx.Subscriber;

public class AssociateMessageImpl extends SDPMessageImpl<AssociateMessageBody> implements IAssociateMessage{

	public AssociateMessageImpl(IMMessage message) {
		super(message);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getTitle() {
		return mBody.getTitle();
	}

	@Override
	public long getStartTime() {
		return mBody.getStartTime();
	}

	@Override
	public long getEndTime() {
		return mBody.getEndTime();
	}

	@Nullable
	@Override
	public IPictureFile getImg() {
		// A new PictureFileImpl is made on each call; when the body has no image the result is
		// null rather than an empty wrapper.
		ImageBody img = mBody.getImg();
		return img != null ? new PictureFileImpl(img) : null;
	}

	/**
	 * A null argument is ignored, so the body keeps whatever image it had; there is no way to
	 * clear the image through this method.
	 */
	public void setImg(IPictureFile file) {
		if (file != null) {
			ImageBody imageBody = new ImageBody();
			imageBody.setHeight(file.getHeight());
			imageBody.setWidth(file.getWidth());
			imageBody.setMd5(file.getMd5());
			// The picture's URL is stored in the dentry id field of the new ImageBody; other
			// fields of the picture are not copied.
			imageBody.setDentryId(file.getUrl());
			imageBody.setMime(file.getMimeType());
			mBody.setImg(imageBody);
		}
	}

	@Override
	public String getSummary() {
		return mBody.getSummary();
	}

	@Override
	public int getSourceEntityType() {
		return mBody.getSourceEntityType();
	}

	@Override
	public Observable<ForwardMessageList> getMessageListObservable() {
		// The body is read only when someone subscribes, not when this method is called. Each
		// subscription reads it again, emits exactly one value (null when the body has no list)
		// and then completes.
		return Observable.create(new Observable.OnSubscribe<ForwardMessageList>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super ForwardMessageList> subscriber) {

				ForwardMessageItemList messageList = mBody.getMessageList();
				if (messageList == null) {
					subscriber.onNext(null);
				} else {
					subscriber.onNext(new ForwardMessageList(messageList));
				}

				subscriber.onCompleted();
			}
		});
	}

	@NonNull
	public static AssociateMessageImpl newInstance(@NonNull List<ForwardMessage> messages,
											   long startTime, long endTime, String image, String url, int sourceEntifyType){

		// The core items keep the order of the input list. A ForwardMessage whose
		// getForwardMessage returns null adds a null item.
		List<ForwardMessageItem> items = new ArrayList<>();

		for (ForwardMessage message : messages) {
			items.add(message.getForwardMessage());
		}

		AssociateMessageBody body = AssociateMessageBody.newInstance(items, startTime, endTime, image, url, sourceEntifyType);

		// The body is wrapped in a brand-new IMMessage, so the result carries only what the body
		// and that constructor provide.
		IMMessage message = new IMMessage(body);

		return new AssociateMessageImpl(message);
	}

	public String getRid() {
		return mBody.getRid();
	}

	public List<ForwardMessage> queryMultiForwardMessageResource() throws ResourceException {

		// Any ResourceException from the body's query is passed to the caller. Otherwise each
		// returned item is wrapped in a new ForwardMessage, in the same order.
		List<ForwardMessageItem> forwardMessageItems = mBody.queryMultiForwardMessageResource();
		List<ForwardMessage> messages = new ArrayList<>();
		for (ForwardMessageItem item : forwardMessageItems){
			messages.add(new ForwardMessage(item));
		}
		return messages;
	}

	/**
	 * 判断关联资源类消息是否有效
	 *
	 * @return 是否有效
	 */
	@Override
	public boolean isValid(){
		// The message counts as invalid as soon as one item's custom type contains "LOST_FORWARD".
		// For example, types "a" and "x_LOST_FORWARD" give false. A missing list, or a list with
		// no such item, gives true.
		ForwardMessageItemList messageItemList = mBody.getMessageList();
		if (messageItemList != null){
			for (ForwardMessageItem item : messageItemList.messages){
				if (item.getCustomType().contains("LOST_FORWARD")) {
					return false;
				}
			}

			return true;
		}

		return true;
	}

	@Override
	public ForwardMessageList getMessageList() {
		// Reads the body from the message again through a cast instead of using mBody. It returns
		// null when there is no list, and otherwise a new ForwardMessageList each time.
		AssociateMessageBody body = (AssociateMessageBody)message.getBody();
		ForwardMessageItemList messageItemList = body.getMessageList();
		return messageItemList == null ? null : new ForwardMessageList(messageItemList);
	}
}
