package com.nd.social.sblssdk.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.ShareInfo;
import com.nd.social.sblssdk.bean.ShareLocationInfo;
import com.nd.social.sblssdk.bean.ShareStatus;
import com.nd.social.sblssdk.bean.UserInfo;
import com.nd.social.sblssdk.bean.UserStatus;
import com.nd.social.sblssdk.bean.UserTraceList;

import java.util.List;

/**
 * 实时位置服务接口
 */
public interface ISLBSService {

    /**
     * 获取共享位置状态
     *
     * @param imId     imid
     * @param areaCode 地域标识
     */
    ShareStatus getShareStatus(String imId, String areaCode) throws DaoException;

    /**
     * 加入共享位置
     *
     * @param imId     imid
     * @param areaCode 地域标识
     * @param users    如有参与共享位置的成员，请在此指定
     * @param point    位置信息
     * @param force    是否覆盖正在共享的位置
     */
    ShareInfo joinShareLocation(String imId, String areaCode, List<String> users, LocationPoint point, boolean force) throws DaoException;

    /**
     * 上传共享位置
     *
     * @param slbsId  共享位置key
     * @param point   位置信息
     */
    ShareLocationInfo uploadShareLocation(String slbsId, boolean fetch, LocationPoint point) throws DaoException;

    /**
     * 上传共享位置
     *
     * @param slbsId  共享位置key
     * @param point   位置信息
     * @param address 地址信息
     */
    ShareLocationInfo uploadShareLocation(String slbsId, boolean fetch, LocationPoint point, String address) throws DaoException;

    /**
     * 获取共享位置信息
     *
     * @param slbsId 共享位置key
     */
    ShareLocationInfo getShareLocation(String slbsId) throws DaoException;

    /**
     * 退出位置共享
     *
     * @param slbsId 共享位置key
     */
    UserStatus exitShareLocation(String slbsId) throws DaoException;

    /**
     * 获取用户轨迹列表
     *
     * @param offset 偏移量
     * @param limit  限制
     * @param user   指定用户
     * @param begin  开始时间
     * @param end    结束时间
     */
    UserTraceList getUserTraceList(int offset, int limit, String user, String begin, String end) throws DaoException;

    /**
     * 获取站点用户信息
     *
     * @param userId 用户ID
     */
    UserInfo getUserInfo(String userId) throws DaoException;
}
