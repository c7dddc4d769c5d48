package com.nd.module_im.im.util;

/**
 * 将提醒消息模板格式化
 *
 */
public class MessageTemplateFormatter {
    /**
     * 格式化单聊的提醒消息
     *
     * @param template     模板
     * @param selfUid      self uid
     * @param selfNickname 自己昵称
     * @param peerUid      对方uid
     * @param peerNickname 对方的昵称
     * @param convid       会话Id
     *
     */
    public static String formatPeerTemplate(String template, String selfUid, String selfNickname,
                                            String peerUid, String peerNickname, String convid) {
        // Each placeholder is replaced literally, not as a regex; a null value throws
        // NullPointerException.
        return template.replace("{selfUid}", selfUid)
                .replace("{selfNickname}", selfNickname)
                .replace("{peerUid}", peerUid)
                .replace("{peerNickname}", peerNickname)
                .replace("{convid}", convid);
    }

    /**
     * 格式化群聊的提醒消息
     *
     * @param template     模板
     * @param selfUid      self uid
     * @param selfNickname 自己昵称
     * @param gid          群聊Gid
     * @param groupName    群昵称
     * @param convid       会话Id
     */
    public static String formatGroupTemplate(String template, String selfUid, String selfNickname,
                                             String gid, String groupName, String convid) {
        return template.replace("{selfUid}", selfUid)
                .replace("{selfNickname}", selfNickname)
                .replace("{gid}", gid)
                .replace("{groupName}", groupName)
                .replace("{gName}", groupName)
                .replace("{convid}", convid);

    }
}
