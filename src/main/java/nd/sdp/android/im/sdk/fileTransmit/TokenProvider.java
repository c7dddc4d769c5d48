/*
 * Builds a cloud-drive token request for a resource in a conversation and exposes it as an
 * Observable<TokenInfo>. getTokenByConversationId checks its arguments eagerly. On subscription,
 * createTokenGetter chooses a getter from the conversation type and the file type, and flatMap
 * switches to that getter's token Observable. If no getter can be built, the stream fails with
 * TokenException.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.environmentConfig.TransmitConfig;
import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;
import com.nd.android.coresdk.contact.UnknownContactProcessor;
import com.nd.smartcan.content.base.authorize.TokenInfo;

import nd.sdp.android.im.core.common.token.GroupTokenGetter;
import nd.sdp.android.im.core.common.token.ITokenGetter;
import nd.sdp.android.im.core.common.token.PersonTokenGetter;
import nd.sdp.android.im.core.common.token.TokenException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * IM与云盘token获取
 * 
 */
public enum TokenProvider {
	INSTANCE;
	
	/**
	 * Returns a group getter for FILE transfers in group conversations whose group has a positive
	 * gid, and a person getter for every other case. Returns null when the conversation is still
	 * unknown after an unknown-contact request, or when the group is missing or its gid is not
	 * positive.
	 */
	private ITokenGetter createTokenGetter(String conversationId,String dentryId,TransmitFileType transmitFileType){

		IConversation conversation = _IMManager.instance.getConversation(conversationId);
		if(conversation == null) {
			// An unknown conversation id is passed to the unknown-contact processor before a
			// second lookup.
			UnknownContactProcessor unknownContactProcessor = Instance.get(UnknownContactProcessor.class) ;
			unknownContactProcessor.doOnNext(unknownContactProcessor.request(conversationId));
			conversation = _IMManager.instance.getConversation(conversationId);
			if(conversation == null) {
				return null;
			}
		}
		
		if(conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue() && TransmitFileType.FILE == transmitFileType) {
			Group group = MyGroups.getInstance().getGroupByConversationId(conversationId);
			if(group != null){
				long gid = group.getGid();
				if(gid > 0){
					String user = "";
					String filePath = "";
					return new GroupTokenGetter(gid,"DOWNLOAD_ID",user,filePath,dentryId);
				}				
			}				
		} else {
			String user = "serviceName=" + TransmitConfig.getServiceName() ;
			return new PersonTokenGetter(conversationId,"DOWNLOAD_ID","" + transmitFileType.getType(),dentryId,user);
		}
		
		return null;
	}
	
	/**
	 * 获取云盘token
	 * @param conversationId 会话id
	 * @param dentryId 资源的id
	 * @param transmitFileType 文件类型
	 * @return　Observable<TokenInfo>
	 */
	public Observable<TokenInfo> getTokenByConversationId(final String conversationId,final String dentryId,final TransmitFileType transmitFileType) {
		
		// Argument checks throw at call time rather than through the Observable.
		if(TextUtils.isEmpty(conversationId)){
			throw new IllegalArgumentException("conversationId empty");
		}
		
		if(TextUtils.isEmpty(dentryId)){
			throw new IllegalArgumentException("dentryId empty");			
		}
		
		// Nothing runs until subscription, and createTokenGetter then executes on the subscribing
		// thread.
		return Observable.create(new Observable.OnSubscribe<ITokenGetter>() {
			@Override
			public void call(Subscriber<? super ITokenGetter> subscriber) {
				ITokenGetter tokenGetter = createTokenGetter(conversationId,dentryId,transmitFileType);
				if(tokenGetter == null) {
					subscriber.onError(new TokenException("token getter is null"));
				} else {
					subscriber.onNext(tokenGetter);
					subscriber.onCompleted();
				}
			}
		}).flatMap(new Func1<ITokenGetter,Observable<TokenInfo>>() {
			@Override
			public Observable<TokenInfo> call(ITokenGetter iTokenGetter) {
				return iTokenGetter.getToken();
			}
		});
	}

}
