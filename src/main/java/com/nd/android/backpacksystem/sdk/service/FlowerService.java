package com.nd.android.backpacksystem.sdk.service;

import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendRequest;
import com.nd.android.backpacksystem.sdk.bean.flower.FlowerSendResult;
import com.nd.android.backpacksystem.sdk.dao.CleanGiveBackListDao;
import com.nd.android.backpacksystem.sdk.dao.FlowerDao;
import com.nd.android.backpacksystem.sdk.dao.MulSendFlowerDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Flowers: send them, count those received and those the user can send, the messages asked for
 * with them and given in thanks, and the flowers sent back to the givers.
 */
public class FlowerService {
    private final FlowerDao mDao = new FlowerDao();

    public int sendFlower(int itemTypeId, long uid, int amount) throws DaoException {
        return mDao.send(itemTypeId, uid, amount);
    }

    public FlowerSendResult sendFlower2NoGami(FlowerSendRequest request) throws DaoException {
        return mDao.send2NoGami(request);
    }

    public int getFlowerAmount(int itemTypeId, long uid) throws DaoException {
        return mDao.getAmount(itemTypeId, uid);
    }

    public FlowerValidCountInfo getFlowerValidCount(int itemTypeId, long uid) throws DaoException {
        return mDao.getFlowerValidCount(itemTypeId, uid);
    }

    public String setAskMessage(int itemTypeId, String message, String voiceMessage) throws DaoException {
        return mDao.setAskMessage(itemTypeId, message, voiceMessage);
    }

    public String getAskMessage(int itemTypeId, long uid) throws DaoException {
        return mDao.getAskMessage(itemTypeId, uid);
    }

    public String setThanksMessage(int itemTypeId, String message, String voiceMessage) throws DaoException {
        return mDao.setThanksMessage(itemTypeId, message, voiceMessage);
    }

    public String getThanksMessage(int itemTypeId) throws DaoException {
        return mDao.getThanksMessage(itemTypeId);
    }

    public String mulSendFlower(String itemTypeId, SendFlowerPostData postData) throws DaoException {
        return new MulSendFlowerDao().mulSendFlower(itemTypeId, postData);
    }

    public String cleanGiveBackList(String itemTypeId) throws DaoException {
        return new CleanGiveBackListDao().cleanGiveBackList(itemTypeId);
    }
}
