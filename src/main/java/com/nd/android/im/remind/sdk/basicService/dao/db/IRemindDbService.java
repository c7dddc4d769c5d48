package com.nd.android.im.remind.sdk.basicService.dao.db;

import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;

import java.util.List;

/**
 * The device's store of reminds.
 */
public interface IRemindDbService {

    List<RemindEntity> getBySender(String pBizCode, long pSender, int pOffset, int pLimit);

    List<RemindEntity> getByReceiver(String pBizCode, long pRecver, int pOffset, int pLimit);

    Boolean saveOrUpdate(RemindEntity pEntity);

    Boolean delete(String pRemindId);

    RemindEntity getByRemindID(String pRemindId);

    RemindEntity get(String pRemindID);
}
