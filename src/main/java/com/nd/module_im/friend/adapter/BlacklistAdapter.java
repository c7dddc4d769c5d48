/*
 * Lists blacklisted users by their id strings. Each row shows an avatar and a name that the
 * contact cache loads asynchronously. In edit mode each row also shows a delete button. A row
 * keeps at most one name subscription and cancels it when the row is recycled, and every
 * subscription also goes into one composite that the owner must cancel through unsubscribeAll.
 */
package com.nd.module_im.friend.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BlacklistAdapter extends BaseAdapter {
    /**
     * When false, every row hides its delete button; setEditMode redraws the rows so the change
     * shows at once.
     */
    private boolean editMode = false;
    private List<String> items;
    private View.OnClickListener deleteListener;
    private CompositeSubscription subscriptions =new CompositeSubscription();

    public BlacklistAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setItems(List<String> items) {
        // The list is kept by reference and no redraw is triggered, so the caller must call
        // notifyDataSetChanged itself.
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked to read it.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing; for example, position 3 in a
        // list of 3 gives null.
        return this.items != null && position > -1 && position < this.items.size() ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row views are inflated and cached in a holder stored as the view's tag;
        // recycled rows take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.im_chat_blacklist_manager_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_blacklist_name);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete_blacklist);
            holder.faceView = (ImageView) convertView.findViewById(R.id.iv_face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is a user id. It serves as the avatar key, the delete tag and the fallback text
        // for the name.
        final String name = this.items.get(position);
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, name, holder.faceView, true);
        if (this.editMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The tag carries the id, so the single shared delete listener can tell which user's
            // button was pressed.
            holder.deleteButton.setTag(name);
            holder.deleteButton.setOnClickListener(this.deleteListener);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // A recycled row may still be waiting for the previous user's name; cancelling it stops a
        // late result from overwriting this row.
        if(holder.subscription!=null){
            holder.subscription.unsubscribe();
        }

        final ViewHolder viewHolder=holder;
        holder.subscription= ContactCacheManagerProxy.getInstance().getDisplayName(ContactCacheType.USER,name).subscribe(new Subscriber() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                // Clearing the field on completion or error marks the row as idle, so the next
                // bind has nothing to cancel.
                viewHolder.subscription=null;
            }

            @Override
            public void onError(Throwable e) {
                viewHolder.subscription=null;
            }

            @Override
            public void onNext(Object o) {
                // Each emitted value is cast to CharSequence before it is shown.
                applyName((CharSequence) o);
            }

            private void applyName(CharSequence displayName){
                // An empty or null display name falls back to the id; for example, "" for user
                // "12345" shows "12345".
                if(!TextUtils.isEmpty(displayName)){
                    displayName=displayName.toString();
                }else{
                    displayName=name;
                }
                viewHolder.nameView.setText(displayName);
            }
        });
        // Subscriptions stay in the composite even after they finish, until unsubscribeAll is
        // called.
        subscriptions.add(holder.subscription);

        return convertView;
    }

    /**
     * 反注册底层订阅,必须主动调用
     */
    public void unsubscribeAll(){
        // After this call the composite stays unsubscribed, so any subscription that a later
        // getView adds is cancelled at once.
        subscriptions.unsubscribe();
    }

    private static class ViewHolder {
        ImageView deleteButton;
        TextView nameView;
        ImageView faceView;
        /**
         * This is the row's current name lookup, or null once it has finished or before the first
         * bind.
         */
        Subscription subscription;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
