package com.nd.module_im.chatfilelist.groupShare.dao;

import android.net.Uri;

import com.nd.module_im.chatfilelist.groupShare.bean.GroupFile;
import com.nd.module_im.chatfilelist.groupShare.bean.GroupFileList;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;

import java.net.URLEncoder;

import nd.sdp.android.im.common.transmit.request.groupFile.GroupFileTransmitConfig;

/**
 * 该类代表以一个群组。通过对象的方法实现操作。
 */
public class GroupFileDao  extends RestDao<GroupFile> {
    private String groupId;

    //region 构造方法。通过传入对应的groupId，使对对像访问的地址定位到特定的群组。
    /**
     * 构造方法 参数代表一个群组
     * @param groupId 群组id
     */
    public GroupFileDao(String groupId) {
        this.groupId = groupId;
        // 热修复占位引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    //endregion

    //region 重载方法，表示该类对应的url的地址。
    /**
     * url中网关和服务名通过获能配置获得，/groups/{groupId}/files表示要访问群组目录下的文件列表。
     */
    @Override
    protected String getResourceUri() {
        // The path is built by concatenating the configured transmit URL with the format pattern,
        // so a '%' inside that URL would be read as a format specifier; groupId is inserted as is,
        // without encoding.
        return String.format(GroupFileTransmitConfig.getTransmitUrl() + "/groups/%s/files", groupId);
    }
    //endregion

    //region 搜索群文件

    /**
     * 搜索关键字
     * @param keyword 关键字
     * @param limit  返回个数限制
     * @param orderby 排序
     * @param filter 过滤条件 如：updateAt lt 145972276169
     * @return 搜索结果
     * @throws Exception
     */
    public GroupFileList search(String keyword, int limit, String orderby, String filter) throws Exception {
        // keyword and filter are encoded, but orderby is appended raw and limit unchecked; a null
        // keyword makes URLEncoder throw, while a null filter reaches Uri.encode.
        StringBuilder builder = new StringBuilder(getResourceUri())
                .append("/actions/search?")
                .append("name=" + URLEncoder.encode(keyword,"UTF-8"))
                .append("&$limit=" + limit)
                .append("&$orderby=" + orderby).append("&$filter=" + Uri.encode(filter));
        // The whole query is already in the URL, so no extra parameter map is passed.
        return get(builder.toString(), null, GroupFileList.class);
    }
    //endregion
}
