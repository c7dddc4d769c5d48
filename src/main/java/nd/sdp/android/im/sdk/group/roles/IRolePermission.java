/*
 * Declares twelve yes/no checks, one for each group action a role can be allowed, such as editing
 * info, moving members, handling files or ads, inviting and recalling other people's messages.
 */
package nd.sdp.android.im.sdk.group.roles;

public interface IRolePermission {

    //群信息编辑
    boolean isAllowEditInfo();
    //设置入群审核策略
    boolean isAllowSetRequestPolicy();
    //群入群申请审核
    boolean isAllowAuditRequest();
    //群授角色
    boolean isAllowGrantRole();
    //踢人
    boolean isAllowRemoveMember();
    //上传群文件
    boolean isAllowUploadGroupFile();
    //删除群文件
    boolean isAllowDeleteGroupFile();
    //发送推广消息
    boolean isAllowOperateGroupAD();
    //删除推广消息
    boolean isAllowDeleteGroupAD();
    //邀请好友入群
    boolean isAllowInvite();
    //修改邀请策略
    boolean isAllowEditInvitation();
    //是否允许撤回别人的普通消息
    boolean isAllowRecallOtherMessage();
}
