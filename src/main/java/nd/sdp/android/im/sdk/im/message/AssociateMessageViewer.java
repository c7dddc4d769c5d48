/*
 * Turns an associate message into a stream of its forwarded messages. The static method flatMaps
 * the message's list observable. When the message has a rid and the network is up, it swaps in a
 * server query; otherwise it re-emits the packaged list. The message must be an
 * AssociateMessageImpl, because both the rid and the query come from casting to it.
 */
package nd.sdp.android.im.sdk.im.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.im.common.utils.network.NetworkUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.entityGroup.ForwardMessageList;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 聚合消息内容视图
 */
public class AssociateMessageViewer {

	public AssociateMessageViewer() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static Observable<List<ForwardMessage>> getFrowardMessageObservable(@NonNull final IAssociateMessage associateMessage){
		return associateMessage.getMessageListObservable().flatMap(new Func1<ForwardMessageList, Observable<List<ForwardMessage>>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public Observable<List<ForwardMessage>> call(ForwardMessageList forwardMessageList) {
				// 从聚合消息包裹中返回得到的聚合消息
				Observable<List<ForwardMessage>> messageFromPackets = Observable.just(forwardMessageList==null?new ArrayList<ForwardMessage>():forwardMessageList.messages);
				//存在rid,且网络可用时,通过网络从服务端获取附带的聚合消息,否则通过聚合消息封装恢复
				Observable<List<ForwardMessage>> result;
				// This check runs once per emitted list, when flatMap calls this function. An
				// empty or null rid, or no network, falls back to the packaged messages, and a
				// null packet list becomes an empty list.
				if(!TextUtils.isEmpty(((AssociateMessageImpl)associateMessage).getRid())&& NetworkUtils.isNetworkAvaiable(AppFactory.instance().getApplicationContext())){
					result = Observable.create(new Observable.OnSubscribe<List<ForwardMessage>>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void call(Subscriber<? super List<ForwardMessage>> subscriber) {
							try {
								// This query runs only when the returned Observable is subscribed.
								// A ResourceException ends the stream with onError rather than
								// falling back to the packaged list.
								List<ForwardMessage> multiMessages = ((AssociateMessageImpl)associateMessage).queryMultiForwardMessageResource();
								subscriber.onNext(multiMessages);
								subscriber.onCompleted();
							} catch (ResourceException e) {
								e.printStackTrace();
								subscriber.onError(e);
							}
						}
					});
				}else{
					result = messageFromPackets;
				}
				return  result;
			}
		});

	}

}
