/*
 * Serializable holder that turns a ForwardMessageItemList into a public list of ForwardMessage
 * objects for passing conversation records.
 */
package nd.sdp.android.im.core.entityGroup;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.forward.ForwardMessageItemList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ForwardMessage;

/**
 * 用于传递会话记录
 */

public class ForwardMessageList implements Serializable {
    public List<ForwardMessage> messages = new ArrayList<>();

    private ForwardMessageItemList itemList;

    public ForwardMessageList(@NonNull ForwardMessageItemList itemList) {
        this.itemList = itemList;
        // Each item is wrapped in a ForwardMessage in the same order, and the source list is kept
        // in itemList.
        for (ForwardMessageItem item : this.itemList.messages) {
            messages.add(new ForwardMessage(item));
        }
    }
}
