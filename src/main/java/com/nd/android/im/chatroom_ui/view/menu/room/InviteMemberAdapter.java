/*
 * Lists chat users with avatar, name, gender icon and a checkbox, and reports taps as (user,
 * position) pairs that callers read through observeSelection. The user list is kept by reference,
 * so the caller's later edits show after a refresh. The UserRoleChecker decides each checkbox:
 * muted users are unchecked and disabled, and the others are checked when they are admins.
 * MemberViewHolder looks up its views once and rebinds them for each position.
 */
package com.nd.android.im.chatroom_ui.view.menu.room;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomUserGender;
import com.nd.android.im.chatroom_sdk.sdk.interfaces.data.IChatUser;
import com.nd.android.im.chatroom_ui.view.activity.room.role.UserRoleChecker;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.subjects.PublishSubject;

public class InviteMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<IChatUser> users;
    private Context context;
    private UserRoleChecker selectionHelper;

    /**
     * A PublishSubject delivers only to subscribers present at the tap, so earlier taps are not
     * replayed to late subscribers.
     */
    private final PublishSubject<Pair<IChatUser, Integer>> selectSubject = PublishSubject.create();

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public InviteMemberAdapter(Context context, List<IChatUser> users, UserRoleChecker selectionHelper) {
        this.context = context;
        this.users = users;
        this.selectionHelper = selectionHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chatroom_room_item_create_invite_checkable, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberViewHolder) {
            // A null entry leaves the recycled row showing whatever it showed before.
            if (users == null || users.get(position) == null) {
                return;
            }
            IChatUser user = users.get(position);
            ((MemberViewHolder) holder).bind(context, user, position);
        }
    }


    public Observable<Pair<IChatUser, Integer>> observeSelection() {
        // asObservable hides the subject, so subscribers cannot emit into it.
        return selectSubject.asObservable();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    private final class MemberViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView avatar;
        TextView nameView;

        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        MemberViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            avatar = (ImageView) itemView.findViewById(R.id.ivImage);
            nameView = (TextView) itemView.findViewById(R.id.tvItemTitle);
            // The layout's subtitle is hidden in every row.
            itemView.findViewById(R.id.tvItemSubTitle).setVisibility(View.GONE);
        }

        void bind(Context context, final IChatUser user, final int position) {
            nameView.setText(user.getName());
            String uid = user.getId();
            // The tag records which uid the avatar shows, so rebinding the same user skips the
            // reload, while a recycled view tagged with another user loads anew.
            if (avatar == null || !uid.equals(avatar.getTag())) {
                AvatarManger.instance.displayAvatar(MessageEntity.getType(uid), uid, avatar, true);
                avatar.setTag(uid);
            }

            // Users who are neither MALE nor FEMALE get the male icon as well.
            if (user.getGender() == ChatRoomUserGender.MALE) {
                setGenderIcon(context, R.drawable.anonymous_invitation_icon_man, nameView);
            } else if (user.getGender() == ChatRoomUserGender.FEMALE) {
                setGenderIcon(context, R.drawable.anonymous_invitation_icon_women, nameView);
            } else {
                setGenderIcon(context, R.drawable.anonymous_invitation_icon_man, nameView);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so after inserts or removals without a
                    // rebind it can differ from the row's current index.
                    selectSubject.onNext(Pair.create(user, position));
                }
            });
            if (selectionHelper != null) {
                // Muted users cannot be chosen: their checkbox is cleared and disabled. Other
                // users get an enabled checkbox that starts checked exactly when they are admins.
                if (selectionHelper.isMuted(user)) {
                    checkBox.setChecked(false);
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setEnabled(true);
                    checkBox.setChecked(selectionHelper.isAdmin(user));
                }
            }
        }

        private void setGenderIcon(Context context, @DrawableRes int drawableRes, TextView tvName) {
            Drawable drawable = context.getResources().getDrawable(drawableRes);
            assert drawable != null;
            // Compound drawables are drawn within their bounds, so the bounds are set to the
            // drawable's intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // From API 17 the icon goes on the end side and follows layout direction; older
            // versions place it on the right.
            if (Build.VERSION.SDK_INT >= 17) {
                tvName.setCompoundDrawablesRelative(null, null, drawable, null);
            } else {
                tvName.setCompoundDrawables(null, null, drawable, null);
            }

            tvName.setCompoundDrawablePadding(
                    context.getResources().getDimensionPixelOffset(R.dimen.chatroom_room_member_gender_icon_padding));
        }
    }
}
