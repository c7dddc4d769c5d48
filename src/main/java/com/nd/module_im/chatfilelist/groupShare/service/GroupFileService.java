/*
 * Runs a keyword search over one group's shared files and turns each hit into a DentryRecord for
 * the chat file list. listFiles first normalises the sort order and fills in a default update-time
 * filter. It then builds a GroupFileDao for the stored group id on every call, runs the search,
 * and maps the result, stamping each record with the caller's contact type and id.
 */
package com.nd.module_im.chatfilelist.groupShare.service;

import com.nd.module_im.chatfilelist.groupShare.bean.GroupFile;
import com.nd.module_im.chatfilelist.groupShare.bean.GroupFileList;
import com.nd.module_im.chatfilelist.groupShare.dao.GroupFileDao;
import com.nd.module_im.chatfilelist.model.DentryRecord;
import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.List;

/**
 * GroupFileService 供外部直接调用该类中的方法，获取群文件列表。
 */

public class GroupFileService {
    private String groupId;

    public GroupFileService(String groupId){

        this.groupId = groupId;
        // 热修复占位引用，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 群文件搜索
     * @param name 文件名关键字
     * @param beforeDateTime 过滤条件，如：updateAt lt 145972276169；为null时使用默认的更新时间过滤
     * @param orderBy updateAt desc|updateAt asc
     * @param limit 返回的最大条目数
     * @param contactType  会话类型，写入每条结果
     * @param contactId  会话id，写入每条结果
     * @return 搜索结果
     * @throws Exception
     */
    public List<DentryRecord> listFiles(String name, String beforeDateTime,
                                       String orderBy, int limit, int contactType, long contactId)
            throws Exception{

        orderBy = toSortOrder(orderBy);
        String filterUpdateTime = toUpdateTimeFilter(beforeDateTime);
        GroupFileDao dao = new GroupFileDao(this.groupId);

        return toChatItems(dao.search(name, limit, orderBy, filterUpdateTime), contactType, contactId);
    }

    /**
     * Only the exact strings "updateAt desc" and "updateAt asc" are recognised; null or anything
     * else, such as "name asc", falls back to "DESC".
     */
    private String toSortOrder(String order) {
        if ("updateAt desc".equals(order))
            return "DESC";
        else if ("updateAt asc".equals(order))
            return "ASC";
        return "DESC";
    }

    private String toUpdateTimeFilter(String filter) {
        // With no filter given, the cutoff is a fixed far-future update time, so in effect the
        // search is not bounded by time.
        if (filter == null)
            filter = "updateAt lt " + DateTimeParser.parseToMillis("2222-01-01T00:00:00.000+0800");
        return filter;
    }

    private List<DentryRecord> toChatItems(GroupFileList items, int mContactType, long contactId) {
        // Stays null when the search returns no list, so callers get null rather than an empty
        // list; the LinkedList keeps the server's order.
        List<DentryRecord> chatItems = null;
        if (items != null && items.getItems() != null) {
            chatItems = new LinkedList<>();
            for (GroupFile it : items.getItems()) {
                DentryRecord chatItem = toChatItem(it);
                chatItem.setContactType(mContactType);
                chatItem.setContactId(contactId);
                chatItems.add(chatItem);
            }
        }
        return chatItems;
    }

    private DentryRecord toChatItem(GroupFile item) {
        DentryRecord chatItem = new DentryRecord();
        chatItem.setDentryId(item.getDentryId());
        chatItem.setName(item.getName());
        chatItem.setSize(item.getSize());
        chatItem.setUploaderUid(item.getUploaderUid());
        chatItem.setMd5(item.getMd5());
        chatItem.setPath(item.getPath());
        // Missing or unparsable timestamps become 0 through DateTimeParser.
        chatItem.setCreateTime(DateTimeParser.parseToMillis(item.getCreatedAt()));
        chatItem.setUpdateTime(DateTimeParser.parseToMillis(item.getUpdatedAt()));
        return chatItem;
    }
}
