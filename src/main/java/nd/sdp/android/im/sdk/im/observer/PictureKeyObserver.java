/*
 * Keeps the picture-key table in step with message traffic through PictureKeyTableOperator. Sent
 * and received messages have their picture keys saved, and deleted and recalled ones have them
 * removed. A save on send is marked on the message with a SAVE_PICTURE ext, so a later send
 * callback for the same object saves again only when its status is 3. That save runs on the io
 * scheduler, while the receive, delete and recall callbacks work on the caller's thread. Flag,
 * connection and force-offline events are ignored.
 */
package nd.sdp.android.im.sdk.im.observer;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.ICommonObserver;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@Keep
@Service(ICommonObserver.class)
public class PictureKeyObserver implements ICommonObserver{
    private static final String TAG = "PictureKeyObserver";
    @Override
    public void onMessageSend(IMessage msg) {
        String savePicture = msg.getExtValue("SAVE_PICTURE");
        // A null translation never triggers a save. Otherwise, because && binds tighter than ||,
        // status 3 alone is enough to save, whatever the marker says.
        final SDPMessageImpl message = MessageTransfer.translate(msg);
        // 尚未标记 SAVE_PICTURE 且需要保存图片 key，或消息状态为 3 时，标记并在 io 线程保存图片 key
        if (message != null && (TextUtils.isEmpty(savePicture) && message.isSavePictureKey() || msg.getStatus() == 3)) {
            // The marker is added before the asynchronous save is scheduled, so a repeat callback
            // that arrives while the save is still pending is already filtered out.
            msg.addExt(new MessageExt("SAVE_PICTURE","true"));
            String resultMessage = "onMessageSend: savePictureKey";
            RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    Log.d(TAG, resultMessage);
                    PictureKeyTableOperator.savePictureKey(message);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()));
        }
    }

    @Override
    public void onMessageReceived(IMessage msg) {
        SDPMessageImpl sdpMessage = MessageTransfer.translate(msg);
        PictureKeyTableOperator.savePictureKey(sdpMessage);
    }

    @Override
    public void onMessageDeleted(IMessage msg, String extparam) {
        if(msg == null){
            // With no message, the second argument is the key that is deleted.
            PictureKeyTableOperator.deletePictureKey(extparam);
        }else{
            SDPMessageImpl sdpMessage = MessageTransfer.translate(msg);
            PictureKeyTableOperator.deletePictureKey(sdpMessage);
        }
    }

    @Override
    public void onMessageRecalled(IMessage msg) {
        SDPMessageImpl sdpMessage = MessageTransfer.translate(msg);
        PictureKeyTableOperator.deletePictureKey(sdpMessage);
    }

    @Override
    public void onMessageFlagChanged(IMessage msg, int extparam, int result, String msg_id) {

    }

    @Override
    public void onIMConnectionStatusChanged(int result) {

    }

    @Override
    public void onForceOffLine() {

    }
}
