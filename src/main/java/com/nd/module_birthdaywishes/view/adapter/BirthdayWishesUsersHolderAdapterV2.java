/*
 * Feeds a RecyclerView with birthday users: each row is inflated from the three-row super user
 * layout and filled by BirthdayWishesUserItemHolder. Callers push lists through setData, which
 * either appends or replaces. Every change is announced through a notifyDataSetChanged that waits
 * 500 ms and is posted on the shared UI handler from BirthdayWishesUtils. The pending runnable in
 * mCallback is the state that setData and onDestroy share. onDestroy has to run when the screen
 * goes away so that a queued refresh is removed before the list is cleared.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.BirthdayWishesUser;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.view.adapter.item.BirthdayWishesUserItemHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 壳子Adapter
 * 数据源发生变化时延迟 notify
 */
public class BirthdayWishesUsersHolderAdapterV2 extends RecyclerView.Adapter {
    private List<BirthdayWishesUser> mBirthdayWishesUsers;
    /**
     * Holds the pending refresh runnable so that a later setData or onDestroy can remove it from
     * the handler before it fires.
     */
    private Runnable mCallback;
    private boolean mIsVip = false;

    public BirthdayWishesUsersHolderAdapterV2() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 延迟刷新
     */
    private void delayNotifyDataSetChanged() {
        Handler handler = BirthdayWishesUtils.getUiHandler2();
        // Removing the earlier runnable first merges a burst of changes into one refresh: setData
        // at 0 ms and again at 300 ms gives a single notify at 800 ms.
        handler.removeCallbacks(mCallback);
        if (mCallback != null) {
            mCallback = null;
        }
        mCallback = new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };
        //500ms之后刷新
        handler.postDelayed(mCallback, 500);
    }

    @Override
    public int getItemCount() {
        // Returns zero before the first setData and after onDestroy, so the view binds nothing
        // while no list exists.
        return mBirthdayWishesUsers == null ? 0 : mBirthdayWishesUsers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BirthdayWishesUser user = mBirthdayWishesUsers.get(position);
        // A null entry still takes up a position, and that holder keeps whatever it showed before.
        if (user == null) {
            return;
        }
        if (holder instanceof BirthdayWishesUserItemHolder) {
            ((BirthdayWishesUserItemHolder) holder).setData(user);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.birthdaywishes_item_super_user_3row, parent, false);
        BirthdayWishesUserItemHolder holder = new BirthdayWishesUserItemHolder(view);
        // bind() is called once for each created holder, while setData on the holder runs on every
        // bind.
        holder.bind();
        return holder;
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        Handler handler = BirthdayWishesUtils.getUiHandler2();
        //取消延迟刷新并清理数据
        handler.removeCallbacks(mCallback);
        mCallback = null;
        // The list is dropped so that the next setData builds a fresh one.
        if (mBirthdayWishesUsers != null) {
            mBirthdayWishesUsers.clear();
            mBirthdayWishesUsers = null;
        }
    }

    public void setData(List<BirthdayWishesUser> birthdayWishesUsers, boolean isClear, boolean isVip) {
        // A null list is ignored entirely: nothing is cleared and no refresh is queued.
        if (birthdayWishesUsers == null) {
            return;
        }
        if (mBirthdayWishesUsers == null) {
            mBirthdayWishesUsers = new ArrayList<>();
        } else {
            // isClear matters only when a list already exists, because a first call always starts
            // from an empty list.
            if (isClear) {
                mBirthdayWishesUsers.clear();
            }
        }
        mBirthdayWishesUsers.addAll(birthdayWishesUsers);
        this.mIsVip = isVip;
        delayNotifyDataSetChanged();
    }
}
