/*
 * Shows groups in a RecyclerView using the same row layout as the pinned list, but without section
 * headers. onCreateViewHolder inflates a themed row into a GroupViewHolder, onBindViewHolder hands
 * the group at that position to GroupViewHolder.bind, and onViewRecycled calls release so a
 * recycled row stops receiving name updates. bind subscribes to the name and level icon and sets
 * the avatar actions. A row click builds a group model off the main thread before opening the
 * chat.
 */
package com.nd.module_im.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.group.domainModel.GroupModelFactory;
import com.nd.module_im.group.domainModel.NormalGroupModel;
import com.nd.module_im.group.level.GroupLevelManager;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 群会话 recyclerview adapter
 *
 * @see GroupRecyclerAdapter.GroupViewHolder
 */
public class GroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setGroups is called.
     */
    private List<Group> groups = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GroupViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater groupHolder = StyleUtils
                .getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme);
        View result = groupHolder.inflate(R.layout.im_chat_groups_list_item, parent, false);
        return new GroupViewHolder(result);
    }

    public void bindGroup(GroupViewHolder holder, int position) {
        // No range check here; the position must be valid for the current list.
        holder.bind(groups.get(position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((GroupViewHolder) holder);
    }

    /**
     * Runs the base recycle step, then cancels the holder's subscription so a late level icon
     * cannot write into a row that now shows another group.
     */
    public void recycleHolder(GroupViewHolder holder) {
        super.onViewRecycled(holder);
        holder.release();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Keeps the caller's list by reference and does not notify, so the caller must trigger a
     * refresh after setting or changing it.
     */
    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * 群会话的ViewHolder
     *
     * @see #bind(Group)
     * @see #release()
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView header;
        /**
         * Always hidden by bind, since this adapter shows no sections.
         */
        private FrameLayout pinnedHeader;

        /**
         * Feeds the name text for the group bound last; it is cancelled on rebind and on release.
         */
        private Subscription subscription;

        public GroupViewHolder(View item) {
            super(item);
            avatar = (ImageView) item.findViewById(R.id.group_head_image);
            name = (TextView) item.findViewById(R.id.group_name);
            header = (TextView) item.findViewById(R.id.header_text);
            pinnedHeader = (FrameLayout) item.findViewById(R.id.fl_pinned_header);
        }

        /**
         * Runs on every bind, so each listener and the subscription are replaced for the new
         * group.
         */
        public void bind(final Group group) {
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvatarManger.instance.clickAvatar(EntityGroupType.GROUP, String.valueOf(group.getGid()), v.getContext());
                }
            });

            if (subscription != null) {// 避免因view回收导致数据更新错位
                subscription.unsubscribe();
            }
            // The tagged name emits once, so the text becomes name plus icon each time the level
            // source emits; no scheduler is set, so updates arrive on the thread that source emits
            // on.
            subscription = Observable.combineLatest(Observable.just(GroupUtil.getGroupNameWithTag(group)),
                    GroupLevelManager.getInstance().observeLevelIcon(name.getContext().getApplicationContext(),
                            String.valueOf(group.getGid()), 20,
                            Math.round(name.getTextSize()), false),
                    new Func2<CharSequence, CharSequence, CharSequence>() {
                        @Override
                        public CharSequence call(CharSequence name, CharSequence level) {
                            SpannableStringBuilder sp = new SpannableStringBuilder();
                            sp.append(name);
                            sp.append(level);
                            return sp;
                        }
                    })
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error only logs; the name text is not updated.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(CharSequence charSequence) {
                            bindName(charSequence);
                        }

                        public void bindName(CharSequence charSequence) {
                            name.setText(charSequence);
                        }
                    });

            pinnedHeader.setVisibility(View.GONE);
            AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, String.valueOf(group.getGid()), avatar, true);
            // Replaces the listener set at the top of bind, so a click records the group-settings
            // event before the avatar action.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventAspect.triggerEvent("IM_group_home", "群组设置");
                    AvatarManger.instance.clickAvatar(EntityGroupType.GROUP, "" + group.getGid(), v.getContext());
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is built on the io scheduler and the chat is opened on the main
                    // thread. If the factory emits null or fails, a NormalGroupModel built from
                    // the group is used in its place.
                    GroupModelFactory.getInstance().createModelAsync(group.getGid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<IGroupModel>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    enterChat(null);
                                }

                                @Override
                                public void onNext(IGroupModel groupModel) {
                                    enterChat(groupModel);
                                }

                                public void enterChat(IGroupModel groupModel) {
                                    if (groupModel == null) {
                                        groupModel = new NormalGroupModel(group);
                                    }
                                    groupModel.enterChatUI(itemView.getContext());
                                }

                            });

                }
            });
        }

        /**
         * 释放资源
         */
        public void release() {
            // The field is not cleared; the next bind unsubscribes it again, which has no further
            // effect.
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }

}
