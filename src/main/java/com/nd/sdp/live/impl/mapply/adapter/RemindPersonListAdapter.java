/*
 * Lists the people chosen to be reminded, one uid per row, with an avatar and a display name. Each
 * bind first shows the uid as the name with a default avatar, starts the avatar load, and looks up
 * the user name off the main thread. When the name arrives, it replaces the uid and the uid moves
 * into parentheses. Each holder records the uid it is bound to, so a late result for a recycled
 * row is dropped.
 */
package com.nd.sdp.live.impl.mapply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.smartbaseutils.uc.NameCache;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 直播报名已选择的被提醒人员列表Adapter
 */
public class RemindPersonListAdapter extends RecyclerView.Adapter<RemindPersonListAdapter.DataViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list of uids.
     */
    private ArrayList<String> data = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    /**
     * One set of options is shared by every row. It shows the default circle while loading, for an
     * empty uri and on failure, and caches in memory and on disk.
     */
    DisplayImageOptions mCircleDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.contentservice_ic_circle_default) // 在ImageView加载过程中显示图片
            .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)// image连接地址为空时
            .showImageOnFail(R.drawable.contentservice_ic_circle_default) // image加载失败
            .cacheInMemory(true) // 加载图片时会在内存中加载缓存
            .cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
            .build();

    public RemindPersonListAdapter (Context context, ArrayList<String> uids) {
        mLayoutInflater = LayoutInflater.from(context);
        this.data = uids;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DataViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.live_malpply_item_remind_person_item, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        holder.bindData(position,data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {

        private TextView tvUser;
        private ImageView ivAvatar;
        private TextView tvUid;
        /**
         * The uid this holder currently shows. The name callbacks compare against it, because the
         * holder can be rebound before a lookup finishes.
         */
        private String mBoundUid;

        public DataViewHolder(View view) {
            super(view);
            tvUser = (TextView) view.findViewById(R.id.tv_user);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tvUid = (TextView) view.findViewById(R.id.tv_uid);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }


        public void bindData(final int position,final String uid){
            final String rowUid = uid;
            // Set before the lookup starts, so any older lookup still running for this holder sees
            // a different uid and is ignored.
            mBoundUid = uid;
            // Sets the default image before displayAvatar is called, so a result delivered
            // synchronously from the cache is kept.
            ivAvatar.setImageResource(R.drawable.contentservice_ic_circle_default);
            // The uid must be numeric text, because Long.valueOf throws NumberFormatException
            // otherwise.
            ContentServiceAvatarManager.displayAvatar(Long.valueOf(uid),ivAvatar,true
                    ,mCircleDisplayOptions, CsManager.CS_FILE_SIZE.SIZE_80);

        	// The raw uid stays as a placeholder name until the lookup returns, and it stays for
        	// good if the lookup fails.
        	tvUser.setText(uid);
        	
            // The lookup runs on an io thread and its result arrives on the main thread. A late
            // result for a uid the row is no longer bound to is ignored.
            NameCache.instance.getUserNameObservable(uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(String s) {
                            // For example, a row bound to "100" and then rebound to "200" before
                            // the name for "100" arrives has rowUid "100" and mBoundUid "200", so
                            // the stale name is skipped.
                            if (!rowUid.equals(mBoundUid)) {
                                return;
                            }
                            tvUser.setText(s);
                            tvUid.setText("(" + rowUid + ")");
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            if (!rowUid.equals(mBoundUid)) {
                                return;
                            }
                            // On failure, the uid stays as the name and is also shown in
                            // parentheses, which matches the layout of a successful row.
                            tvUid.setText("(" + rowUid + ")");
                        }
                    });


        }
    }

}
