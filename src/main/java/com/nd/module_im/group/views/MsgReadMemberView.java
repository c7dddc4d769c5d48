package com.nd.module_im.group.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.friend.utils.FriendCacheUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * One tab of a group message's receipt: the members who have (or have not) read it; after a
 * failed load a tap asks the page to load again.
 */
public class MsgReadMemberView extends FrameLayout {

    public interface Callback {
        void fresh();
    }

    private final List<String> mUids = new ArrayList<>();
    private final CompositeSubscription mNames = new CompositeSubscription();
    private final MemberAdapter mAdapter = new MemberAdapter();
    private final TextView mError;
    private Callback mCallback;

    public MsgReadMemberView(Context context) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(mAdapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mError = new TextView(context);
        mError.setText(R.string.im_chat_network_error);
        mError.setGravity(Gravity.CENTER);
        mError.setVisibility(GONE);
        mError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setVisibility(GONE);
                if (mCallback != null) {
                    mCallback.fresh();
                }
            }
        });
        addView(mError, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setMembers(List<String> uids, long gid) {
        mError.setVisibility(GONE);
        mUids.clear();
        mUids.addAll(uids);
        mAdapter.notifyDataSetChanged();
    }

    public void showError() {
        mError.setVisibility(VISIBLE);
    }

    public void destroy() {
        mNames.clear();
    }

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mUids.size();
        }

        @Override
        public Object getItem(int position) {
            return mUids.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
                row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(size, size));
                row.addView(new TextView(parent.getContext()));
            }
            String uid = mUids.get(position);
            AvatarManger.instance.displayAvatar(EntityGroupType.P2P, uid, (ImageView) row.getChildAt(0), true);
            final TextView name = (TextView) row.getChildAt(1);
            name.setText(uid);
            Object old = row.getTag();
            if (old instanceof Subscription) {
                mNames.remove((Subscription) old);
            }
            Subscription subscription = FriendCacheUtils.getDisplayName(true, uid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence displayName) {
                            name.setText(displayName);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
            mNames.add(subscription);
            row.setTag(subscription);
            return row;
        }
    }
}
