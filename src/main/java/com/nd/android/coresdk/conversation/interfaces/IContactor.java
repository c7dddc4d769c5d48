/*
 * Exposes a contact's type, name, remark name and URI through four string getters.
 */
package com.nd.android.coresdk.conversation.interfaces;

public interface IContactor {
    /**
     * 服务类别 便于在出现联系人同名时的区分
     */
    String getType();

    /**
     * 联系人名字
     */
    String getName();

    /**
     * 联系人备注名
     */
    String getRemark();

    String getUri();
}
