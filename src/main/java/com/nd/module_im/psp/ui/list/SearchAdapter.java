/*
 * Shows official accounts in a RecyclerView for both search results and recommendations, with
 * sourceType telling the two apart. Each row opens PspInfoActivity with the account passed as a
 * Serializable extra. Accounts not yet followed get a follow button, which calls
 * OfficialAccountUtils.subscribeOfficialAccount. On success the bound account is marked followed
 * and all rows redraw, which hides the button. addAccount and updateFollowState merge changes made
 * elsewhere into the list by psp id.
 */
package com.nd.module_im.psp.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.OfficialAccountUtils;
import com.nd.module_im.im.widget.CircleProcessor;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Subscriber;

public class SearchAdapter extends RecyclerView.Adapter {
    private List<OfficialAccountDetail> items;
    private Context context;
    /**
     * Only the default value 0 makes a row click send the IM_public_search event before opening
     * details.
     */
    private int sourceType = 0;
    /**
     * Built once and shared by every row's avatar load: one placeholder drawable covers loading,
     * an empty uri and failure, and images are cached in memory but not on disk.
     */
    private DisplayImageOptions imageOptions;

    public SearchAdapter(Context context){
        this.context = context;

        // 搜索和推荐使用同一个adapter，通过初始化DisplayImageOptions添加预处理器为圆头像
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.im_psp_default_circle)
                .showImageForEmptyUri(R.drawable.im_psp_default_circle)
                .showImageOnFail(R.drawable.im_psp_default_circle)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .preProcessor(new CircleProcessor())
                .build();

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the list and source type without notifying, so callers need to refresh the view
     * themselves.
     */
    public void setItems(List<OfficialAccountDetail> items, int sourceType) {
        this.items = items;
        this.sourceType = sourceType;
    }

    /**
     * Shows an account that changed (followed or unfollowed): it takes the place of the shown
     * account with the same id, else it is added at the end.
     */
    public void addAccount(OfficialAccountDetail account) {
        // Creates the list when setItems has not supplied one, so an account can be added to an
        // empty adapter.
        if (items == null) {
            items = new ArrayList<>();
        }
        for (int i = 0; i < items.size(); i++) {
            OfficialAccountDetail item = items.get(i);
            // Null entries are skipped, and only the first entry with the same psp id is replaced,
            // followed by a single-row change notice.
            if (item != null && item.getPsp_id() == account.getPsp_id()) {
                items.set(i, account);
                notifyItemChanged(i);
                return;
            }
        }
        items.add(account);
        // Appended at the end, e.g. a list of 3 gets the new account at index 3.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SearchViewHolder)holder, position);
    }

    public SearchViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_psp_search_list_item, parent, false);
        SearchViewHolder holder = new SearchViewHolder(view);

        return holder;
    }

    public void bindViewHolder(final SearchViewHolder holder, int position) {
        // A null entry leaves the recycled row as it was; position must lie inside items.
        final OfficialAccountDetail detail = items.get(position);
        if (detail != null) {
            if (TextUtils.isEmpty(detail.getPsp_name())) {
                holder.nameView.setText("" + detail.getPsp_id());
            } else {
                holder.nameView.setText(detail.getPsp_name());
            }
            holder.descView.setText(detail.getDescription());
            // followCountView shows the account's app id through the im_psp_oa_id format string.
            holder.followCountView.setText(context.getString(R.string.im_psp_oa_id, detail.getApp_id()));
            if (detail.getIs_auth() == 1) {
                // The badge is drawn at the end of the name; the else branch clears it so a
                // recycled row drops a previous badge.
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.im_psp_auth_public, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (detail != null) {
                        // Only sourceType 0 logs the tracking event; the detail screen opens
                        // either way.
                        if (sourceType == 0) {
                            EventAspect.triggerEvent("IM_public_search","推荐");
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The account travels as a Serializable extra under "psp_info_data", the
                        // key the receiving screen has to read.
                        bundle.putSerializable("psp_info_data", detail);
                        intent.putExtras(bundle);
                        intent.setClass(v.getContext(), PspInfoActivity.class);
                        v.getContext().startActivity(intent);
                    }
                }
            });
            AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, "" + detail.getUri(), holder.logoView, true, imageOptions);
            // The click listener is set only in this branch; followed accounts hide the button
            // instead.
            if (detail.getIsFollowed() == OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED) {
                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        followPsp(v, detail);
                    }
                });
                // A type of "ENT", in any letter case, gets the collect label instead of follow.
                if ("ENT".equalsIgnoreCase(detail.getType())) {
                    holder.followButton.setText(R.string.im_psp_collect);
                } else {
                    holder.followButton.setText(R.string.im_psp_follow);
                }
                holder.followButton.setVisibility(View.VISIBLE);
            } else {
                holder.followButton.setVisibility(View.GONE);
            }
        }
    }

    private void followPsp(final View view, final OfficialAccountDetail detail) {
        if (view == null || detail == null) {
            return;
        }
        OfficialAccountUtils.subscribeOfficialAccount(detail.getPsp_id(), detail.getType()).subscribe(new Subscriber() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure only toasts the error's message; the row keeps its follow button.
                ToastUtils.display(view.getContext(), e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                handleFollowed((OfficialAccountDetail) o);
            }

            public void handleFollowed(OfficialAccountDetail detailResult) {
                // Marks the bound detail, not the emitted detailResult, as followed, then redraws
                // every row so the button disappears on rebind.
                ToastUtils.display(view.getContext(), OfficialAccountUtils.getPspResultMessage(true, detail.getType(), true));
                detail.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up the row's views once, at creation, for reuse on every bind.
     */
    static class SearchViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView descView;
        TextView followCountView;
        Button followButton;

        public SearchViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView)itemView.findViewById(R.id.logo_imgv);
            nameView = (TextView)itemView.findViewById(R.id.name_tv);
            descView = (TextView)itemView.findViewById(R.id.psp_desc);
            followCountView = (TextView)itemView.findViewById(R.id.num_follow_tv);
            followButton = (Button)itemView.findViewById(R.id.btn_psp_recommend_follow);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public void updateFollowState(OfficialAccountDetail detail) {
        // Nothing to update for a null account or an empty list.
        if (detail == null || items == null || items.size() <= 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).getPsp_id() == detail.getPsp_id()) {
                // Copies just the followed flag into the first entry with the same psp id, then
                // redraws all rows.
                items.get(i).setIsFollowed(detail.getIsFollowed());
                notifyDataSetChanged();
                return;
            }
        }
    }
}
