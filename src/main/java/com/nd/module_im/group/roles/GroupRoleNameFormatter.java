/*
 * Builds the rich-text badges shown next to a group member's name: a coloured rounded label for
 * the member's role, looked up by id in the given role list, optionally followed by a guest label.
 * buildRoleName finds the role through findRoleById and wraps each label through createRoleSpan,
 * which sets the padding in dp and leaves a plain trailing space between labels. It returns null
 * instead of empty text whenever there is nothing to show.
 */
package com.nd.module_im.group.roles;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.widget.RoundedBackgroundSpan;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * 群角色相关样式。
 */
public class GroupRoleNameFormatter {

    public GroupRoleNameFormatter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 返回角色 Span 。
     */
    public static CharSequence buildRoleName(Context context, GroupMember member,
                                             boolean displayGuest, List<RoleInfo> roles) {
        // Null from this method means no badge at all, so callers must handle a null result.
        if (context == null || member == null || roles == null) {
            return null;
        }
        RoleInfo roleInfo = findRoleById(roles, member.getRoleId());
        // A role whose id equals the size of the role list gets no badge and no guest label. With
        // five roles, a member with role id 5 returns null here.
        if (roleInfo == null || roleInfo.getId() == roles.size()) {
            return null;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Ids 1 to 5 each have their own background colour, and every id of 6 or more shares the
        // sixth. An id of 0 or below adds no role label but may still get the guest label.
        if (roleInfo.getId() == 1) {
            sb.append(createRoleSpan(context, R.color.im_chat_group_role_color_first,
                    R.color.im_chat_group_member_name_fg, roleInfo.getName()));
        } else if (roleInfo.getId() == 2) {
            sb.append(createRoleSpan(context, R.color.im_chat_group_role_color_second,
                    R.color.im_chat_group_member_name_fg, roleInfo.getName()));
        } else if (roleInfo.getId() == 3) {
            sb.append(createRoleSpan(context, R.color.im_chat_group_role_color_third,
                    R.color.im_chat_group_member_name_fg, roleInfo.getName()));
        } else if (roleInfo.getId() == 4) {
            sb.append(createRoleSpan(context, R.color.im_chat_group_role_color_fourth,
                    R.color.im_chat_group_member_name_fg, roleInfo.getName()));
        } else if (roleInfo.getId() == 5) {
            sb.append(createRoleSpan(context, R.color.im_chat_group_role_color_fifth,
                    R.color.im_chat_group_member_name_fg, roleInfo.getName()));
        } else if (roleInfo.getId() >= 6) {
            sb.append(createRoleSpan(context, R.color.im_chat_group_role_color_sixth,
                    R.color.im_chat_group_member_name_fg, roleInfo.getName()));
        }
        // The guest badge is shown only for GROUP_ADDTYPE_OTHER or GROUP_ADDTYPE_ACTIVE and only when
        // displayGuest is set.
        if (displayGuest && (member.getAddType() == GroupMember.GROUP_ADDTYPE_OTHER || member.getAddType() == GroupMember.GROUP_ADDTYPE_ACTIVE)) {
            // Role ids 1 and 2 get one extra space before the guest label, on top of the trailing
            // space createRoleSpan already adds.
            if (member.getRoleId() == 1 || member.getRoleId() == 2) {
                sb.append(" ");
            }
            String guest = context.getString(R.string.im_chat_group_guest);
            sb.append(createRoleSpan(context, R.color.im_chat_group_member_name_bg_guest,
                    R.color.im_chat_group_member_name_fg, guest));
        }
        // Empty only when no role label was added and the guest label was not shown.
        if (sb.length() == 0) {
            return null;
        }
        return sb;
    }

    private static SpannableStringBuilder createRoleSpan(Context context, @ColorRes int colorResId,
                                                         @ColorRes int textColorResId,
                                                         String name) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The span leaves out the trailing space, so neighbouring labels are separated by
        // uncoloured space. For "Admin" the text is "Admin " (length 6) and the span covers 0 to
        // 5.
        sb.append(name).append(" ");
        RoundedBackgroundSpan firstSpan = new RoundedBackgroundSpan(context.getResources().getColor(colorResId),
                context.getResources().getColor(textColorResId));
        // 3 dp horizontal and 2 dp vertical padding, converted to pixels for the current display.
        firstSpan.setHorizontalPadding(DisplayUtil.dip2px(context, 3.0F));
        firstSpan.setVerticalPadding(DisplayUtil.dip2px(context, 2.0F));
        sb.setSpan(firstSpan, 0, sb.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    private static RoleInfo findRoleById(List<RoleInfo> roles, int roleId) {
        // Linear scan that returns the first role with a matching id, or null when none matches.
        for (RoleInfo role : roles) {
            if (role.getId() == roleId) {
                return role;
            }
        }
        return null;
    }
}
